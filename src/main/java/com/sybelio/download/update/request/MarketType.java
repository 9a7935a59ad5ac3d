package com.sybelio.download.update.request;

/**
 * Where an update comes from: the app's own server (the only source this app uses).
 */
public enum MarketType {
    APP
}
