/*
 * Parses one Set-Cookie header value into name, value, domain and expiry, and mirrors the result
 * into CookieUtil using the application from PWRContextUtil. An expired cookie is removed from
 * CookieUtil and null is returned; any other cookie is stored there and returned. Only the Domain
 * and Expires attributes are read from the header text.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket.bean;

import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.page.utils.CookieUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("serial")
public class SocketHttpCookie implements Serializable {
    private String name;
    private String value;
    private String domain;
    private Date expires;

    /**
     * Example: "sid=abc; Domain=.x.com" gives name "sid", value "abc", domain ".x.com" and no
     * expiry. Text with no '=' makes index -1, so substring throws; URLHttpResponse.loadData
     * catches that and skips the value.
     */
    public static SocketHttpCookie parseCookie(String cookStr) {
        SocketHttpCookie socketHttpCookie = new SocketHttpCookie();
        int index = cookStr.indexOf('=');
        socketHttpCookie.setName(cookStr.substring(0, index));

        int index2 = cookStr.indexOf(';');
        // With no ';' (index2 is -1) or a ';' before the first '=', the value runs to the end:
        // "a=b" gives index 1, index2 3, value "b".
        if (index + 1 > index2) {
            index2 = cookStr.length();
        }
        socketHttpCookie.setValue(cookStr.substring(index + 1, index2));

        // The match ignores case, and index > 0 ignores a match at position 0. The +7 skips
        // the text "Domain=".
        String lowerCookStr = cookStr.toLowerCase(Locale.ROOT);
        index = lowerCookStr.indexOf("domain=");
        if (index > 0) {
            index2 = cookStr.indexOf(';', index + 7);
            // With no ';' after the attribute, the domain runs to the end of the string.
            if (index + 7 > index2) {
                index2 = cookStr.length();
            }
            socketHttpCookie.setDomain(cookStr.substring(index + 7, index2));
        }

        index = lowerCookStr.indexOf("expires=");
        if (index > 0) {
            index2 = cookStr.indexOf(';', index + 8);
            if (index + 8 > index2) {
                index2 = cookStr.length();
            }
            // The text is parsed with the Date(String) constructor, which throws
            // IllegalArgumentException on text it cannot read, so the whole cookie is then skipped
            // by the caller.
            socketHttpCookie.setExpires(new Date(cookStr.substring(index + 8, index2)));
        }

        // an already expired cookie is removed instead of stored
        if (socketHttpCookie.getExpires() != null && socketHttpCookie.getExpires().getTime() < new Date().getTime()) {
            CookieUtil.removeCookie(socketHttpCookie.getName(), socketHttpCookie.getDomain(), PWRContextUtil.getApplication());
            return null;
        }

        // A cookie without Expires keeps a null expiry and is still stored here.
        CookieUtil.setCookie(socketHttpCookie.getName(), socketHttpCookie.getValue(), socketHttpCookie.getExpires(), socketHttpCookie.getDomain(), PWRContextUtil.getApplication());
        return socketHttpCookie;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    public static void main(String[] args) throws ParseException {
        System.out.println(new Date("Thu, 27 Jul 2017 11:46:04 GMT"));
    }

}
