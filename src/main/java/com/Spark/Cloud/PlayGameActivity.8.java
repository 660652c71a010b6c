package com.Spark.Cloud;
import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.Spark.Cloud.HttpUtils.GsonJsonUtil;
import com.Spark.Cloud.Utils.AppUtil;
import com.Spark.Cloud.Utils.JoystickView2;
import com.Spark.Cloud.Utils.KeyButton;
import com.Spark.Cloud.Utils.KeyboardUtil;
import com.Spark.Cloud.Utils.MyButton;
import com.Spark.Cloud.entity.VirtualKeyListBean;
import com.Spark.Cloud.glide.GlideImageLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zjrx.jyengine.WhaleCloud;
import com.zjrx.jyengine.eventbus.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayGameActivity extends Activity  {

    FrameLayout NetworkKeyboard;

    MyButton mImageCursor;

    /**
     * Factor applied to raw touch coordinates before they are used for cursor dragging.
     */
    private double multiple = 1;
    private float moveX;
    private float moveY;
    private float mouseEventX;
    private float mouseEventY;
    /**
     * Bounds used to clamp the dragged cursor position.
     */
    private int SCREEN_WIDTH = 1920;
    private int SCREEN_HEIGHT = 1080;
    /**
     * Cursor position where the previous drag ended; each new drag starts from here.
     */
    private float lastMouseX;
    private float lastMouseY;
    /**
     * One shared event object is changed and resent for every mouse action. Button and scroll
     * flags set by one key stay set in later sends until the matching release clears them. Clicks
     * also carry whatever drag deltas were last written.
     */
    MouseEvent mouseEvent = new MouseEvent();
    private boolean showKeyboard = false;
    private float downX = 0;
    private float downY = 0;

    // 上次移动的坐标
    private float lastMoveX = 0;
    private float lastMoveY = 0;
    private boolean isShock = false;
    /**
     * Raw index strings of press-lock keys that are currently held down.
     */
    List<String> VirtualkeyList = new ArrayList();

//屏幕虚拟按键
    final void VirtualKey(String virtualKey){
        try{//绘制屏幕按键
            // If the JSON yields null or an empty list, nothing is drawn.
            VirtualKeyListBean VirtualKeyListBean = (VirtualKeyListBean) GsonJsonUtil.stringToObject(virtualKey, VirtualKeyListBean.class);
            if(VirtualKeyListBean != null){
                if(VirtualKeyListBean.getList() != null && VirtualKeyListBean.getList().size() > 0){
                    List<VirtualKeyListBean.ListBean> editVKb = new ArrayList<>();
                    int keySize = AppUtil.dip2px(PlayGameActivity.this,60);
                    for(int i=0; i<VirtualKeyListBean.getList().size();i++){
                        VirtualKeyListBean.ListBean ListBean = VirtualKeyListBean.getList().get(i);
                        String key = ListBean.getGameIdentification();
                        final String keyName = ListBean.getKeyName();
                        String keyIndex = ListBean.getKeyIndex();
                        int defaultX = ListBean.getX();
                        int defaultY = ListBean.getY();
                        boolean IsKeyDrag = ListBean.isKeyDrag();
                        boolean IsPressLock = ListBean.isPressLock();
                        float scale = 1f;
                        // A scale of 0 means unset and falls back to 1. The button is square at 60
                        // dp times scale, so scale 1.5 gives 90 dp. Text size is 12 times scale,
                        // truncated, which is 18 at 1.5.
                        if(ListBean.getScale() != 0){
                            scale = ListBean.getScale();
                        }
                        int dip2px1 = (int) (keySize*scale);
                        // An entry with a gameIdentification is not drawn as a button. It is
                        // collected here and used to build the single joystick after the loop.
                        if(!TextUtils.isEmpty(key)){//虚拟按键的十字键判断
                            editVKb.add(ListBean);
                        }else {
                            String keyImage = "";
                            String selectedImage = "";
                            KeyButton virKey = null;

                            // Without an image object the button gets width and height 0 and no
                            // images. With one, a missing or empty selected image is passed as "".
                            if(ListBean.getImage() != null){
                                keyImage = ListBean.getImage().getUrl();
                                if(!TextUtils.isEmpty(keyImage)){
                                    if(ListBean.getSelectedImage() != null){
                                        selectedImage = ListBean.getSelectedImage().getUrl();
                                        if(!TextUtils.isEmpty(selectedImage)){
                                            virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,ListBean.getW(),ListBean.getH(),selectedImage, keyImage,scale);
                                        }else {
                                            virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,ListBean.getW(),ListBean.getH(),"", keyImage,scale);
                                        }
                                    }else {
                                        virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,ListBean.getW(),ListBean.getH(),"", keyImage,scale);
                                    }
                                }else {
                                    virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,ListBean.getW(),ListBean.getH(),"","",scale);
                                }
                            }else {
                                virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,0,0,"","",scale);
                            }
                            final KeyButton finalVirKey = virKey;
                            // Configured coordinates are scaled by the landscape factors before
                            // placement. The view size comes only from scale, not from the entry's
                            // W and H.
                            finalVirKey.setX((int) (defaultX*Globe.landscapeScaleWidht));
                            finalVirKey.setY((int) (defaultY*Globe.landscapeScaleHeight));
                            finalVirKey.setTextSize((int) (12*scale));
                            finalVirKey.setText(keyName);
                            finalVirKey.setTextColor(Color.parseColor("#FFFFFF"));
                            finalVirKey.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dip2px1, dip2px1);
                            NetworkKeyboard.addView(virKey,layoutParams);
                            // Keys with no image, or with the literal string "null", use the
                            // built-in backgrounds. Press-lock keys get their own icon with 20 px
                            // of bottom padding.
                            if(finalVirKey.getKeyImage().isEmpty() || "null".equals(finalVirKey.getKeyImage())){
                                if(IsPressLock){
                                    finalVirKey.setBackgroundResource(R.mipmap.btn_suoding);
                                    finalVirKey.setPadding(0,0,0,20);
                                }else {
                                    finalVirKey.setBackgroundResource(R.mipmap.play_ls);
                                }
                            }else {
                                GlideImageLoader.display1(PlayGameActivity.this, finalVirKey.getKeyImage(), new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        finalVirKey.setBackground(resource);
                                    }
                                }, dip2px1, dip2px1);

                                // The loaded drawable is not applied here; the selected image is
                                // shown only once the key is pressed.
                                GlideImageLoader.display1(PlayGameActivity.this, finalVirKey.getSelectedImage(), new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                                    }
                                }, dip2px1, dip2px1);
                            }
                            final int sw = dip2px1;
                            final String finalKeyIndex = keyIndex;
                            virKey.setOnClickCallBackListener(new KeyButton.OnClickCallBackListener() {
                                @Override
                                public void onActionDown(MotionEvent event) {
                                    try{
                                        if(IsKeyDrag){
                                            // Touch coordinates are multiplied by multiple so they
                                            // match the scale used in onActionMove. moveX and
                                            // moveY are reset so no position from an earlier touch
                                            // is kept.
                                            downX = event.getX(0) * (float)multiple;
                                            downY = event.getY(0) * (float)multiple;
                                            moveX =0;
                                            moveY =0;
                                        }
                                        // While pressed, keys without a remote image switch to the
                                        // built-in pressed icon; keys with one switch to their
                                        // selected image.
                                        if(finalVirKey.getKeyImage().isEmpty() || "null".equals(finalVirKey.getKeyImage())) {
                                            if (IsPressLock) {
                                                finalVirKey.setBackgroundResource(R.mipmap.btn_suoding_w);
                                            } else {
                                                finalVirKey.setBackgroundResource(R.mipmap.play_ls2);
                                            }
                                        }else {
                                            GlideImageLoader.display1(PlayGameActivity.this, finalVirKey.getSelectedImage(), new SimpleTarget<GlideDrawable>() {
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    finalVirKey.setBackground(resource);
                                                }
                                            }, sw, sw);
                                        }

                                        int keyIndex = -1;

                                        // keyIndex holds either one code or up to three codes
                                        // joined by '+'. A code containing "0xA" takes the digits
                                        // after its first three characters as decimal and adds
                                        // 0xA0, so "0xA5" gives 5 + 160 = 165. Any other code must
                                        // be a plain decimal integer. A parse failure throws, is
                                        // caught below, and ends this press handling.
                                        if(finalKeyIndex.indexOf("+") == -1){
                                            if(finalKeyIndex.indexOf("0xA")!= -1){
                                                keyIndex=Integer.valueOf(finalKeyIndex.substring(3))+0xA0;
                                                System.out.println("keyIndex = "+keyIndex);
                                            }else{
                                                keyIndex = Integer.valueOf(finalKeyIndex);
                                            }
                                            //左键 右键 滚轮
                                            if (keyIndex == -1 || keyIndex == -2 || keyIndex == 1 || keyIndex == 2) {
                                                mouseEvent.x = mImageCursor.getX();
                                                mouseEvent.y = mImageCursor.getY();
                                                if (keyIndex == -1) {
                                                    mouseEvent.set_scroll((byte) 1);
                                                } else if (keyIndex == -2) {
                                                    mouseEvent.set_scroll((byte) -1);
                                                } else if (keyIndex == 1) {
                                                    mouseEvent.set_leftButton(true);
                                                    // 左键
                                                } else if (keyIndex == 2) {
                                                    mouseEvent.set_RightButton(true);
                                                    // 右键
                                                }
                                                WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                            } else if (keyIndex == 3333) {
                                                //弹出键盘
                                                showKeyboard = true;
                                                // The keyboard is created and shown on the UI
                                                // thread; showKeyboard records that it was
                                                // requested.
                                                runOnUiThread(()->{
                                                    KeyboardUtil keyboardUtil = new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this);
                                                    keyboardUtil.showKeyboard();
                                                });
                                            } else {
                                                long downTime = SystemClock.uptimeMillis();
                                                KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyIndex, 0);
                                                WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                            }
                                        }else {
                                            // For "a+b+c" every part is pressed in order during
                                            // this one touch. The release handler parses the same
                                            // string again and releases the parts in the same
                                            // order.
                                            String s1 = finalKeyIndex.substring(0, finalKeyIndex.indexOf("+"));
                                            int keyIndex1;
                                            if(s1.indexOf("0xA")!= -1){
                                                keyIndex1=Integer.valueOf(s1.substring(3))+0xA0;
                                            }else{
                                                keyIndex1 = Integer.valueOf(s1);
                                            }
                                            //判断是否还有下一组+
                                            String s2 = finalKeyIndex.substring(finalKeyIndex.indexOf("+") + 1);
                                            String s3 = "";
                                            if(s2.indexOf("+") == -1){
                                                s3 = s2;
                                            }else {
                                                s3 = s2.substring(0, s2.indexOf("+"));
                                            }
                                            int keyIndex2;
                                            if(s3.indexOf("0xA")!= -1){
                                                keyIndex2=Integer.valueOf(s3.substring(3))+0xA0;
                                            }else{
                                                keyIndex2 = Integer.valueOf(s3);
                                            }

                                            // 0 marks that there is no third code, so a literal
                                            // third code of 0 is never sent.
                                            int keyIndex3 = 0;
                                            //判断是否还有下一组+
                                            if(s2.indexOf("+") != -1){
                                                // Everything after the second '+' is parsed as a
                                                // single code, so the index may hold at most three
                                                // parts.
                                                String s4 = s2.substring(s2.indexOf("+") + 1);
                                                if(s4.indexOf("0xA")!= -1){
                                                    keyIndex3=Integer.valueOf(s4.substring(3))+0xA0;
                                                }else{
                                                    keyIndex3 = Integer.valueOf(s4);
                                                }
                                            }

                                            if (keyIndex1 == -1 || keyIndex1 == -2 || keyIndex1 == 1 || keyIndex1 == 2) {
                                                mouseEvent.x = mImageCursor.getX();
                                                mouseEvent.y = mImageCursor.getY();
                                                if (keyIndex1 == -1) {
                                                    mouseEvent.set_scroll((byte) 1);
                                                } else if (keyIndex1 == -2) {
                                                    mouseEvent.set_scroll((byte) -1);
                                                } else if (keyIndex1 == 1) {
                                                    mouseEvent.set_leftButton(true);
                                                    // 左键
                                                } else if (keyIndex1 == 2) {
                                                    mouseEvent.set_RightButton(true);
                                                    // 右键
                                                }
                                                WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                            } else {
                                                long downTime = SystemClock.uptimeMillis();
                                                KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyIndex1, 0);
                                                WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                            }

                                            if (keyIndex2 == -1 || keyIndex2 == -2 || keyIndex2 == 1 || keyIndex2 == 2) {
                                                mouseEvent.x = mImageCursor.getX();
                                                mouseEvent.y = mImageCursor.getY();
                                                if (keyIndex2 == -1) {
                                                    mouseEvent.set_scroll((byte) 1);
                                                } else if (keyIndex2 == -2) {
                                                    mouseEvent.set_scroll((byte) -1);
                                                } else if (keyIndex2 == 1) {
                                                    mouseEvent.set_leftButton(true);
                                                    // 左键
                                                } else if (keyIndex2 == 2) {
                                                    mouseEvent.set_RightButton(true);
                                                    // 右键
                                                }
                                                WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                            } else {
                                                long downTime = SystemClock.uptimeMillis();
                                                KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyIndex2, 0);
                                                WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                            }

                                            if(keyIndex3 != 0){
                                                if (keyIndex3 == -1 || keyIndex3 == -2 || keyIndex3 == 1 || keyIndex3 == 2) {
                                                    mouseEvent.x = mImageCursor.getX();
                                                    mouseEvent.y = mImageCursor.getY();
                                                    if (keyIndex3 == -1) {
                                                        mouseEvent.set_scroll((byte) 1);
                                                    } else if (keyIndex3 == -2) {
                                                        mouseEvent.set_scroll((byte) -1);
                                                    } else if (keyIndex3 == 1) {
                                                        mouseEvent.set_leftButton(true);
                                                        // 左键
                                                    } else if (keyIndex3 == 2) {
                                                        mouseEvent.set_RightButton(true);
                                                        // 右键
                                                    }
                                                    WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                } else {
                                                    long downTime = SystemClock.uptimeMillis();
                                                    KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyIndex3, 0);
                                                    WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                }
                                            }
                                        }
                                        // Press-lock keys toggle on every press: the first press
                                        // adds the raw index string and the second removes it. The
                                        // list is keyed by that string, so two buttons with the
                                        // same index share one lock state. If parsing above
                                        // throws, this toggle is skipped for that press.
                                        if(IsPressLock){
                                            if(!VirtualkeyList.contains(finalKeyIndex)){
                                                VirtualkeyList.add(finalKeyIndex);
                                            }else {
                                                VirtualkeyList.remove(finalKeyIndex);
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onActionUp() {
                                    try{
                                        if(IsKeyDrag){
                                            // Saving the end position here makes the next drag
                                            // continue from this point instead of jumping back.
                                            // Clearing lastMoveX makes the first move of the next
                                            // drag send no relative step.
                                            lastMouseX = mouseEventX;
                                            lastMouseY = mouseEventY;
                                            lastMoveX = 0;
                                            lastMoveY = 0;
                                            // 清空坐标位置移动值
                                            mouseEvent.x_rel = 0;
                                            mouseEvent.y_rel = 0;
                                        }
                                        // A press-lock key that is still listed here was locked by
                                        // the press that matches this release. Its release is then
                                        // skipped entirely: the background stays pressed and no up
                                        // event is sent. The key stays held remotely until the
                                        // next press removes it from the list and lets that
                                        // release through.
                                        if(!VirtualkeyList.contains(finalKeyIndex)){
                                            if(finalVirKey.getKeyImage().isEmpty() || "null".equals(finalVirKey.getKeyImage())){
                                                if(IsPressLock){
                                                    finalVirKey.setBackgroundResource(R.mipmap.btn_suoding);
                                                }else {
                                                    finalVirKey.setBackgroundResource(R.mipmap.play_ls);
                                                }
                                            }else {
                                                // Restores the normal image when the key is released
                                                // and not locked.
                                                GlideImageLoader.display1(PlayGameActivity.this, finalVirKey.getKeyImage(), new SimpleTarget<GlideDrawable>() {
                                                    @Override
                                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                        finalVirKey.setBackground(resource);
                                                    }
                                                }, sw, sw);
                                            }
                                            // Release mirrors the press: mouse buttons are
                                            // cleared, wheel codes reset scroll to 0, 3333 sends
                                            // nothing, and every other code gets ACTION_UP with
                                            // the same code.
                                            int keyIndex = -1;

                                            if(finalKeyIndex.indexOf("+") == -1){
                                                if(finalKeyIndex.indexOf("0xA")!= -1){
                                                    keyIndex=Integer.valueOf(finalKeyIndex.substring(3))+0xA0;
                                                    System.out.println("keyIndex = "+keyIndex);
                                                }else{
                                                    keyIndex = Integer.valueOf(finalKeyIndex);
                                                }
                                                //左键 右键 滚轮
                                                if (keyIndex == -1 || keyIndex == -2 || keyIndex == 1 || keyIndex == 2) {
                                                    mouseEvent.x = mImageCursor.getX();
                                                    mouseEvent.y = mImageCursor.getY();
                                                    if (keyIndex == 1) {
                                                        // 左键单击
                                                        mouseEvent.set_leftButton(false);
                                                    } else if (keyIndex == 2) {
                                                        // 右键单击
                                                        mouseEvent.set_RightButton(false);
                                                    } else {
                                                        mouseEvent.set_scroll((byte) 0);
                                                    }
                                                    WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                } else if (keyIndex == 3333) {
                                                } else {
                                                    long downTime = SystemClock.uptimeMillis();
                                                    KeyEvent keyEvent = new KeyEvent(downTime,downTime,KeyEvent.ACTION_UP,keyIndex,0);
                                                    WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                }
                                            }else {
                                                String s1 = finalKeyIndex.substring(0, finalKeyIndex.indexOf("+"));
                                                int keyIndex1;
                                                if(s1.indexOf("0xA")!= -1){
                                                    keyIndex1=Integer.valueOf(s1.substring(3))+0xA0;
                                                }else{
                                                    keyIndex1 = Integer.valueOf(s1);
                                                }
                                                //判断是否还有下一组+
                                                String s2 = finalKeyIndex.substring(finalKeyIndex.indexOf("+") + 1);
                                                String s3 = "";
                                                if(s2.indexOf("+") == -1){
                                                    s3 = s2;
                                                }else {
                                                    s3 = s2.substring(0, s2.indexOf("+"));
                                                }
                                                int keyIndex2;
                                                if(s3.indexOf("0xA")!= -1){
                                                    keyIndex2=Integer.valueOf(s3.substring(3))+0xA0;
                                                }else{
                                                    keyIndex2 = Integer.valueOf(s3);
                                                }

                                                int keyIndex3 = 0;
                                                //判断是否还有下一组+
                                                if(s2.indexOf("+") != -1){
                                                    String s4 = s2.substring(s2.indexOf("+") + 1);
                                                    if(s4.indexOf("0xA")!= -1){
                                                        keyIndex3=Integer.valueOf(s4.substring(3))+0xA0;
                                                    }else{
                                                        keyIndex3 = Integer.valueOf(s4);
                                                    }
                                                }

                                                if (keyIndex1 == -1 || keyIndex1 == -2 || keyIndex1 == 1 || keyIndex1 == 2) {
                                                    mouseEvent.x = mImageCursor.getX();
                                                    mouseEvent.y = mImageCursor.getY();
                                                    if (keyIndex1 == 1) {
                                                        // 左键单击
                                                        mouseEvent.set_leftButton(false);
                                                    } else if (keyIndex1 == 2) {
                                                        // 右键单击
                                                        mouseEvent.set_RightButton(false);
                                                    } else {
                                                        mouseEvent.set_scroll((byte) 0);
                                                    }
                                                    WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                } else {
                                                    long downTime = SystemClock.uptimeMillis();
                                                    KeyEvent keyEvent = new KeyEvent(downTime,downTime,KeyEvent.ACTION_UP,keyIndex1,0);
                                                    WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                }

                                                if (keyIndex2 == -1 || keyIndex2 == -2 || keyIndex2 == 1 || keyIndex2 == 2) {
                                                    mouseEvent.x = mImageCursor.getX();
                                                    mouseEvent.y = mImageCursor.getY();
                                                    if (keyIndex2 == 1) {
                                                        // 左键单击
                                                        mouseEvent.set_leftButton(false);
                                                    } else if (keyIndex2 == 2) {
                                                        // 右键单击
                                                        mouseEvent.set_RightButton(false);
                                                    } else {
                                                        mouseEvent.set_scroll((byte) 0);
                                                    }
                                                    WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                } else {
                                                    long downTime = SystemClock.uptimeMillis();
                                                    KeyEvent keyEvent = new KeyEvent(downTime,downTime,KeyEvent.ACTION_UP,keyIndex2,0);
                                                    WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                }

                                                if(keyIndex3 != 0){
                                                    if (keyIndex3 == -1 || keyIndex3 == -2 || keyIndex3 == 1 || keyIndex3 == 2) {
                                                        mouseEvent.x = mImageCursor.getX();
                                                        mouseEvent.y = mImageCursor.getY();
                                                        if (keyIndex3 == 1) {
                                                            // 左键单击
                                                            mouseEvent.set_leftButton(false);
                                                        } else if (keyIndex3 == 2) {
                                                            // 右键单击
                                                            mouseEvent.set_RightButton(false);
                                                        } else {
                                                            mouseEvent.set_scroll((byte) 0);
                                                        }
                                                        WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                    } else {
                                                        long downTime = SystemClock.uptimeMillis();
                                                        KeyEvent keyEvent = new KeyEvent(downTime,downTime,KeyEvent.ACTION_UP,keyIndex3,0);
                                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onActionMove(MotionEvent event) {
                                    if (IsKeyDrag){
                                        Config.keyEvent_time=0;
                                        // 仅处理手指的移动
                                        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                                            moveX = event.getX(0) * (float)multiple;
                                            moveY = event.getY(0) * (float)multiple;
                                            float dx = moveX - downX;
                                            float dy = moveY - downY;
                                            // The cursor follows the finger relative to where this
                                            // touch began, starting from where the previous drag
                                            // ended. Example: lastMouseX 500, downX 100 and moveX
                                            // 160 give 560. The result is clamped to
                                            // 0..SCREEN_WIDTH and 0..SCREEN_HEIGHT.
                                            mouseEventX = lastMouseX + dx;
                                            mouseEventY = lastMouseY + dy;

                                            // X坐标处理
                                            if (mouseEventX <= 0) {
                                                mouseEventX = 0;
                                            } else if (mouseEventX >= SCREEN_WIDTH) {
                                                mouseEventX = (float) SCREEN_WIDTH;
                                            }
                                            // Y坐标处理
                                            if (mouseEventY <= 0) {
                                                mouseEventY = 0;
                                            } else if (mouseEventY >= SCREEN_HEIGHT) {
                                                mouseEventY = (float) SCREEN_HEIGHT;
                                            }

                                            // x_rel and y_rel are the step since the previous move
                                            // event, not since touch down. A lastMoveX of 0 is
                                            // read as "no previous move", so the first move after
                                            // a release sends a zero step. A finger at exactly x 0
                                            // is read the same way.
                                            if (lastMoveX != 0) {
                                                // 计算位置差值
                                                mouseEvent.x_rel = moveX - lastMoveX;
                                                mouseEvent.y_rel = moveY - lastMoveY;
                                            } else {
                                                mouseEvent.x_rel = 0;
                                                mouseEvent.y_rel = 0;
                                            }
                                            mouseEvent.x = (mouseEventX);
                                            mouseEvent.y = (mouseEventY);

                                            lastMoveX = moveX;
                                            lastMoveY = moveY;
                                            updateCursorPosition(mouseEventX, mouseEventY);
                                            WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                        }
                                    }
                                }
                            });
                        }
                    }//for循环完毕
                    if(editVKb.size() > 0){
                        // Tracks whether each direction key is held (1) or released (0). This way
                        // each direction sends one down and one up per threshold crossing, not one
                        // per position update.
                        Map<String, Integer> keyMap = new HashMap<>();
                        keyMap.put("DirectionUp", 0);
                        keyMap.put("DirectionLeft", 0);
                        keyMap.put("DirectionRight", 0);
                        keyMap.put("DirectionDown", 0);
                        // The joystick position starts from the first collected entry. The
                        // DirectionUp entry then supplies Y and the DirectionLeft entry supplies
                        // X. Entries with other identifications are ignored, and a missing
                        // direction keeps code 0.
                        int Joyx = editVKb.get(0).getX();
                        int Joyy = editVKb.get(0).getY();

                        int kdn = 0;
                        int kup = 0;
                        int krg = 0;
                        int klf = 0;
                        for(int i = 0; i< editVKb.size(); i++){
                            if(editVKb.get(i).getGameIdentification().equals("DirectionUp")){
                                // Direction codes go through parseInt without the "0xA" or '+'
                                // handling the buttons use. A non-numeric value throws, and the
                                // catch at the end then leaves the joystick out while the buttons
                                // already added stay.
                                kup = Integer.parseInt(editVKb.get(i).getKeyIndex());
                                Joyy = editVKb.get(i).getY();
                            }else if(editVKb.get(i).getGameIdentification().equals("DirectionDown")){
                                kdn = Integer.parseInt(editVKb.get(i).getKeyIndex());
                            }else if(editVKb.get(i).getGameIdentification().equals("DirectionLeft")){
                                Joyx = editVKb.get(i).getX();
                                klf = Integer.parseInt(editVKb.get(i).getKeyIndex());
                            }else if(editVKb.get(i).getGameIdentification().equals("DirectionRight")){
                                krg = Integer.parseInt(editVKb.get(i).getKeyIndex());
                            }
                        }
                        int JoySize = AppUtil.dip2px(PlayGameActivity.this,135);
                        JoystickView2 joyStick = new JoystickView2(PlayGameActivity.this);
                        final int finalKup = kup;
                        final int finalKdn = kdn;
                        final int finalKlf = klf;
                        final int finalKrg = krg;
                        joyStick.setOnJoystickListener(new JoystickView2.OnJoystickListener() {
                            @Override
                            public void onPosition(float x, float y) {
                                Log.w("PlayGameActivity","stick x="+x+"  y="+y);
                                // Negative y means up. Going past 0.5 in either direction presses
                                // that direction's key, and coming back between 0 and 0.5 releases
                                // it. Up/down and left/right are tracked separately, so a diagonal
                                // holds two keys at once.
                                if(y <= -0.5 && y < 0){
                                    if(keyMap.get("DirectionUp")!= 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, finalKup, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionUp", 1);
                                    }
                                }
                                if(y >= -0.5 && y < 0){
                                    if(keyMap.get("DirectionUp")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKup, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionUp", 0);
                                    }
                                }
                                if(y >= 0.5 && y > 0){
                                    if(keyMap.get("DirectionDown")!= 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, finalKdn, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionDown", 1);
                                    }
                                }
                                if(y < 0.5 && y > 0){
                                    if(keyMap.get("DirectionDown")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKdn, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionDown", 0);
                                    }
                                }
                                if(x <= -0.5 && x < 0){
                                    if(keyMap.get("DirectionLeft")!= 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, finalKlf, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionLeft", 1);
                                    }
                                }
                                if(x >= -0.5 && x < 0){
                                    if(keyMap.get("DirectionLeft")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKlf, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionLeft", 0);
                                    }
                                }
                                if(x >= 0.5 && x > 0){
                                    if(keyMap.get("DirectionRight")!= 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, finalKrg, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionRight", 1);
                                    }
                                }
                                if(x < 0.5 && x > 0){
                                    if(keyMap.get("DirectionRight")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKrg, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionRight", 0);
                                    }
                                }
                                // At the exact centre of an axis, both keys of that axis are
                                // released.
                                if(y == 0){
                                    if(keyMap.get("DirectionUp")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKup, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionUp", 0);
                                    }
                                    if(keyMap.get("DirectionDown")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKdn, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionDown", 0);
                                    }
                                }
                                if(x == 0){
                                    if(keyMap.get("DirectionRight")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKrg, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionRight", 0);
                                    }
                                    if(keyMap.get("DirectionLeft")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKlf, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionLeft", 0);
                                    }
                                }
                            }

                            @Override
                            public void onVibrator() {
                                // Vibrates only when isShock is set, and then regardless of the
                                // system haptic setting.
                                if (isShock)
                                    joyStick.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                            }
                        });
                        joyStick.setX((int) (Joyx*Globe.landscapeScaleWidht));
                        // The joystick sits 60 px below its scaled Y, and its size is 135 dp.
                        joyStick.setY((int) (Joyy*Globe.landscapeScaleHeight)+60);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(JoySize, JoySize);
                        NetworkKeyboard.addView(joyStick,layoutParams);
                    }
                }
            }
        }catch (Exception e){
            // Any exception while parsing or building stops the remaining entries. Views added
            // before that point stay on screen.
            e.printStackTrace();
        }
    }
}
