/*
 * Serializable holder for a vox entry, holding a file and an integer duration, and a ums entry,
 * holding a file, each under its own JSON key through Gson annotations.
 */
package com.sybelio.yqpen.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YQPenMarkSubmitResource implements Serializable {
    @SerializedName("vox")
    public VoxInfo vox;

    @SerializedName("ums")
    public UmsInfo ums;

    /**
     * Static nested, so it can be built without an outer instance.
     */
    public static class VoxInfo implements Serializable {
        public VoxInfo(String file, int duration) {
            this.file = file;
            this.duration = duration;
        }

        @SerializedName("file")
        public String file;

        @SerializedName("duration")
        public int duration;
    }

    public static class UmsInfo implements Serializable {
        public UmsInfo(String file) {
            this.file = file;
        }

        @SerializedName("file")
        public String file;
    }

}
