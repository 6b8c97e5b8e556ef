/*
 * Serializable holder for login and home configuration: login mode, URLs, a public key, a
 * verification-code flag, lists for tabs, menus, districts, channels, tags and third-party logins,
 * plus nested configs. Values go in through setters and come back as stored, with only
 * getLoginMode substituting a default.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization walks every non-null field, so each nested object and list element must itself be
 * Serializable or writing throws NotSerializableException.
 */
public class PwrLoginConfig implements Serializable {
    public final static int GO_LOGIN         = 0;
    public final static int GO_HOME          = 1;
    /**
     * A String, unlike the two int codes above, so compare it with equals rather than ==;
     * THIRD_LOGIN.equals(x) also handles a null x.
     */
    public final static String  THIRD_LOGIN = "0";
    /**
     * 空间对应的集团公钥
     */
    private             String  publicKey;
    private             String  loginMode;
    private             String  registerUrl;
    /**
     * A plain int, so an unset value reads as 0.
     */
    private             int     showVerificationCode;
    private             String  protocolUrl;
    private             PwrPrivacy             privacy;    //隐私政策
    private             PwrForgot              forgot;     //忘记密码
    private             List<PwrThirdLoginConfig> thirdLogin;   //集团空间的第三方登录
    private             List<PwrTab>           tabList;    //底部菜单
    private List<PwrMyMenu> myMenuList; // 我的系统菜单
    private             List<PwrDistInfo>      distList;
    private             List<PwrChannel>       channelList;  //频道列表
    private             List<PwrSecondTag>     secondTagList;  //消息分组及二级标签列表
    private PwrWxbConfig           wxbConfig;    //微信包配置
    private PwrXmpp                xmppServer;

    private PwrVerInfo verInfo;
    private String     ucUrl; // 企业的uc
    /**
     * indexMode and flushWork are ints as well and read as 0 when never set.
     */
    private int indexMode; // 首页的模型
    private int flushWork;
    private PwrMinio                minio;      //minio配置

    /**
     * The fixed id keeps earlier serialized instances readable after compatible field additions.
     */
    private static final long serialVersionUID = -8347757062903180317L;

    public String getLoginMode () {
        // The only getter that replaces null: a never-set mode reads as an empty string, so string
        // methods can be called on it directly; every other getter may return null.
        return loginMode == null ? "" : loginMode;
    }

    public void setLoginMode ( String loginMode ) {
        this.loginMode = loginMode;
    }

    public String getProtocolUrl () {
        return protocolUrl;
    }

    public void setProtocolUrl ( String protocolUrl ) {
        this.protocolUrl = protocolUrl;
    }

    public PwrPrivacy getPrivacy () {
        return privacy;
    }

    public void setPrivacy ( PwrPrivacy privacy ) {
        this.privacy = privacy;
    }

    public PwrForgot getForgot () {
        return forgot;
    }

    public void setForgot ( PwrForgot forgot ) {
        this.forgot = forgot;
    }

    public int getShowVerificationCode () {
        return showVerificationCode;
    }

    public void setShowVerificationCode ( int showVerificationCode ) {
        this.showVerificationCode = showVerificationCode;
    }

    public PwrVerInfo getVerInfo () {
        return verInfo;
    }

    public void setVerInfo ( PwrVerInfo verInfo ) {
        this.verInfo = verInfo;
    }

    public String getUcUrl () {
        return ucUrl;
    }

    public void setUcUrl ( String ucUrl ) {
        this.ucUrl = ucUrl;
    }

    public List<PwrTab> getTabList () {
        // Returns the stored list itself, not a copy, so changing it changes this config; the same
        // holds for every list getter here.
        return tabList;
    }

    public void setTabList ( List<PwrTab> tabList ) {
        this.tabList = tabList;
    }

    public List<PwrDistInfo> getDistList () {
        return distList;
    }

    public void setDistList ( List<PwrDistInfo> distList ) {
        this.distList = distList;
    }

    public PwrWxbConfig getWxbConfig () {
        return wxbConfig;
    }

    public void setWxbConfig ( PwrWxbConfig wxbConfig ) {
        this.wxbConfig = wxbConfig;
    }

    public PwrXmpp getXmppServer () {
        return xmppServer;
    }

    public void setXmppServer ( PwrXmpp xmppServer ) {
        this.xmppServer = xmppServer;
    }

    public List<PwrChannel> getChannelList () {
        return channelList;
    }

    public void setChannelList ( List<PwrChannel> channelList ) {
        this.channelList = channelList;
    }

    public List<PwrSecondTag> getSecondTagList () {
        return secondTagList;
    }

    public void setSecondTagList ( List<PwrSecondTag> secondTagList ) {
        this.secondTagList = secondTagList;
    }

    public String getRegisterUrl () {
        return registerUrl;
    }

    public void setRegisterUrl ( String registerUrl ) {
        this.registerUrl = registerUrl;
    }

    public int getIndexMode () {
        return indexMode;
    }

    public void setIndexMode ( int indexMode ) {
        this.indexMode = indexMode;
    }

    public int getFlushWork () {
        return flushWork;
    }

    public void setFlushWork ( int flushWork ) {
        this.flushWork = flushWork;
    }

    public String getPublicKey () {
        return publicKey;
    }

    public void setPublicKey ( String publicKey ) {
        this.publicKey = publicKey;
    }

    public List<PwrThirdLoginConfig> getThirdLogin () {
        return thirdLogin;
    }

    public void setThirdLogin ( List<PwrThirdLoginConfig> thirdLogin ) {
        this.thirdLogin = thirdLogin;
    }

    public PwrMinio getMinio () {
        return minio;
    }

    public void setMinio ( PwrMinio minio ) {
        this.minio = minio;
    }

    public List<PwrMyMenu> getMyMenuList () {
        return myMenuList;
    }

    public void setMyMenuList ( List<PwrMyMenu> myMenuList ) {
        this.myMenuList = myMenuList;
    }
}
