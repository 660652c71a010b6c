// Stand-in for the game-streaming engine (a host program, not rebuilt): a feedback report from
// the game (6 = new cursor image with its offsets, 8 = soft keyboard wanted).
package com.zjrx.jyengine;

public class JyFeedBackEvent {
    public int eventID;
    public byte[] cursorIcon;
    public byte x_offset;
    public byte y_offset;
}
