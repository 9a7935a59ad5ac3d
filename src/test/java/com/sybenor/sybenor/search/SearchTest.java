/*
 * Drives SearchActivity under Robolectric by typing into its title box and firing the keyboard's
 * search action, then reads the answers back from RecyclerView adapters and from the visible view
 * tree. items, courses, find and shows only inspect views and return -1, null or false while the
 * expected view is not there yet, so waitFor can keep polling. The first test runs in a set order:
 * it signs in, waits for hot words, searches for an empty box, a matching word and an unmatched
 * word, and only then opens a second activity whose history list must hold the two non-empty
 * words. The second test recreates the activity and counts its two kinds of fragment.
 */
package com.sybenor.sybenor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sybenor.sybenor.start.Waits.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.adapter.HeaderFooterRecyclerAdapter;
import com.sybenor.sybenor.ixdavio.SignedInStudent;
import com.sybenor.sybenor.search.view.SearchActivity;
import com.sybenor.sybenor.search.view.SearchHintFragment;
import com.sybenor.sybenor.search.view.SearchResultFragment;
import com.sybenor.sybenor.start.Backend;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Searching courses: hot words and history, an empty search, a word matching two courses, one matching none. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchTest {
    /**
     * Runs once before the first test of the class, not before each test.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    /**
     * Returns -1 when the list is missing or has no adapter yet, so a wait such as items(a, id) >
     * 0 keeps polling instead of throwing; a list with an adapter but no rows gives 0.
     */
    private static int items(SearchActivity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The courses the result page lists (its adapter's data, the end footer aside). */
    private static int courses(SearchActivity a) {
        // Takes the first RecyclerView found depth-first under the result fragment's root view.
        RecyclerView list = find(a.getSearchResultFragment().requireView(), RecyclerView.class);
        // getDataCount is used rather than getItemCount, so the footer row is not counted as a
        // course; the cast throws if the adapter is not a HeaderFooterRecyclerAdapter.
        return list == null || list.getAdapter() == null ? -1 : ((HeaderFooterRecyclerAdapter<?, ?>) list.getAdapter()).getDataCount();
    }

    /**
     * Depth-first, pre-order: v itself is checked first, then each child in index order, and the
     * first match wins; null means no view of that type exists in the tree.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * A view that is not VISIBLE ends the search below it, so a text inside a hidden or gone
     * parent does not count; contentEquals compares the string against whatever CharSequence the
     * TextView holds.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * setText followed by onEditorAction with IME_ACTION_SEARCH stands in for the user typing and
     * pressing the keyboard's search key.
     */
    private static void search(SearchActivity a, String word) {
        EditText input = a.findViewById(R.id.titleSearchInput);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void coursesAreFoundByWord() throws Exception {
        SignedInStudent.signIn();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> items(a, R.id.hotSearchRv) > 0);
        assertTrue(items(a, R.id.hotSearchRv) > 0);

        // the keyboard's search key on the empty box leaves it empty (no "null" searched)
        search(a, "");
        // Runs the main looper's queued work, so anything the search action posted has run before
        // the box is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) a.findViewById(R.id.titleSearchInput)).getText().toString());

        // This word must match exactly two courses, counted without the footer.
        search(a, "思维");
        waitFor(() -> courses(a) == 2);
        assertEquals(2, courses(a));

        search(a, "不存在的课");
        // The empty-result hint is looked up from resources, so the check follows whatever text
        // the app ships.
        String none = a.getString(R.string.list_empty_search_hint);
        waitFor(() -> shows(a.getSearchResultFragment().requireView(), none));
        assertTrue(shows(a.getSearchResultFragment().requireView(), none));

        // both words are in the history the hint page shows
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A fresh activity reads the history; 2 means only the two non-empty words were stored and
        // the empty search added nothing.
        waitFor(() -> items(again, R.id.historySearchRv) == 2);
        assertEquals(2, items(again, R.id.historySearchRv));
    }

    /** Recreated (a turned device), the page holds its result page and its hint page once each. */
    @Test
    public void aRecreatedPageHoldsEachOfItsPagesOnce() {
        // setup moves the activity to resumed and recreate rebuilds it the way a configuration
        // change does, so the fragment manager restores the saved fragments; a count above 2 would
        // mean new fragments were added on top of the restored ones.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchResultFragment || f instanceof SearchHintFragment).count());
    }
}
