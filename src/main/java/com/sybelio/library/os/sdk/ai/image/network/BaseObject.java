package com.sybelio.library.os.sdk.ai.image.network;

import java.io.Serializable;

/**
 * Base of the objects sent to the AI service as JSON.
 */
class BaseObject implements Serializable {
}
