/*
 * A relative layout with the same logic holder. Unlike its siblings, logicAgent here is public, so
 * outside code can read or replace it directly.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;

import annotations.Nullable2;

/**
 * 逻辑控制对象
 *
 */
public class LogicRelativeLayout<T> extends CourseBaseRelativeLayout {

    @Nullable2
    public T logicAgent;

    @Deprecated
    @Nullable2
    public T logic;

    public void reloadData() {
    }

    /**
     * Both fields become null after super.onDestroy(), so later reloadData overrides or field
     * reads must expect null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.logic = null;
        this.logicAgent = null;
    }

    /**
     * Assigning before init(context) lets init already use the logic object.
     */
    public LogicRelativeLayout(Context context, T logic) {
        super(context);
        this.logic = logic;
        this.logicAgent = logic;
        init(context);
    }

    public LogicRelativeLayout(Context context, MessageData data, T logic) {
        super(context, data);
        this.logic = logic;
        this.logicAgent = logic;
        init(context);
    }

}
