package com.sybelio.imageselect;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * Entry of the image selector: {@code from(activity).choose(types, ...)} starts a new set of settings
 * (the {@link SelectionCreator}), whose {@code forResult} opens {@link com.sybelio.imageselect.ui.SelectorActivity}.
 * The activity answers RESULT_OK with the chosen files' paths, read back by {@link #obtainPathResult}.
 */
public final class ImageSelector {

    /** The chosen files' paths (ArrayList of String), in the order they were chosen. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** Whether the user asked for the original files (only when originalEnable was set). */
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    private final WeakReference<Activity> activity;

    private ImageSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static ImageSelector from(Activity activity) {
        return new ImageSelector(activity);
    }

    /**
     * Starts new settings that list the given types. mediaTypeExclusive (whether one selection may mix
     * images and videos) has nothing to decide here: the selector lists images only.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}
