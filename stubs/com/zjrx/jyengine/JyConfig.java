// Stand-in for the game-streaming engine (a host program, not rebuilt): the engine's settings
// holder, with the start modes the play screen passes in its intent.
package com.zjrx.jyengine;

public class JyConfig {
    private static final JyConfig INSTANCE = new JyConfig();

    /** The device address the engine found; this stand-in finds none. */
    public String localIP;

    public static JyConfig getInstance() {
        return INSTANCE;
    }

    public enum START_GAME_MODE {
        GAME_MODE_NORMAL,
        GAME_MODE_RECONNECT
    }
}
