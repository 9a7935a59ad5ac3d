package com.sybenor.sybenor.checkfillinfo.progressview;

import com.sybenor.sybenor.model.BaseObject;

/**
 * One step of the profile-completion progress bar: its type (which step), label, position in the
 * bar and whether it is reached.
 */
public class CheckInfoProgressBody extends BaseObject {
    public int type;
    public String content;
    public int progress;
    public boolean selected;
}
