/*
 * Single-method listener that receives whether a checked picture was judged clear.
 */
package net.quatenex.netstudy.wrongnote.callback;

/**
 * Description: 检测图片清晰度的回调
 */
public interface CheckImageClarityCallback {
    void onPictureClear(boolean isClear);
}
