/*
 * Pen agent that works as BaseYQPAgent but records unnamed pens as YQOSmartPen.
 */
package com.sybelio.library.yqpensdk.agent;

import android.content.Context;

public class YQPAgent extends BaseYQPAgent {
    public YQPAgent(Context context) {
        super(context);

    }

    @Override
    protected String getDefaultPenName() {
        return "YQOSmartPen";
    }
}
