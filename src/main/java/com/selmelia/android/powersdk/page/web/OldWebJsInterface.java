package com.selmelia.android.powersdk.page.web;

import com.selmelia.android.powersdk.web.interfaces.IHeaderView;

/**
 * The bridge under the name older pages use ("androidInterface"), with the same methods as
 * JsBridge.
 */
public class OldWebJsInterface extends WebJsInterface {
    public OldWebJsInterface(IHeaderView iHeaderView) {
        super(iHeaderView);
    }
}
