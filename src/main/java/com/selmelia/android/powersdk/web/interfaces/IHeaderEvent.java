package com.selmelia.android.powersdk.web.interfaces;

/**
 * Clicks on the web header. onBack and onClose return true when they handled the click.
 */
public interface IHeaderEvent {
    boolean onBack();

    boolean onClose();

    void onRightClick();
}
