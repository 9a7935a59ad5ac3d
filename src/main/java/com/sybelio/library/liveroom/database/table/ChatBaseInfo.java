/*
 * A chat entry as the course store keeps it: an id given on save, and its content written to and
 * read back from JSON by the concrete class.
 */
package com.sybelio.library.liveroom.database.table;

import org.json.JSONObject;

public abstract class ChatBaseInfo {

    protected Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public abstract void decodeInfo(JSONObject jobj) throws Exception;

    public abstract void encodeInfo(JSONObject jobj) throws Exception;
}
