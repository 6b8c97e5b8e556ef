/*
 * Header colour styles. Each constant pairs a background colour with a text colour, as ARGB ints
 * read by the header view.
 */
package com.selmelia.android.powersdk.web.nav;

import android.graphics.Color;

/**
 * Colours of the web header: background and text.
 */
public enum NavStyleEnum {
    White(Color.WHITE, 0xFF222222);

    private final int background;
    private final int textColor;

    NavStyleEnum(int background, int textColor) {
        this.background = background;
        this.textColor = textColor;
    }

    public int getBackground() {
        return background;
    }

    public int getTextColor() {
        return textColor;
    }
}
