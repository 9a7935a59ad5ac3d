package com.sybelio.library.os.sdk.ai.image.model;

/**
 * Where the native SDK drew the head ornament.
 */
public class HeadWearResult {
}
