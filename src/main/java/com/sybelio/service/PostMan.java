package com.sybelio.service;

import android.os.Bundle;

/**
 * What to open: a name the service switches on, and the extras for it.
 */
public class PostMan {

    public String name;
    public Bundle bundle;

    public PostMan(String name, Bundle bundle) {
        this.name = name;
        this.bundle = bundle;
    }
}
