package com.sybelio.utils;

/**
 * Thrown when the storage has less room than a download or a record needs.
 */
public class SpaceNotEnoughException extends Exception {

    public SpaceNotEnoughException() {
        super("space not enough");
    }

    public SpaceNotEnoughException(String message) {
        super(message);
    }
}
