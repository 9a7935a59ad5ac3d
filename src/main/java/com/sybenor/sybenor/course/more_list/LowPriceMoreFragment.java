/*
 * Loads the discount course list one page at a time for the screen-list base fragment. It uses the
 * grade, subject and book version held by that base class. The page number travels as the string
 * token: a null token starts at page 0, and each reply that is not the last page hands back the
 * next number.
 */
package com.sybenor.sybenor.course.more_list;

import android.os.Bundle;

import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.course.list.adapter.DiscountCourseAdapter;
import com.sybenor.sybenor.course.list.body.DiscountResponseBody;
import com.sybenor.sybenor.request.XueError;
import com.sybenor.sybenor.request.body.ListRespBody;
import com.sybenor.sybenor.request.body.RespBody;

import kotlin.coroutines.Continuation;

import course.CourseApi;

public class LowPriceMoreFragment extends BaseScreenListFragment {

    public static LowPriceMoreFragment newInstance() {
        Bundle args = new Bundle();
        LowPriceMoreFragment fragment = new LowPriceMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected BasePageAdapter newAdapter() {
        return new DiscountCourseAdapter(true, true);
    }

    @Override
    public ListRespBody requestPage(String lastToken, Continuation continuation) {
        int page = 0;
        // A null token means the first request, page 0; otherwise the token must be a decimal page
        // number, as produced below.
        if (lastToken != null) {
            page = Integer.valueOf(lastToken);
        }
        RespBody<XueError, DiscountResponseBody> resp = CourseApi.getExtensionDiscountsByBook(getGradeName(),getSubject(),getBookVersion(),page,200);

        ListRespBody<Object, Object> result = new ListRespBody<>();

        // An API error is returned on its own, with no items and no next token.
        if (resp.error != null) {
            result.error = (XueError) resp.error;
            return result;
        }
        if (resp.result != null) {
            //初始化数据
            if (resp.result.courses != null && resp.result.bookVersionList != null) {
                setBookVersionList(resp.result.bookVersionList);
            }
            //封装成结果
            if (resp.result.courses != null && resp.result.courses.content != null && resp.result.courses.content.size() > 0) {
                result.result.mList.addAll(resp.result.courses.content);
            }

            // Leaving the token unset when the courses are marked last is what ends paging; for
            // example, a page 2 reply that is not last yields the token "3" and a size-200 request
            // for page 3 next time.
            if (resp.result.courses != null && !resp.result.courses.last) {
                result.result.mLastToken = String.valueOf(page + 1);
            }
        }

        return result;
    }

}
