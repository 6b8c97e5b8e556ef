/*
 * Enumerates the three splash-screen layout variants, each giving a numeric code and a display
 * label through its own method bodies.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * @title app开屏页面布局mode:
 */
public enum PwrSplashLayoutEnum {
    ONE {
        @Override
        public int getCode() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "背景+底部小logo、应用名图片、slogan文本";
        }
    },
    TWO {
        @Override
        public int getCode() {
            return 2;
        }

        @Override
        public String getNameValue() {
            return "背景+顶部大logo+底部应用名图片";
        }
    },
    THREE {
        @Override
        public int getCode() {
            return 3;
        }

        @Override
        public String getNameValue() {
            return "背景+顶部slogan图片+底部小logo";
        }
    };


    /**
     * Codes run from 1 to 3 in declaration order, so each equals ordinal() + 1. The enum has no
     * lookup from a code back to a constant.
     */
    public abstract int getCode();

    public abstract String getNameValue();
}
