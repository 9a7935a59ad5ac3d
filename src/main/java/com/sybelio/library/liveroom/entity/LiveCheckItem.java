/*
 * Written for the build (no source survived): one choice of a check-list popup: the label shown and the
 * value it stands for (a stream line, a speed).
 */
package com.sybelio.library.liveroom.entity;

public class LiveCheckItem<T> {
    public String name;
    public T data;
}
