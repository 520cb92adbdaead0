/*
 * Builds a JavaScript call expression from a bridge key, a function name and arguments, then hands
 * it to the engine to evaluate on its GL thread. Strings become quoted literals, and every other
 * argument is written as its toString text.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls window.<bridgeKey>.<function>(args) in the game's scripts, on the GL thread.
 */
public class BridgeUtil {

    /**
     * For example, runJs("platform", "purchaseItemResult", true, "sku") gives
     * window.platform.purchaseItemResult(true,'sku'), with commas and no spaces between arguments.
     */
    public static void runJs(String bridgeKey, String function, Object... args) {
        StringBuilder js = new StringBuilder("window." + bridgeKey + "." + function + "(");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                js.append(",");
            }
            if (args[i] instanceof String) {
                // escape the string so it stays a single JS string literal
                js.append("'").append(((String) args[i]).replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")).append("'");
            } else {
                // Numbers and booleans print as JS literals, and a null argument prints as null.
                js.append(args[i]);
            }
        }
        final String script = js.append(")").toString();
        ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
