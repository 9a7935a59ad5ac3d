/*
 * Mutable public-field holder for a command id, an integer type t and a Gson JsonObject payload d,
 * all set through its single constructor.
 */
package com.sybelio.library.yqpensdk.penstand;

import com.google.gson.JsonObject;

//底座的控制命令
public class PenStadnCtrl {
    public String id;
    public int t;
    public JsonObject d;

    public PenStadnCtrl(String id, int t, JsonObject d) {
        this.id = id;
        this.t = t;
        this.d = d;
    }
}
