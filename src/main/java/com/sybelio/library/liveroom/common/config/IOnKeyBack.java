/*
 * Something that may take the back key: registered handlers are asked in turn, and the first that
 * returns true from interceptOnKeyBackEvent keeps the room from handling it.
 */
package com.sybelio.library.liveroom.common.config;

public interface IOnKeyBack {

    boolean interceptOnKeyBackEvent();
}
