package com.sybenor.sybenor.request.body;

import com.sybenor.sybenor.request.XueError;

import java.util.ArrayList;

/**
 * One page of a list reply: result.mList holds the page's items, result.mLastToken the token
 * of the next page (null on the last page) and result.mExtra what the list's caller keeps
 * besides the items.
 */
public class ListRespBody<T, E> extends RespBody<XueError, ListRespBody.ListResult<T, E>> {

    public ListRespBody() {
        result = new ListResult<>();
    }

    public static class ListResult<T, E> {
        public final ArrayList<T> mList = new ArrayList<>();

        public String mLastToken;

        public E mExtra;
    }
}
