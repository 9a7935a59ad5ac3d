/*
 * Describes the raw reply envelope for Gson. A caller builds a ParameterizedTypeImpl of
 * RawRespBody with its result class so Gson fills data as that class, and errorData is read
 * through JSONObjectAdapter into an org.json object.
 */
package com.sybenor.sybenor.request.body;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * The backend's reply as sent: {"success":..,"data":..,"errorCode":..,"info":..,"errorData":{..}}.
 * RequestUtils parses it (with Gson into RawRespBody&lt;T&gt; when a result class is given) and
 * turns it into a RespBody.
 */
public class RawRespBody<T> {
    /**
     * Boxed, so a reply without "success" leaves it null rather than false.
     */
    public Boolean success;

    public T data;

    /**
     * A reply without "errorCode" leaves it 0.
     */
    public int errorCode;

    public String info;

    @JsonAdapter(JSONObjectAdapter.class)
    public JSONObject errorData;

    /** The type RawRespBody&lt;args&gt;, so that Gson can parse "data" into the caller's class. */
    public static class ParameterizedTypeImpl implements ParameterizedType {
        private final Class<?> raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class<?> raw, Type[] args) {
            this.raw = raw;
            // A null argument array becomes an empty one, so getActualTypeArguments, equals and
            // hashCode never meet null.
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            // Hands out a copy, so callers cannot change the stored arguments.
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            // No owner: the type is taken as top level, and equals requires the other type's owner
            // to be null too.
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ParameterizedType)) return false;
            ParameterizedType other = (ParameterizedType) o;
            return raw.equals(other.getRawType()) && other.getOwnerType() == null
                    && Arrays.equals(args, other.getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            // Built from the same parts equals compares, so equal types hash alike.
            return Arrays.hashCode(args) ^ raw.hashCode();
        }
    }

    /** Reads "errorData" as an org.json object (Gson alone cannot fill a JSONObject). */
    static class JSONObjectAdapter extends TypeAdapter<JSONObject> {
        @Override
        public void write(JsonWriter out, JSONObject value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // Writes the object's text as raw JSON rather than as a quoted string.
                out.jsonValue(value.toString());
            }
        }

        @Override
        public JSONObject read(JsonReader in) throws IOException {
            // Reads the whole value whatever its kind, so the reader moves past it; anything but
            // an object, JSON null included, gives null.
            JsonElement element = JsonParser.parseReader(in);
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            try {
                // The Gson tree is printed and parsed again by org.json; a failed parse also gives
                // null.
                return new JSONObject(element.toString());
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
