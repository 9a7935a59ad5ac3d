package com.sybelio.library.router.exception;

/**
 * Nothing to route: no postcard, or no route for its path.
 */
public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String message) {
        super(message);
    }
}
