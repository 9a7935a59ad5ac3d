package com.sybelio.utils;

import java.net.URLDecoder;
import java.util.Scanner;

import okhttp3.FormBody;

/**
 * Reads url-encoded form text ("a=1&b=x%20y") into a form body.
 */
public class URLEncodeUtils {

    /** Each name=value pair of the text is decoded and added; a pair without "=" has an empty value. */
    public static void parse(FormBody.Builder builder, Scanner scanner, String encoding) {
        scanner.useDelimiter("&");
        while (scanner.hasNext()) {
            String pair = scanner.next();
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                builder.add(URLDecoder.decode(name, encoding), URLDecoder.decode(value, encoding));
            } catch (Exception e) {
                builder.add(name, value);
            }
        }
    }
}
