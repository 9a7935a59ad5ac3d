/*
 * onCreate reads the newest SelectionCreator once, sizes the grid from it and starts a background
 * MediaStore query whose rows fill items on the UI thread. GridAdapter draws each cell from items
 * and marks it by its place in selected. Every choice, from a cell or from the large preview, goes
 * through toggle, which redraws the grid, the apply bar and the original switch and then tells the
 * listener. The preview is an overlay inside this screen: previewItem is set only while it shows,
 * and back closes it before leaving.
 */
package com.sybelio.imageselect.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.framework.R;
import com.sybelio.imageselect.ImageSelector;
import com.sybelio.imageselect.MimeType;
import com.sybelio.imageselect.SelectionCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures of the chosen types (MediaStore, newest first) in a grid laid out as the
 * newest {@link SelectionCreator} says. Tapping a cell's circle chooses it or lets it go (up to
 * maxSelectable; with one allowed, a new choice replaces the old); tapping the picture shows it large, where
 * it can be chosen too. "Done" answers RESULT_OK with the chosen paths in the order chosen; back answers
 * RESULT_CANCELED.
 */
public class SelectorActivity extends Activity {

    /**
     * long, so the byte limit cannot overflow: the default Integer.MAX_VALUE MB times 1048576 is
     * about 2.25e15, far past int but within long.
     */
    private static final long MB = 1024L * 1024L;

    /**
     * Compared by identity, so selected.indexOf and remove match only the very objects held in
     * items.
     */
    private static final class Item {
        Uri uri;
        String path;
        long size;
    }

    /**
     * Read from the static SelectionCreator.current, so the screen shows the newest settings
     * however it was started.
     */
    private SelectionCreator spec;
    private final List<Item> items = new ArrayList<>();
    /**
     * Order of choosing: an item's index plus one is its shown number, and this order is kept in
     * the returned paths.
     */
    private final List<Item> selected = new ArrayList<>();
    private GridAdapter adapter;
    private GridView grid;
    private TextView empty;
    private TextView apply;
    private CheckBox original;
    private View preview;
    private View previewTop;
    private View previewBottom;
    private ImageView previewImage;
    private TextView previewIndex;
    private TextView previewCheck;
    private Item previewItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionCreator.current();
        // With no settings built in this process there is nothing to list, so the screen answers
        // canceled at once.
        if (spec == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(spec.orientation);
        }
        setContentView(R.layout.imageselect_activity_selector);
        grid = findViewById(R.id.imageselect_grid);
        empty = findViewById(R.id.imageselect_empty);
        apply = findViewById(R.id.imageselect_apply);
        original = findViewById(R.id.imageselect_original);
        preview = findViewById(R.id.imageselect_preview);
        previewTop = findViewById(R.id.imageselect_preview_top);
        previewBottom = findViewById(R.id.imageselect_preview_bottom);
        previewImage = findViewById(R.id.imageselect_preview_image);
        previewIndex = findViewById(R.id.imageselect_preview_index);
        previewCheck = findViewById(R.id.imageselect_preview_check);

        int columns = spec.spanCount;
        // Example: width 1080 and expected size 350 give 1080/350 = 3.09, rounded to 3 columns; a
        // size of 5000 gives 0.22, rounded to 0, which max lifts to 1.
        if (spec.gridExpectedSize > 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            columns = Math.max(1, Math.round(width / (float) spec.gridExpectedSize));
        }
        grid.setNumColumns(columns);
        adapter = new GridAdapter(columns);
        grid.setAdapter(adapter);

        findViewById(R.id.imageselect_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.imageselect_preview_back).setOnClickListener(v -> closePreview());
        apply.setOnClickListener(v -> finishWithResult());
        if (spec.originalEnable) {
            original.setVisibility(View.VISIBLE);
            // Runs on every change, so turning the switch on while a too-large picture is chosen
            // turns it straight back off.
            original.setOnCheckedChangeListener((b, checked) -> checkOriginal());
        }
        previewImage.setOnClickListener(v -> {
            if (spec.autoHideToolbar) {
                // Both bars follow the top bar's visibility, so they always show or hide together.
                int shown = previewTop.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                previewTop.setVisibility(shown);
                previewBottom.setVisibility(shown);
            }
        });
        previewCheck.setOnClickListener(v -> toggle(previewItem));
        // Run before any picture is listed, so apply starts disabled with its plain label.
        updateBar();
        loadImages();
    }

    /** Reads the pictures off the main thread, then shows them. */
    private void loadImages() {
        new Thread(() -> {
            List<Item> found = query();
            runOnUiThread(() -> {
                // The query may end after the user has left; a finishing screen's views are left
                // alone.
                if (isFinishing()) return;
                items.clear();
                items.addAll(found);
                adapter.notifyDataSetChanged();
                empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }, "imageselect-query").start();
    }

    private List<Item> query() {
        List<Item> found = new ArrayList<>();
        List<String> types = new ArrayList<>();
        // One placeholder per type: JPEG and PNG give "IN (?,?)" with the arguments image/jpeg and
        // image/png; zero-size rows are left out.
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (MimeType type : spec.mimeTypes) {
            where.append(types.isEmpty() ? "?" : ",?");
            types.add(type.toString());
        }
        where.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(" > 0");
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
        // The resolver may return null, which the loop guard handles; try-with-resources closes
        // the cursor.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                where.toString(), types.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                Item item = new Item();
                // The content Uri built from _ID is what the engine loads; the DATA path is what
                // the caller gets back.
                item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                item.path = c.getString(1);
                item.size = c.getLong(2);
                // Rows without a path are skipped because the result is made of paths.
                if (item.path != null) found.add(item);
            }
        } catch (SecurityException e) {
            // no permission to read pictures: the grid stays empty
        }
        return found;
    }

    private void toggle(Item item) {
        if (item == null) return;
        // Branch order matters: a chosen item is let go first; with one allowed, a new tap
        // replaces the old; with, say, three allowed and three chosen, a fourth only shows the
        // toast and changes nothing.
        if (selected.remove(item)) {
            // let go
        } else if (selected.size() < spec.maxSelectable) {
            selected.add(item);
        } else if (spec.maxSelectable == 1) {
            selected.clear();
            selected.add(item);
        } else {
            Toast.makeText(this, getString(R.string.imageselect_over_max, spec.maxSelectable), Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole grid is redrawn because letting go of an earlier item shifts the numbers of
        // later ones.
        adapter.notifyDataSetChanged();
        updateBar();
        // Run after adding, so choosing a picture above the limit turns the original switch off.
        checkOriginal();
        if (spec.onSelectedListener != null) {
            // The listener gets new lists built in the order of choosing.
            List<Uri> uris = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            for (Item i : selected) {
                uris.add(i.uri);
                paths.add(i.path);
            }
            spec.onSelectedListener.onSelected(uris, paths);
        }
    }

    /** The original switch goes off while a chosen picture is larger than maxOriginalSize. */
    private void checkOriginal() {
        if (!spec.originalEnable || !original.isChecked()) return;
        int over = 0;
        for (Item i : selected) {
            // The int limit is promoted to long: a limit of 10 gives 10485760 bytes, so a 12 MB
            // picture counts as over.
            if (i.size > spec.maxOriginalSize * MB) over++;
        }
        if (over > 0) {
            original.setChecked(false);
            Toast.makeText(this, getString(R.string.imageselect_original_over, over, spec.maxOriginalSize),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Apply is enabled only with something chosen; its label shows the count against
     * maxSelectable. The preview's own mark shows the same state as the grid cell.
     */
    private void updateBar() {
        apply.setEnabled(!selected.isEmpty());
        apply.setText(selected.isEmpty() ? getString(R.string.imageselect_apply)
                : getString(R.string.imageselect_apply_count, selected.size(), spec.maxSelectable));
        if (previewItem != null) {
            int index = selected.indexOf(previewItem);
            previewCheck.setText(index < 0 ? getString(R.string.imageselect_select)
                    : spec.countable ? String.valueOf(index + 1) : getString(R.string.imageselect_check));
        }
    }

    private void openPreview(Item item) {
        previewItem = item;
        preview.setVisibility(View.VISIBLE);
        previewTop.setVisibility(View.VISIBLE);
        previewBottom.setVisibility(View.VISIBLE);
        // Position in the whole list, for example the fifth of 120 pictures shows "5/120".
        previewIndex.setText((items.indexOf(item) + 1) + "/" + items.size());
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        // Loaded at screen size and fitted within it, so the full picture is visible.
        spec.imageEngine.loadImage(this, w, h, previewImage, item.uri);
        updateBar();
    }

    private void closePreview() {
        previewItem = null;
        preview.setVisibility(View.GONE);
        // Drops the large picture from the view once the overlay is gone.
        previewImage.setImageDrawable(null);
    }

    private void finishWithResult() {
        ArrayList<String> paths = new ArrayList<>();
        for (Item i : selected) paths.add(i.path);
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT_SELECTION_PATH, paths);
        // True only when the switch was offered and is on.
        data.putExtra(ImageSelector.EXTRA_RESULT_ORIGINAL_ENABLE, spec.originalEnable && original.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the preview is open, back only closes it and the screen stays.
        if (previewItem != null) {
            closePreview();
            return;
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private final class GridAdapter extends BaseAdapter {
        private final int columns;

        GridAdapter(int columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; items only change when the query result replaces them.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) view = getLayoutInflater().inflate(R.layout.imageselect_grid_item, parent, false);
            // The cell height equals one column's width, so cells are square; before layout the
            // parent width is 0 and the screen width is used instead, e.g. 1080/3 = 360.
            int cell = parent.getWidth() > 0 ? parent.getWidth() / columns
                    : getResources().getDisplayMetrics().widthPixels / columns;
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
            Item item = items.get(position);
            ImageView image = view.findViewById(R.id.imageselect_item_image);
            TextView check = view.findViewById(R.id.imageselect_item_check);
            // Example: a 360-pixel cell at scale 0.5 loads a 180-pixel thumbnail; max keeps the
            // size at least 1 when the scale is 0.
            spec.imageEngine.loadThumbnail(SelectorActivity.this, Math.max(1, (int) (cell * spec.thumbnailScale)),
                    getDrawable(R.drawable.imageselect_placeholder), image, item.uri);
            // Not chosen gives -1, shown as an empty circle; otherwise the order number or a check
            // mark, depending on countable.
            int index = selected.indexOf(item);
            check.setBackgroundResource(index < 0 ? R.drawable.imageselect_check_off : R.drawable.imageselect_check_on);
            check.setText(index < 0 ? "" : spec.countable ? String.valueOf(index + 1) : getString(R.string.imageselect_check));
            // Listeners are set again on every bind because a reused view may have belonged to
            // another item.
            image.setOnClickListener(v -> openPreview(item));
            check.setOnClickListener(v -> toggle(item));
            return view;
        }
    }
}
