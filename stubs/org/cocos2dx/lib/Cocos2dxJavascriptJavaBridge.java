// Stand-in for the Cocos2d-x engine (an engine that is not rebuilt here): the bridge into the
// game's script. evalString keeps each script it is given in SCRIPTS, oldest first, so a caller can
// see what the game was told.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> SCRIPTS = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        SCRIPTS.add(script);
    }
}
