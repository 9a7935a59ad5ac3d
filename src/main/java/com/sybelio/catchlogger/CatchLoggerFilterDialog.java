/*
 * Shows a single-choice dialog of the six log levels and reports the chosen one to a
 * caller-supplied Callback. Builder builds the dialog as soon as it is constructed. It inflates
 * the layout, maps each level to its radio ImageView, attaches one shared click listener to every
 * row and sizes the window. On show, the dialog asks the callback for the current level and marks
 * that row. A row click stores the new level, refreshes the marks, reports the level through
 * Callback.onClick and closes the dialog.
 */
package com.sybelio.catchlogger;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sybelio.framework.R;
import com.sybelio.logger.internal.LogLevel;

import java.util.HashMap;
import java.util.Map;

public class CatchLoggerFilterDialog extends Dialog {
    // 内部定义：View.OnClickListener 的子类
    protected class RatioButtonOnClickListener implements
            View.OnClickListener {
        /**
         * Row ids are compared one by one. An id that matches no row leaves mLevel unchanged, yet
         * the callback is still called with it and the dialog still closes.
         */
        @Override
        public void onClick(View src) {
            if (src.getId() == R.id.framework_list_item_verbose_layout) {
                mLevel = LogLevel.verbose;
            } else if (src.getId() == R.id.framework_list_item_debug_layout) {
                mLevel = LogLevel.debug;
            } else if (src.getId() == R.id.framework_list_item_info_layout) {
                mLevel = LogLevel.info;
            } else if (src.getId() == R.id.framework_list_item_warn_layout) {
                mLevel = LogLevel.warn;
            } else if (src.getId() == R.id.framework_list_item_error_layout) {
                mLevel = LogLevel.error;
            } else if (src.getId() == R.id.framework_list_item_special_layout) {
                mLevel = LogLevel.special;
            }
            // Marks are refreshed before the callback runs, so they already match the new level
            // when the caller reacts.
            updateItems();
            mCallback.onClick(mLevel);
            dismiss();
        }
    }

    public static class Builder {
        private Callback mCallback = null;
        private CatchLoggerFilterDialog mDialog = null;
        private Context mContext = null;

        /**
         * The dialog is built here, so setType and show can be chained at once. The callback must
         * not be null, because show and every row click call it.
         */
        public Builder(Context context, Callback callback) {
            mContext = context;
            mCallback = callback;
            this.create();
        }

        protected void create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialog = new CatchLoggerFilterDialog(
                    mContext, R.style.framework_dialog);
            // The callback is handed over before any listener is attached, since show and onClick
            // both depend on it.
            mDialog.mCallback = mCallback;
            mDialog.mBuilder = this;
            View outerView = inflater.inflate(R.layout.framework_filter_dialog, null);
            mDialog.setContentView(outerView);

            // 取得Dialog里面用于单选按钮的控件
            mDialog.mMapButton.put(
                    LogLevel.verbose,
                    (ImageView) outerView
                            .findViewById(R.id.framework_list_item_verbose_button));
            mDialog.mMapButton.put(
                    LogLevel.debug,
                    (ImageView) outerView
                            .findViewById(R.id.framework_list_item_debug_button));
            mDialog.mMapButton
                    .put(LogLevel.info, (ImageView) outerView
                            .findViewById(R.id.framework_list_item_info_button));
            mDialog.mMapButton
                    .put(LogLevel.warn, (ImageView) outerView
                            .findViewById(R.id.framework_list_item_warn_button));
            mDialog.mMapButton.put(
                    LogLevel.error,
                    (ImageView) outerView
                            .findViewById(R.id.framework_list_item_error_button));
            mDialog.mMapButton.put(
                    LogLevel.special,
                    (ImageView) outerView
                            .findViewById(R.id.framework_list_item_special_button));

            outerView.findViewById(R.id.framework_list_item_verbose_layout)
                    .setOnClickListener(mDialog.mOnClickListener);
            outerView.findViewById(R.id.framework_list_item_debug_layout)
                    .setOnClickListener(mDialog.mOnClickListener);
            outerView.findViewById(R.id.framework_list_item_info_layout)
                    .setOnClickListener(mDialog.mOnClickListener);
            outerView.findViewById(R.id.framework_list_item_warn_layout)
                    .setOnClickListener(mDialog.mOnClickListener);
            outerView.findViewById(R.id.framework_list_item_error_layout)
                    .setOnClickListener(mDialog.mOnClickListener);
            outerView.findViewById(R.id.framework_list_item_special_layout)
                    .setOnClickListener(mDialog.mOnClickListener);
            // Clears the title area's background; on the main area, the transparent colour is then
            // replaced by the framework drawable set just after it.
            outerView.findViewById(R.id.framework_filter_dialog_title_layout).setBackgroundDrawable(null);

            outerView.findViewById(R.id.framework_filter_dialog_main_layout)
                    .setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            outerView.findViewById(R.id.framework_filter_dialog_main_layout)
                    .setBackgroundResource(R.drawable.framework_dialog_full_holo_light);


            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            // The window takes nine tenths of the display width, for example 972 pixels on a
            // display 1080 pixels wide.
            params.width = (int) (display.getWidth() * 9.0 / 10.0);
            mDialog.getWindow().setAttributes(params);
        }

        /**
         * Changes the type of the dialog's window and returns this builder for chaining; it is a
         * no-op only if no dialog was built.
         */
        public Builder setType(int type) {
            if (mDialog != null) {
                mDialog.getWindow().setType(type);
            }

            return this;
        }

        public CatchLoggerFilterDialog show() {
            if (mDialog != null) {
                mDialog.show();
            }

            // Returns the same dialog instance on every call, so repeated calls show and reuse one
            // dialog.
            return mDialog;
        }
    }

    /**
     * Implemented by the user of the dialog. onCreate supplies the level to mark each time the
     * dialog is shown, and onClick receives the level chosen by a row click.
     */
    public interface Callback {
        // 返回当前Logger的LogLevel
        public LogLevel onCreate();

        public void onClick(LogLevel level);
    }

    private Callback mCallback = null;
    private Builder mBuilder = null;
    /**
     * The level currently marked. It is reloaded from the callback on every show and set by row
     * clicks.
     */
    private LogLevel mLevel = LogLevel.verbose;
    // 单选按钮的map
    private Map<LogLevel, ImageView> mMapButton = new HashMap<LogLevel, ImageView>();
    /**
     * One listener instance serves all six rows and tells them apart by view id.
     */
    private RatioButtonOnClickListener mOnClickListener = new RatioButtonOnClickListener();

    private CatchLoggerFilterDialog(Context context) {
        super(context);
    }

    private CatchLoggerFilterDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // The mark is read from the callback on every show, so a level changed elsewhere appears
        // the next time the dialog opens.
        this.mLevel = mCallback.onCreate();
        updateItems();
        super.show();
    }

    // 更新Item单选按钮的选中状态
    void updateItems() {

        // Exactly one button shows as selected when mLevel is one of the six mapped levels; every
        // other button shows the normal image.
        for (Map.Entry<LogLevel, ImageView> item : mMapButton.entrySet()) {
            if (item.getKey() != mLevel) {
                item.getValue()
                        .setImageResource(R.drawable.framework_ratio_button_normal);
            } else {
                item.getValue()
                        .setImageResource(R.drawable.framework_ratio_button_selected);
            }
        }
    }
}
