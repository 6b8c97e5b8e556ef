package net.quatenex.netstudy.wrongnote.widget.graffiti;

/**
 * 涂鸦参数：形状（0 线条，1 矩形框选）、画笔颜色、虚线颜色、画笔宽度、缩放范围
 */
public class GraffitiViewConfig {
    private int shape;
    private int strokeColor;
    private int dottedColor;
    private float strokeWidth;
    private float minZoom;
    private float maxZoom;

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getDottedColor() {
        return dottedColor;
    }

    public void setDottedColor(int dottedColor) {
        this.dottedColor = dottedColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
