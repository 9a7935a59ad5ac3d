// Stand-in, written for this app, for the FragmentManagerHelper it used (not part of AndroidX): carries out a
// FragmentManager's pending transactions at once, allowing state loss (as the commits before it do), so that
// fragments just removed are gone before new ones are looked up by tag. It sits in androidx.fragment.app to
// reach that package-private step.
package androidx.fragment.app;

public final class FragmentManagerHelper {
    private FragmentManagerHelper() {
    }

    public static void clear(FragmentManager fragmentManager) {
        fragmentManager.execPendingActions(true);
    }
}
