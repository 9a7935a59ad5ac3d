/*
 * Response body with a user type string and a page URL that may be null.
 */
package com.sybenor.sybenor.course.jingang;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

public class ParentUserTypeResponse extends BaseResponseBody {
    public String userType;
    @Nullable
    public String newcomerPageUrl;

}
