package com.sybelio.library.takevideo.constant;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The camera's preview sizes grouped by their aspect ratio; each group is sorted from the
 * smallest to the largest size.
 */
public class SizeMap {

    private final TreeMap<AspectRatio, SortedSet<Size>> mRatios = new TreeMap<>();

    /**
     * Adds [size] to the group of its ratio. Returns false when the map holds it already.
     */
    public boolean add(Size size) {
        for (AspectRatio ratio : mRatios.keySet()) {
            if (ratio.matches(size)) {
                SortedSet<Size> sizes = mRatios.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                }
                sizes.add(size);
                return true;
            }
        }
        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        mRatios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    /** Drops the group of [ratio]. */
    public void remove(AspectRatio ratio) {
        mRatios.remove(ratio);
    }

    /** The ratios present, in ascending order. */
    public Set<AspectRatio> ratios() {
        return mRatios.keySet();
    }

    /** The sizes of [ratio], smallest first; null when no size has that ratio. */
    public SortedSet<Size> sizes(AspectRatio ratio) {
        if (ratio == null) {
            return null;
        }
        return mRatios.get(ratio);
    }

    public void clear() {
        mRatios.clear();
    }

    public boolean isEmpty() {
        return mRatios.isEmpty();
    }
}
