/*
 * Declares an empty final class with no members.
 */
package com.sybenor.sybenor.push;

public final class PushConstants {
}
