/*
 * Adapts CompoundButton.OnCheckedChangeListener to a handler that also receives an integer id
 * fixed at construction, so one handler can serve several views and tell them apart by that id.
 */
package com.sybenor.sybenor.generated.callback;

public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final CheckedChangeHandler listener;
    final int sourceId;

    public CheckedChangeListener(CheckedChangeHandler listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    public interface CheckedChangeHandler {
        void onCheckedChange(int viewId, android.widget.CompoundButton view, boolean isChecked);
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton view, boolean isChecked) {
        // Each toggle forwards the stored sourceId, not the view's own id.
        this.listener.onCheckedChange(this.sourceId, view, isChecked);
    }
}
