package com.Spark.Cloud.Utils;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 屏幕虚拟按键 from the server's keyboard layout. It keeps its image urls and hands its
 * touches (down, move, up) to the listener; the caller places, sizes and styles it.
 */
public class KeyButton extends Button {

    public interface OnClickCallBackListener {
        void onActionDown(MotionEvent event);

        void onActionUp();

        void onActionMove(MotionEvent event);
    }

    private final String selectedImage;
    private final String keyImage;
    private OnClickCallBackListener listener;

    /** x, y, w, h and scale are the layout entry's; VirtualKey applies position and size itself. */
    public KeyButton(Context context, String keyIndex, String keyName, int x, int y, int w, int h,
                     String selectedImage, String keyImage, float scale) {
        super(context);
        this.selectedImage = selectedImage;
        this.keyImage = keyImage;
        setText(keyName);
    }

    public String getKeyImage() {
        return keyImage;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public void setOnClickCallBackListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onActionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    listener.onActionMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    listener.onActionUp();
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
