// Stand-in for Android-PickerView's BasePickerView, written for this app: the bottom sheet a picker shows in
// (over the activity's content or the given decor view, on a dimmed background): a bar with cancel, title and
// confirm (or the app's own layout), above a row of wheels. Confirm hands the choice to the subclass and
// closes; cancel, back (when cancelable) and a tap outside (when allowed) close it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final Context context;
    protected final LinearLayout wheels;
    private final FrameLayout root;

    protected BasePickerView(PickerOptions options, boolean outsideCancelable) {
        this.options = options;
        this.context = options.context;
        root = new FrameLayout(context);
        root.setBackgroundColor(options.bgOutsideColor != 0 ? options.bgOutsideColor : 0x60000000);
        root.setClickable(true);
        root.setOnClickListener(v -> {
            if (outsideCancelable) dismiss();
        });
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return keyCode == KeyEvent.KEYCODE_BACK;
            if (options.cancelable) dismiss();
            return true;
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        if (options.backgroundId != 0) panel.setBackgroundResource(options.backgroundId); else panel.setBackgroundColor(Color.WHITE);
        if (options.onClickListener != null) panel.setOnClickListener(options.onClickListener);
        int layout = options.layoutId != 0 ? options.layoutId : options.layoutRes;
        if (layout != 0) {
            View custom = LayoutInflater.from(context).inflate(layout, panel, false);
            panel.addView(custom);
            if (options.layoutListener != null) options.layoutListener.customLayout(custom);
        } else {
            panel.addView(titleBar());
        }
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        if (options.bgColor != 0) wheels.setBackgroundColor(options.bgColor);
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = text(options.cancelText != null ? options.cancelText : "取消", options.cancelColor, 0xFF057DFF, options.cancelTextSize, 17);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = text(options.titleText != null ? options.titleText : "", options.titleColor, Color.BLACK, options.titleSize, 18);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(options.submitText != null ? options.submitText : "确定", options.submitColor, 0xFF057DFF, options.submitTextSize, 17);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        return bar;
    }

    private TextView text(String s, int color, int defColor, int sizeSp, int defSize) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color != 0 ? color : defColor);
        t.setTextSize(sizeSp > 0 ? sizeSp : defSize);
        return t;
    }

    /** A wheel set up from the options, added to the row. */
    protected WheelView addWheel(boolean drawOutside) {
        WheelView w = new WheelView(context);
        float density = context.getResources().getDisplayMetrics().density;
        w.setTextSize((options.contentTextSize > 0 ? options.contentTextSize : 18) * density);
        if (options.textColorOut != 0) w.setTextColorOut(options.textColorOut);
        if (options.textColorCenter != 0) w.setTextColorCenter(options.textColorCenter);
        int divider = options.dividerColor != 0 ? options.dividerColor : options.textColorDivider;
        if (divider != 0) w.setDividerColor(divider);
        if (options.dividerType != null) w.setDividerType(options.dividerType);
        if (options.typeface != null) w.setTypeface(options.typeface);
        w.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        w.setItemsVisibleCount(options.itemsVisible > 0 ? options.itemsVisible : options.itemsPerPage);
        w.setCyclic(options.cyclic);
        w.isCenterLabel(options.centerLabel);
        w.setDrawOutside(drawOutside);
        wheels.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return w;
    }

    protected abstract void onSubmit(View clicked);

    public void show() {
        if (root.getParent() != null) return;
        ViewGroup parent = options.decorView;
        if (parent == null) {
            Context c = context;
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (!(c instanceof Activity)) throw new IllegalStateException("A picker needs an Activity context or a decor view");
            // Attaches the sheet to the activity's content view, unwrapping ContextWrappers to
            // find the Activity, whereas Android-PickerView's default is the activity window's
            // decor view.
            parent = ((Activity) c).findViewById(android.R.id.content);
        }
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.requestFocus();
    }

    /**
     * Removes the sheet at once with no slide-out animation, unlike Android-PickerView, which
     * plays its out animation before taking the view away.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) parent.removeView(root);
    }
}
