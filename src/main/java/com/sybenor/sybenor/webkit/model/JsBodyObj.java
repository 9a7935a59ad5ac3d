package com.sybenor.sybenor.webkit.model;

/**
 * Bodies of the JS bridge's calls. OrderConfirmDialogFragment keeps a ConfirmBody for its
 * confirm and cancel buttons.
 */
public class JsBodyObj {

    public static class ConfirmBody {
    }
}
