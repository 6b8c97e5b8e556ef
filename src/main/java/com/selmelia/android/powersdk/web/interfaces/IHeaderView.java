package com.selmelia.android.powersdk.web.interfaces;

/**
 * The header over a web page: back, title, close and an optional right button.
 */
public interface IHeaderView {
    /**
     * @param visibility View.VISIBLE or View.GONE
     */
    void changeHeaderStatus(int visibility);

    void createHeaderRightBtn(int resId);

    void setTitle(String title);
}
