package com.sybenor.sybenor.mine.model;

import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/**
 * Result of /app/auth/tochoosechild.vpage: the account's mobile (sent encrypted, decrypted by
 * SensitiveDataUtil) and its children.
 */
public class RespChooseChildList extends BaseObject {
    public String mobile;
    public List<StudentModel> studentList;

    /** One child; selected marks the one signed in. */
    public static class StudentModel extends BaseObject {
        public long studentId;
        public String name;
        public String avatar;
        public String mobile;
        public boolean selected;
    }
}
