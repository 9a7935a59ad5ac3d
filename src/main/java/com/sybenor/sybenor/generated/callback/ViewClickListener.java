/*
 * Wraps View.OnClickListener so each click reaches a shared ClickHandler along with the integer id
 * fixed at construction, letting one handler tell many click sources apart.
 */
package com.sybenor.sybenor.generated.callback;

public final class ViewClickListener implements android.view.View.OnClickListener {
    final ClickHandler listener;
    final int sourceId;

    public ViewClickListener(ClickHandler listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    public interface ClickHandler {
        void onViewClick(int viewId, android.view.View view);
    }

    @Override
    public void onClick(android.view.View view) {
        this.listener.onViewClick(this.sourceId, view);
    }
}
