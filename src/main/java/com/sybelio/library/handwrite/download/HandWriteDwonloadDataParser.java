package com.sybelio.library.handwrite.download;

import com.sybelio.network.api.ApiDataParser;

/**
 * Reads the handwriting-model config ({"data": {"cdnUrl", "md5"}}).
 */
public class HandWriteDwonloadDataParser<R extends HandWriteDwonloadApiResponseData> implements ApiDataParser<R> {

    @SuppressWarnings("unchecked")
    @Override
    public R parse(String rawData) {
        return (R) HandWriteDwonloadApiResponseData.parseRawData(rawData);
    }
}
