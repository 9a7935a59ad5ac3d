package com.sybenor.sybenor.push.body;

import com.sybenor.sybenor.model.BaseObject;
import com.sybenor.sybenor.model.PushInfo;

/** A JPush custom message as PushHelper handles it: its text, the raw extras and the extras parsed. */
public class PushManageBody extends BaseObject {
    public String message;
    public String extras;
    public PushInfo info;
}
