/*
 * Builds the FileProvider authority by appending ".provider" to the app's package name.
 */
package app.media;

import android.content.Context;

public class AuthorityUtils {

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }


}
