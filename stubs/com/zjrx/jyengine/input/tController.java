// Stand-in for the game-streaming engine (a host program, not rebuilt): one gamepad's state
// (button bits, triggers, stick axes) as the play screen sends it.
package com.zjrx.jyengine.input;

public class tController {
    public final byte index;
    public short wButtons;
    public byte bLeftTrigger;
    public byte bRightTrigger;
    public float leftX, leftY, rightX, rightY;

    public tController(byte index) {
        this.index = index;
    }

    /** Sets or clears the given button bit(s) of the 16-bit button word. */
    public void setButton(short code, boolean down) {
        if (down) {
            wButtons |= code;
        } else {
            wButtons &= (short) ~code;
        }
    }

    /** left chooses the left stick, otherwise the right one. */
    public void setXY(float x, float y, boolean left) {
        if (left) {
            leftX = x;
            leftY = y;
        } else {
            rightX = x;
            rightY = y;
        }
    }

    @Override
    public String toString() {
        return "player=" + index + " buttons=0x" + Integer.toHexString(wButtons & 0xFFFF) + " lt=" + (bLeftTrigger & 0xFF)
                + " rt=" + (bRightTrigger & 0xFF) + " left=" + leftX + "," + leftY + " right=" + rightX + "," + rightY;
    }
}
