/*
 * Gson model of the on-screen key layout. The outer object holds the entry list. Each ListBean is
 * one key, with its identification, label, key-code text, position and size, drag and press-lock
 * flags, scale, and normal and selected image URLs. Gson fills the fields through the
 * SerializedName keys, and they are exposed through getters only.
 */
package com.Spark.Cloud.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务端下发的屏幕虚拟按键布局（GetGameVirKeyboard 的 Data）。
 * KeyIndex：键码（十进制），"0xA5" 形式（0xA0 + 5），"a+b(+c)" 组合键，
 * 鼠标 1 左键 / 2 右键 / -1、-2 滚轮，3333 弹出软键盘；
 * 带 GameIdentification（DirectionUp/Down/Left/Right）的条目组成方向摇杆。
 */
public class VirtualKeyListBean {

    /**
     * Stays null when the JSON has no List key, so callers must check before iterating.
     */
    @SerializedName("List")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        @SerializedName("GameIdentification")
        private String gameIdentification;
        @SerializedName("KeyName")
        private String keyName;
        /**
         * Kept as text because this one field carries decimal codes, hex codes and combinations;
         * turning it into numbers is up to whoever reads the bean.
         */
        @SerializedName("KeyIndex")
        private String keyIndex;
        @SerializedName("X")
        private int x;
        @SerializedName("Y")
        private int y;
        @SerializedName("W")
        private int w;
        @SerializedName("H")
        private int h;
        /**
         * Absent flags stay false; an absent Scale or coordinate stays 0.
         */
        @SerializedName("IsKeyDrag")
        private boolean isKeyDrag;
        @SerializedName("IsPressLock")
        private boolean isPressLock;
        @SerializedName("Scale")
        private float scale;
        /**
         * Null when the entry has no Image object; the same holds for SelectedImage.
         */
        @SerializedName("Image")
        private ImageBean image;
        @SerializedName("SelectedImage")
        private ImageBean selectedImage;

        public String getGameIdentification() {
            return gameIdentification;
        }

        public String getKeyName() {
            return keyName;
        }

        public String getKeyIndex() {
            return keyIndex;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public boolean isKeyDrag() {
            return isKeyDrag;
        }

        public boolean isPressLock() {
            return isPressLock;
        }

        public float getScale() {
            return scale;
        }

        public ImageBean getImage() {
            return image;
        }

        public ImageBean getSelectedImage() {
            return selectedImage;
        }
    }

    public static class ImageBean {
        @SerializedName("Url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
