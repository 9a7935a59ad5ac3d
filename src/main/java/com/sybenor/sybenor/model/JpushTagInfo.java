package com.sybenor.sybenor.model;

/**
 * Reply of binding the device's push registration to the user (its content is not read).
 */
public class JpushTagInfo extends BaseObject {
}
