package com.sybenor.sybenor.model;

import java.util.List;

/**
 * The schools of a region or near a place.
 */
public class Schools extends BaseObject {
    public List<School> schools;

    public static class School extends BaseObject {
        public long id;
        /** Full name. */
        public String cname;
        public String shortName;
        public int countyCode;
        public long regionCode;
        /** Distance from the user, as the server words it. */
        public String genDistance;
        /** Where the choice was made (sent back on save). */
        public String source;
        public int syncLocation;
        /** Index letter for the sorted list (set by the app). */
        public String sortLetter = "";
    }
}
