package com.selmelia.android.powesdk.album.entity;

/**
 * 贴在图片上的文字及其颜色
 */
public class PwrIMGText {
    private final String text;
    private final int color;

    public PwrIMGText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
