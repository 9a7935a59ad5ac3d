/*
 * A constraint layout that holds one logic object of type T. The object is assigned to both logic
 * and logicAgent before init(context) runs, and both are dropped again in onDestroy.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;

import annotations.NotNull;
import annotations.Nullable2;

/**
 * 逻辑控制对象
 *
 */
public class LogicConstraintLayout<T> extends CourseBaseConstraintlayout {

    @Nullable2
    protected T logicAgent;

    @Deprecated
    @Nullable2
    public T logic;

    /**
     * Does nothing here; subclasses can override it.
     */
    public void reloadData() {
    }

    /**
     * Clears both references after the base teardown, so this view no longer holds the logic
     * object; later reads see null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.logic = null;
        this.logicAgent = null;
    }

    /**
     * The fields are set before init(context) so init can already use them; logic may be null.
     */
    public LogicConstraintLayout(@NotNull Context context, @Nullable2 T logic) {
        super(context);
        this.logic = logic;
        this.logicAgent = logic;
        init(context);
    }


    public LogicConstraintLayout(@NotNull Context context, MessageData data, @Nullable2 T logic) {
        super(context, data);
        this.logic = logic;
        this.logicAgent = logic;
        init(context);
    }

}
