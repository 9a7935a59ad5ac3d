package com.sybenor.sybenor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Fonts of prices: a price is drawn in the DIN digits font of the assets (the same file the
 * layouts' tvFont binding names), the "free" text in the default font. A missing font file
 * leaves the view's typeface as it is.
 */
public class FontUtils {

    private static final String PRICE_FONT = "font/17DIN-Bold.ttf";

    private static Typeface priceTypeface;

    private static Typeface priceTypeface(Context context) {
        if (priceTypeface == null && context != null) {
            try {
                priceTypeface = Typeface.createFromAsset(context.getAssets(), PRICE_FONT);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return priceTypeface;
    }

    public static void setPriceFont(Context context, TextView view) {
        if (view == null) {
            return;
        }
        Typeface typeface = priceTypeface(context != null ? context : view.getContext());
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static void setFreeFont(Context context, TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    public static void applyFont(Context context, TextView view) {
        setPriceFont(context, view);
    }

    public static void applyTypeface(Context context, TextView view) {
        setPriceFont(context, view);
    }

    public static void applyPriceFont(Context context, TextView view) {
        setPriceFont(context, view);
    }

    public static void applyPriceStyle(Context context, TextView view) {
        setPriceFont(context, view);
    }

    public static void applyFreeStyle(Context context, TextView view) {
        setFreeFont(context, view);
    }

    public static void applyFreePriceFont(Context context, TextView view) {
        setFreeFont(context, view);
    }
}
