/*
 * Declares an empty final class with no members in the cache package.
 */
package com.sybelio.library.yqpensdk.cache;

public final class PenCacheStub {
}
