/*
 * Response body with a version string and a list of tab entries, each holding a tab name, direct
 * type, path and Lottie path.
 */
package com.sybenor.sybenor.model.tab;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

public class TabIconResponse extends BaseResponseBody {

    public String version;

    public List<TabIconItem> configs;

    public static class TabIconItem extends BaseObject {

        public String tabName;
        public String directType;
        public String path;
        public String lottiePath;
    }
}
