package com.sybenor.sybenor.env;

/**
 * A backend environment the hidden settings page can switch to: its type (1 test, 2 staging,
 * 3 production), its name, and whether it is the one in use.
 */
public class EnvBody {
    public int type;
    public String name;
    public boolean selected;

    public EnvBody(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
