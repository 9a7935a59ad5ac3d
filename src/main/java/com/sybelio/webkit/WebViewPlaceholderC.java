/*
 * Empty final class with no members or behaviour.
 */
package com.sybelio.webkit;

public final class WebViewPlaceholderC {
}
