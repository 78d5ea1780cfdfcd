// Stand-in for the Cocos2d-x script bridge (no script engine): logs each script it is given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JSBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
