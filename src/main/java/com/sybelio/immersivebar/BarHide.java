package com.sybelio.immersivebar;

/**
 * Which system bars StatusBarUtil hides; the app only ever asks to show them all.
 */
public enum BarHide {
    FLAG_SHOW_BAR
}
