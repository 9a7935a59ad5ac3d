package com.sybelio.download.update.manager.version;

/**
 * Runs before each upgrade check.
 */
public interface SetupUpdateVersionController {
    void setup();
}
