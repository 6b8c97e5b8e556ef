/*
 * Describes one third-party login option of a group space as a serializable bean. It holds an int
 * type, a code, a display name, an image reference, hint texts for the user-name and password
 * inputs, and a registration URL. It has only the default constructor, so every value arrives
 * through a setter.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 集团空间的第三方登录
 */
public class PwrThirdLoginConfig implements Serializable {

    private int type;
    private String code;
    private String name;
    /**
     * Kept as a plain String and passed through untouched.
     */
    private String imgM;
    /**
     * tipUser and tipPwd are separate texts, one for each input field of the login form.
     */
    private String tipUser;
    private String tipPwd;
    private String registerUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgM() {
        return imgM;
    }

    public void setImgM(String imgM) {
        this.imgM = imgM;
    }

    public String getTipUser() {
        return tipUser;
    }

    public void setTipUser(String tipUser) {
        this.tipUser = tipUser;
    }

    public String getTipPwd() {
        return tipPwd;
    }

    public void setTipPwd(String tipPwd) {
        this.tipPwd = tipPwd;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }
}
