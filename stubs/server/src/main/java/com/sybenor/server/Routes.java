/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The paths of one part of the app: each part has one Routes file, listed in Server.PARTS.
 */
package com.sybenor.server;

interface Routes {
    void register(Server server);
}
