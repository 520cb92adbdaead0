/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package org.cocos2dx.javascript;

import android.util.Log;

public class Utility {

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
