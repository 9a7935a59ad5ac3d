package com.sybelio.library.yqpensdk.update;

/**
 * A pen firmware-update service held by the pen agent.
 */
public interface IOTAService {
}
