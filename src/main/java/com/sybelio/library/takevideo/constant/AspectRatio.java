/*
 * Holds a reduced width:height ratio and orders ratios by their float value, so a TreeMap keyed by
 * them runs from the narrowest to the widest. Instances come only from of, which reduces the pair
 * by its greatest common divisor and returns the cached object for that reduced pair; parse and
 * inverse go through of too.
 */
package com.sybelio.library.takevideo.constant;

import androidx.annotation.NonNull;

/**
 * A width:height ratio in lowest terms (1920x1080 and 1280x720 are both 16:9). {@link #of} hands
 * out one shared instance per ratio, and equal ratios are equal, so they can key a map.
 */
public class AspectRatio implements Comparable<AspectRatio> {

    /**
     * Keyed by x in the high 32 bits and y in the low 32 bits; only touched inside the
     * synchronized of.
     */
    private static final java.util.Map<Long, AspectRatio> sCache = new java.util.HashMap<>(16);

    private final int mX;
    private final int mY;

    /** The ratio x:y, reduced by their greatest common divisor. */
    public static synchronized AspectRatio of(int x, int y) {
        // 1920x1080 has gcd 120, giving 16:9. For 0 and 0 the gcd is 0, and the pair is kept as
        // given so there is no division by zero.
        int gcd = gcd(x, y);
        if (gcd != 0) {
            x /= gcd;
            y /= gcd;
        }
        long key = ((long) x << 32) | (y & 0xffffffffL);
        AspectRatio ratio = sCache.get(key);
        if (ratio == null) {
            ratio = new AspectRatio(x, y);
            sCache.put(key, ratio);
        }
        return ratio;
    }

    /** Parses "4:3". */
    public static AspectRatio parse(String s) {
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            int x = Integer.parseInt(s.substring(0, position));
            int y = Integer.parseInt(s.substring(position + 1));
            return of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    /** Whether a size of this shape has this ratio. */
    public boolean matches(Size size) {
        // 1280x720 reduces by 80 to 16:9 and matches that ratio; a 0x0 size has gcd 0 and matches
        // nothing.
        int gcd = gcd(size.getWidth(), size.getHeight());
        if (gcd == 0) {
            return false;
        }
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return mX == x && mY == y;
    }

    /** The ratio turned a quarter: 4:3 becomes 3:4. */
    public AspectRatio inverse() {
        return of(mY, mX);
    }

    public float toFloat() {
        return (float) mX / mY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio ratio = (AspectRatio) o;
        return mX == ratio.mX && mY == ratio.mY;
    }

    @Override
    public int hashCode() {
        // Swaps the two 16-bit halves of x and XORs in y, which keeps x and y apart when both are
        // small.
        return mY ^ ((mX << (Integer.SIZE / 2)) | (mX >>> (Integer.SIZE / 2)));
    }

    @NonNull
    @Override
    public String toString() {
        return mX + ":" + mY;
    }

    @Override
    public int compareTo(@NonNull AspectRatio another) {
        if (equals(another)) {
            return 0;
        }
        // Unequal ratios never answer 0: 4:3 (1.33) against 16:9 (1.78) gives -1.
        return toFloat() - another.toFloat() > 0 ? 1 : -1;
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            // Euclid's algorithm: gcd(1920, 1080) runs through the remainders 840, 240, 120 and 0,
            // and answers 120.
            b = a % b;
            a = c;
        }
        return a;
    }
}
