// Stand-in for the game-streaming engine (a host program, not rebuilt): no stream is played.
// A start reports starting, begin and event 54000 (game ready) to the listener on the main
// thread; stopGame reports onGameStop. Everything the play screen sends is logged under the tag
// "JyEngineStub" and kept in WhaleCloud.sent so a run or test can read it.
package com.zjrx.jyengine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.zjrx.jyengine.eventbus.MouseEvent;
import com.zjrx.jyengine.input.handle.GameHandle;
import com.zjrx.jyengine.input.tController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhaleCloud {
    public static final String TAG = "JyEngineStub";
    /** One line per call the engine was sent, oldest first. */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private static final WhaleCloud INSTANCE = new WhaleCloud();

    public String lastGameData;
    public JyConfig.START_GAME_MODE lastMode;
    private JyGameStatusListener listener;
    private JySurfaceView videoView;
    private SurfaceView videoViewLegacy;

    public static WhaleCloud getInstance() {
        return INSTANCE;
    }

    private static void record(String line) {
        Log.i(TAG, line);
        sent.add(line);
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void start(String gameData, JyGameStatusListener listener) {
        begin(gameData, listener, JyConfig.START_GAME_MODE.GAME_MODE_NORMAL);
    }

    public void reconPlayGame(String gameData, JyGameStatusListener listener) {
        begin(gameData, listener, JyConfig.START_GAME_MODE.GAME_MODE_RECONNECT);
    }

    private void begin(String gameData, final JyGameStatusListener l, JyConfig.START_GAME_MODE mode) {
        lastGameData = gameData;
        lastMode = mode;
        listener = l;
        record("start mode=" + mode);
        onMain(() -> {
            l.onGameStarting();
            l.onGameBegin();
            l.onEvent(54000, "game ready (stand-in)");
        });
    }

    public void stopGame() {
        record("stopGame");
        final JyGameStatusListener l = listener;
        if (l != null) {
            onMain(l::onGameStop);
        }
    }

    public boolean isLegcyView() {
        return false;
    }

    public void initVideoView(JySurfaceView view) {
        videoView = view;
    }

    public void initVideoViewLegacy(SurfaceView view) {
        videoViewLegacy = view;
    }

    public void setGameRect(int left, int top, int width, int height) {
        record("setGameRect " + left + "," + top + "," + width + "," + height);
    }

    public void sendMouseStatus(MouseEvent e) {
        record("sendMouseStatus " + e);
    }

    public void sendGamepadStatus(tController c) {
        record("sendGamepadStatus " + c);
    }

    public void sendKeyBoardStatus(KeyEvent e) {
        record("sendKeyBoardStatus key=" + e.getKeyCode() + " down=" + (e.getAction() == KeyEvent.ACTION_DOWN));
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event, boolean down) {
        record("handleKeyEvent key=" + keyCode + " down=" + down);
        return false;
    }

    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        record("dispatchGenericMotionEvent action=" + ev.getActionMasked() + " tool=" + ev.getToolType(0));
        return false;
    }

    public boolean setServiceLevel(String levelConfig) {
        record("setServiceLevel " + levelConfig);
        return true;
    }

    public void mute(boolean on) {
        record("mute " + on);
    }

    public String getVersionName() {
        return "stand-in-1.0";
    }

    /** Four controller slots; this stand-in sees no physical controllers, so all are empty. */
    public GameHandle[] getHandleList() {
        return new GameHandle[4];
    }
}
