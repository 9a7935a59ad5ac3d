/*
 * Response body for saving a school, adding a location object and a saveLocation flag to the base
 * response fields.
 */
package com.sybenor.sybenor.mine.school;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.UserInfoData;

public class SaveSchoolResponse extends BaseResponseBody {
    public UserInfoData.Location location;
    public boolean saveLocation;
}
