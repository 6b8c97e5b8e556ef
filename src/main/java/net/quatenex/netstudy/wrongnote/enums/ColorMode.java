package net.quatenex.netstudy.wrongnote.enums;

public enum ColorMode {
    /**
     * description: 颜色选择
     * GRAY  灰度
     * COLOR 彩色
     */
    GRAY(0),
    COLOR(1);

    /**
     * The plain int form of each mode, starting at 0.
     */
    public int value;

    ColorMode(int value){
        this.value = value;
    }
}
