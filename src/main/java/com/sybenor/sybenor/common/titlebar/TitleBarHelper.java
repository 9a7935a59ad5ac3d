/*
 * A final class with one static method that accepts a CustomTitleBar.TitleClickListener.
 */
package com.sybenor.sybenor.common.titlebar;

public final class TitleBarHelper {

    public static void attachListener(final CustomTitleBar.TitleClickListener clickListener){
    }
}
