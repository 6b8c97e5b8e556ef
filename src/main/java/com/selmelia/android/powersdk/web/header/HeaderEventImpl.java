package com.selmelia.android.powersdk.web.header;

import com.selmelia.android.powersdk.web.interfaces.IHeaderEvent;

/**
 * Header events that leave every click to the header's own handling; override what a page needs.
 */
public class HeaderEventImpl implements IHeaderEvent {
    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public void onRightClick() {
    }
}
