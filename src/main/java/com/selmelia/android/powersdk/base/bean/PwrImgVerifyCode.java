/*
 * Carries one image challenge for verification, either the slider form or the single-image form
 * named in the class comment. verifyCodeWay records which form it is, though this class defines no
 * values for it. All fields are plain, so a fresh object has 0 and null values.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 图形验证码：滑块(bigImage/smallImage及坐标)或文字图片(image)，图片为base64
 */
public class PwrImgVerifyCode implements Serializable {

    private int verifyCodeWay;
    /**
     * Horizontal coordinate that goes with the slider images, with ordinate as its vertical
     * partner; both read 0 when not set.
     */
    private int abscissa;
    private int ordinate;
    private String bigImage;
    private String smallImage;
    private String image;

    public int getVerifyCodeWay() {
        return verifyCodeWay;
    }

    public void setVerifyCodeWay(int verifyCodeWay) {
        this.verifyCodeWay = verifyCodeWay;
    }

    public int getAbscissa() {
        return abscissa;
    }

    public void setAbscissa(int abscissa) {
        this.abscissa = abscissa;
    }

    public int getOrdinate() {
        return ordinate;
    }

    public void setOrdinate(int ordinate) {
        this.ordinate = ordinate;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
