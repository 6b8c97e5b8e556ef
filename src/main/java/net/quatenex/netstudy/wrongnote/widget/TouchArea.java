/*
 * Regions of a crop rectangle that a touch can hit: four corners and four edges, clockwise from
 * the top-left, then the centre and outside, coded 0 to 9.
 */
package net.quatenex.netstudy.wrongnote.widget;

public enum TouchArea {
    LEFT_TOP(0),//左上角
    TOP_LINE(1),//上横边
    RIGHT_TOP(2),//右上角
    RIGHT_LINE(3),//右竖边
    RIGHT_BOTTOM(4),//右下角
    BOTTOM_LINE(5),//下横边
    LEFT_BOTTOM(6),//左下角
    LEFT_LINE(7),//左竖边
    CENTER(8),//中心区域
    OUT_OF_RANGE(9);//区域外

    private int value;

    private TouchArea(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Compares the codes; a null area throws NullPointerException.
     */
    public boolean equalsValue(TouchArea area){
        return value == area.getValue();
    }
}
