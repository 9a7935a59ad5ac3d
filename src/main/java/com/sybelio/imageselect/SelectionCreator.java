package com.sybelio.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.sybelio.imageselect.engine.ImageEngine;
import com.sybelio.imageselect.engine.impl.GlideEngine;
import com.sybelio.imageselect.ui.SelectorActivity;

import java.util.List;
import java.util.Set;

/**
 * The settings of one selection. The newest one is what {@link SelectorActivity} shows, however it is
 * started (by {@link #forResult} or by the caller itself).
 */
public final class SelectionCreator {

    /** Told of the chosen items after each change of the selection. */
    public interface OnSelectedListener {
        void onSelected(List<Uri> uriList, List<String> pathList);
    }

    private static SelectionCreator current;

    private final ImageSelector selector;
    public final Set<MimeType> mimeTypes;
    public boolean countable;
    public int maxSelectable = 1;
    public int gridExpectedSize;
    public int spanCount = 3;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine = new GlideEngine();
    public boolean originalEnable;
    /** In MB. */
    public int maxOriginalSize = Integer.MAX_VALUE;
    public boolean autoHideToolbar;
    public OnSelectedListener onSelectedListener;

    SelectionCreator(ImageSelector selector, Set<MimeType> mimeTypes) {
        this.selector = selector;
        this.mimeTypes = mimeTypes;
        current = this;
    }

    /** The settings of the newest selection, or null when none was made in this process. */
    public static SelectionCreator current() {
        return current;
    }

    /** Selected items show their order (1, 2, ...) instead of a check mark. */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** The grid has no camera cell (no caller asks for one): only false is taken. */
    public SelectionCreator capture(boolean enable) {
        if (enable) throw new UnsupportedOperationException("the image selector has no camera");
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** The wished cell size in pixels; the column count follows from the screen width (overrides spanCount). */
    public SelectionCreator gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_* value the selector screen keeps. */
    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /** Thumbnails are loaded at this share of the cell size (0 to 1). */
    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /** The grid lists only the chosen types in any case (images only). */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /** Offers an "original" switch; its state comes back as ImageSelector.EXTRA_RESULT_ORIGINAL_ENABLE. */
    public SelectionCreator originalEnable(boolean enable) {
        this.originalEnable = enable;
        return this;
    }

    /** Files above this size (MB) can't be sent as originals. */
    public SelectionCreator maxOriginalSize(int size) {
        this.maxOriginalSize = size;
        return this;
    }

    /** A single tap on the large preview hides or shows its bars. */
    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        this.autoHideToolbar = enable;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
        return this;
    }

    /** Opens the selector; its answer comes to the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) return;
        activity.startActivityForResult(new Intent(activity, SelectorActivity.class), requestCode);
    }
}
