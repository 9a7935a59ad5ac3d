package com.sybenor.sybenor.study.model;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/** The materials of a course or of a lesson (/app/my/course/material/list.vpage). */
public class StudyCourseMaterialV2 extends BaseResponseBody {
    public List<StudyMaterial> materialList;

    /**
     * A material: xueMaterialType "video", "picture" or a document; first and last mark the
     * ends of the list for its rounded rows.
     */
    public static class StudyMaterial extends BaseObject {
        public String id;
        public String materialName;
        public String materialAliasName;
        public String materialUrl;
        public String xueMaterialType;
        public boolean readStatus;
        public boolean first;
        public boolean last;
    }
}
