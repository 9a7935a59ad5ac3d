package com.sybenor.sybenor.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers around tracking ("buried point") data: the advert's yqdna tag handed to the opened
 * page as its init params, and the customer-service number highlighted in texts.
 */
public class BuriedPointUtil {

    private static final String TEL_COLOR = "#FF135CFF";
    private static final Pattern TEL = Pattern.compile("\\d[\\d-]{5,}\\d");

    /**
     * The page params that carry the yqdna tag: {"yqdna":"..."} (a JSON object, as the web pages
     * read their init params); null when there is no tag.
     */
    public static String buildYqdnaParams(String yqdna) {
        if (TextUtils.isEmpty(yqdna)) {
            return null;
        }
        try {
            return new JSONObject().put("yqdna", yqdna).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static String formatYqdna(String yqdna) {
        return buildYqdnaParams(yqdna);
    }

    public static String convertYqdna(String yqdna) {
        return buildYqdnaParams(yqdna);
    }

    /** The number as HTML in the link colour. */
    public static String formatTelNumber(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return "";
        }
        return "<font color='" + TEL_COLOR + "'>" + TextUtils.htmlEncode(tel) + "</font>";
    }

    /** The text as HTML, with each phone number in it in the link colour. */
    public static String toHtmlText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        Matcher matcher = TEL.matcher(text);
        int last = 0;
        while (matcher.find()) {
            out.append(TextUtils.htmlEncode(text.substring(last, matcher.start())));
            out.append(formatTelNumber(matcher.group()));
            last = matcher.end();
        }
        out.append(TextUtils.htmlEncode(text.substring(last)));
        return out.toString();
    }
}
