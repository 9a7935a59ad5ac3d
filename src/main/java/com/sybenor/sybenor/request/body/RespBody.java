/*
 * Generic response holder that pairs a result of type T with an error of type E, plus a success
 * flag and a raw string. Each constructor fills a subset of these fields, and any field it does
 * not take stays null.
 */
package com.sybenor.sybenor.request.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

public class RespBody<E, T> extends BaseResponseBody {
    public E error;

    public T result;

    public Boolean success;

    public String originData;

    public RespBody() {
    }

    public RespBody(T result, E error) {
        this.result = result;
        this.error = error;
    }

    public RespBody(T result, E error, Boolean success) {
        this.result = result;
        this.error = error;
        this.success = success;
    }

    public RespBody(T result, E error, Boolean success, String originData) {
        this.error = error;
        this.result = result;
        this.success = success;
        this.originData = originData;
    }


}
