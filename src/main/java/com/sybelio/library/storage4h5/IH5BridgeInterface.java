package com.sybelio.library.storage4h5;

/**
 * The pages' persistent key-value storage; each argument is JSON {"key", "value"}.
 */
public interface IH5BridgeInterface {

    String localStorageSet(String param);

    String localStorageGet(String param);

    String localStorageRemove(String param);

    String localStorageClear(String param);
}
