package com.sybelio.view.dialogs;

/**
 * How important a BaseDialog is: while one is showing, dialogs of lower priority wait until it
 * is dismissed.
 */
public enum DialogPriority {
    LOW, HIGHEST
}
