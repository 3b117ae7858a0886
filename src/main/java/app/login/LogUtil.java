/*
 * Writes a message to the Android debug log under the LogUtil tag.
 */
package app.login;

import android.util.Log;

public class LogUtil {
    public static void print(String message) {
        Log.d("LogUtil", message);
    }
}
