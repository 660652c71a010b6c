// Stand-in for the game-streaming engine (a host program, not rebuilt): the mouse state the
// play screen sends (absolute x/y, relative x_rel/y_rel, buttons, wheel).
package com.zjrx.jyengine.eventbus;

public class MouseEvent {
    public float x;
    public float y;
    public float x_rel;
    public float y_rel;
    private boolean leftButton;
    private boolean rightButton;
    private boolean scrollButton;
    private byte scroll;

    public void set_leftButton(boolean down) {
        leftButton = down;
    }

    public void set_RightButton(boolean down) {
        rightButton = down;
    }

    public void set_ScrollButton(boolean down) {
        scrollButton = down;
    }

    public void set_scroll(byte value) {
        scroll = value;
    }

    @Override
    public String toString() {
        return "left=" + leftButton + " right=" + rightButton + " scrollButton=" + scrollButton
                + " scroll=" + scroll + " x=" + x + " y=" + y + " x_rel=" + x_rel + " y_rel=" + y_rel;
    }
}
