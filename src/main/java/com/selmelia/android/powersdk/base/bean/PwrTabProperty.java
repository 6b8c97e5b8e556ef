/*
 * Serializable description of one bottom-menu tab: icon URLs for the normal and selected states,
 * label text and colors, target addresses, app ids, visit mode, show rule and an optional effect.
 * It also carries string constants and two pairs of int codes, one pair for visitMode and one for
 * showRule. isJsonAnimate is derived from tabEffect alone.
 */
package com.selmelia.android.powersdk.base.bean;

import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import java.io.Serializable;

public class PwrTabProperty implements Serializable {
    private static final long serialVersionUID = -5202036960888331216L;
    /**
     * 底部菜单tab的图片地址
     */
    private              String  picUrl;
    /**
     * 底部菜单tab选中后的图片地址
     */
    private              String  picUrlSel;
    /**
     * 底部菜单tab的文字
     */
    private              String  word;
    private              String  wordColor;
    private              String  wordColorSel;
    private              String  webViewUrl;
    /**
     * 跳转应用的应用id
     */
    private              String  targetAppId;
    /**
     * APPID and APP_ID, and likewise REDIRECTURL and REDIRECT_URL, hold different spellings (camel
     * case versus underscores), so neither pair is interchangeable.
     */
    public static final  String  APPID            = "appId";
    public static final  String  NAME             = "name";
    public static final  String  REDIRECTURL      = "redirectUrl";
    //应用id
    private              String  appId;
    //访问模式 - 需要登录才能使用 / 自定义访问
    private              int     visitMode;
    /**
     * visitMode is an int, so a tab whose mode was never set reads 0, which equals
     * MODE_NEED_LOGIN.
     */
    public static final  int     MODE_NEED_LOGIN         = 0;
    public static final  int     MODE_CUSTOM_VISIT       = 1;
    public static final  String  APP_ID                  = "app_id";
    public static final  String  ICON_PIC_URL            = "icon_pic_url";
    public static final  String  ICON_PIC_URL_SELECT     = "icon_pic_url_select";
    public static final  String  ICON_WORD               = "icon_word";
    public static final  String  ICON_COLOR              = "icon_color";
    public static final  String  ICON_COLOR_SELECT       = "icon_color_select";
    public static final  String  TAB_EFFECT              = "tab_effect";
    public static final  String  REDIRECT_URL            = "redirect_url";
    /**
     * Camel case, unlike the underscore keys around it.
     */
    public static final  String  TARGET_APP_ID           = "targetAppId";
    public static final  String  VISIT_MODE              = "visit_mode";
    public static final  String  WEBVIEW_URL             = "webview_url";
    public static final  String  WEBVIEW_TABS            = "webview_tabs";
    public static final  String  VISIT_TYPE              ="visitType";


    public static final  String  SHOW_RULE               ="showRule";
    /**
     * showRule defaults to 0, the value of RULE_ALWAYS_SHOW, when never set.
     */
    public static final  int     RULE_ALWAYS_SHOW        =0;
    public static final  int     RULE_DECIDE_BY_LOGIN    =1;

    private String tabEffect;
    private String visitType;
    private int    showRule;


    public String getPicUrl () {
        return picUrl;
    }

    public void setPicUrl ( String picUrl ) {
        this.picUrl = picUrl;
    }

    public String getPicUrlSel () {
        return picUrlSel;
    }

    public void setPicUrlSel ( String picUrlSel ) {
        this.picUrlSel = picUrlSel;
    }

    public String getWord () {
        return word;
    }

    public void setWord ( String word ) {
        this.word = word;
    }

    public String getWordColor () {
        return wordColor;
    }

    public void setWordColor ( String wordColor ) {
        this.wordColor = wordColor;
    }

    public String getWordColorSel () {
        return wordColorSel;
    }

    /**
     * Public, so it can be written directly as well as through setWebViewTabs; both paths change
     * the same field.
     */
    public String webViewTabs;

    public void setWordColorSel ( String wordColorSel ) {
        this.wordColorSel = wordColorSel;
    }

    public String getWebViewUrl () {
        return webViewUrl;
    }

    public void setWebViewUrl ( String webViewUrl ) {
        this.webViewUrl = webViewUrl;
    }

    public String getTargetAppId () {
        return targetAppId;
    }

    public void setTargetAppId ( String targetAppId ) {
        this.targetAppId = targetAppId;
    }

    public String getAppId () {
        return appId;
    }

    public void setAppId ( String appId ) {
        this.appId = appId;
    }

    public int getVisitMode () {
        return visitMode;
    }

    public void setVisitMode ( int visitMode ) {
        this.visitMode = visitMode;
    }

    public int getShowRule () {
        return showRule;
    }

    public void setShowRule ( int showRule ) {
        this.showRule = showRule;
    }

    /**
     * Declared after the accessors but serialized like every other instance field.
     */
    private String redirectUrl;

    public String getRedirectUrl () {
        return redirectUrl;
    }

    public void setRedirectUrl ( String redirectUrl ) {
        this.redirectUrl = redirectUrl;
    }

    public String getTabEffect () {
        return tabEffect;
    }

    public void setTabEffect ( String tabEffect ) {
        this.tabEffect = tabEffect;
    }

    public String getVisitType(){
        return visitType;
    }
    public void setVisitType(String visitType){
        this.visitType=visitType;
    }

    public String getWebViewTabs () {
        return webViewTabs;
    }

    public void setWebViewTabs ( String webViewTabs ) {
        this.webViewTabs = webViewTabs;
    }

    /**
     * 该显示的地址的图标是否是json的动画
     *
     * @return true 是的 false 不是
     */
    public boolean isJsonAnimate () {
        // Only checks that tabEffect passes PwrValidateUtil's non-blank test; the content is not
        // parsed, so any non-blank value, JSON or not, gives true.
        return !PwrValidateUtil.isBlank( tabEffect );
    }
}
