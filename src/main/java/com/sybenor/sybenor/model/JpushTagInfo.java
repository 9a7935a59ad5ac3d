package com.sybenor.sybenor.model;

import java.util.List;

/**
 * Reply of binding the device's push registration to the user: the JPush alias (the parent account
 * id) and the tags to register.
 */
public class JpushTagInfo extends BaseObject {
    public long platformPid;
    public List<String> jpush_tags;
}
