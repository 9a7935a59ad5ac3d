/*
 * A linear layout with the same logic holder: one object of type T, stored in logic and
 * logicAgent, usable from init(context) on and released in onDestroy.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;

import annotations.Nullable2;

/**
 * 逻辑控制对象
 *
 */
public class LogicLinearLayout<T> extends CourseBaseLinearLayout {

    @Nullable2
    protected T logicAgent;

    @Deprecated
    @Nullable2
    public T logic;

    public void reloadData() {
    }

    /**
     * Runs the base teardown first, then nulls both fields so this view drops the logic object.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.logic = null;
        this.logicAgent = null;
    }

    public LogicLinearLayout(Context context, T logic) {
        super(context);
        this.logic = logic;
        this.logicAgent = logic;
        init(context);
    }

    /**
     * The MessageData goes to the base constructor; the logic fields are still set before
     * init(context).
     */
    public LogicLinearLayout(Context context, MessageData data, T logic) {
        super(context, data);
        this.logic = logic;
        this.logicAgent = logic;
        init(context);
    }

}
