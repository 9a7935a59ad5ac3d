package com.sybelio.library.takevideo.videoslimmer;

/**
 * Splits a path or URL into its file name and suffix.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /** The last path segment without query, fragment or suffix: "a/b/clip.mp4?x=1" gives "clip". */
    public static String getFileName(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The suffix after the last dot, without the dot: "a/clip.mp4" gives "mp4". A path without
     * any dot comes back whole, which callers use to tell that it has no suffix.
     */
    public static String getSuffix(String url) {
        if (url == null) {
            return "";
        }
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? url : name.substring(dot + 1);
    }

    private static String lastSegment(String url) {
        if (url == null) {
            return "";
        }
        String s = url;
        int cut = indexOfAny(s, '?', '#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        int slash = s.lastIndexOf('/');
        return slash >= 0 ? s.substring(slash + 1) : s;
    }

    private static int indexOfAny(String s, char... chars) {
        int best = -1;
        for (char c : chars) {
            int i = s.indexOf(c);
            if (i >= 0 && (best < 0 || i < best)) {
                best = i;
            }
        }
        return best;
    }
}
