/*
 * Single-method contract that maps one URL string to another.
 */
package com.sybenor.sybenor.webkit;

public interface UrlTransformer {
    String transform(String url);
}
