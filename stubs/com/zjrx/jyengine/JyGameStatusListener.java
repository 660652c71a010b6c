// Stand-in for the game-streaming engine (a host program, not rebuilt): the callbacks through
// which the engine reports a session to the play screen.
package com.zjrx.jyengine;

import java.util.Map;

public interface JyGameStatusListener {
    void onGameStarting();

    void onGameBegin();

    void onGameFeedBack(JyFeedBackEvent fdevent);

    void onGameStop();

    void onGameQos(Map<String, String> qos);

    void onError(int error_code, String error_Msg);

    void onEvent(int source_id, String msg);

    void onForwardMsgFromGs(String msg);
}
