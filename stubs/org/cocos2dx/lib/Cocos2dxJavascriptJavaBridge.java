// Stand-in for the Cocos2d-x engine's script bridge: no script engine here, so each script that
// the game's scripts would receive is written to the log under TAG.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "evalString";

    public static int evalString(String value) {
        Log.d(TAG, value);
        return 0;
    }
}
