/*
 * Modes for removing red, blue, both or neither from an image, each with a fixed int value from 0
 * to 3.
 */
package net.quatenex.netstudy.wrongnote.enums;

public enum  WipeMode {
    /**
     * description:  图片去除红蓝信息的模式
     */
    WIPE_NONE(0),
    WIPE_RED(1),
    WIPE_BLUE(2),
    WIPE_RED_BLUE(3);

    public int value;

    WipeMode(int value){
        this.value = value;
    }

}
