// Stand-in for the Cocos2d-x engine's bridge to the game's script (the engine is not rebuilt here).
// There is no script engine: it logs the script, so that the game's calls can be seen.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
