/*
 * Carries a toast's main text and an optional second line as public fields. The no-arg constructor
 * leaves both null until they are assigned.
 */
package com.sybelio.library.liveroom.entity;

import annotations.NotNull;
import annotations.Nullable2;

public class ToastBean {
    @NotNull
    public String tvContent;
    @Nullable2
    public String tvSubContent;

    public ToastBean() {
    }


    public ToastBean(@NotNull String tvContent) {
        this.tvContent = tvContent;
    }

    public ToastBean(@NotNull String tvContent, @Nullable2 String tvSubContent) {
        this.tvContent = tvContent;
        this.tvSubContent = tvSubContent;
    }
}
