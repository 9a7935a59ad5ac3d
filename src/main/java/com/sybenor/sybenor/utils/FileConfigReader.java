/*
 * Reads an asset file as text and returns it as one string; readLine drops line endings and
 * nothing puts them back, so lines "a" and "b" come out as "ab".
 */
package com.sybenor.sybenor.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileConfigReader {
    public static String readAsset(String path, Context context) {
        BufferedReader in = null;
        StringBuilder buf = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            in = new BufferedReader(new InputStreamReader(assetManager.open(path)));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {
            // On an IOException the text read so far is returned, which is empty if the asset
            // could not be opened.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf.toString();
    }
}
