/*
 * Router-registered service whose run call triggers PwrWrongUtil.initWrongNote(), ignoring its
 * context, target class name, params and callback. The init and refreshLocalData overrides do
 * nothing.
 */
package net.quatenex.netstudy.wrongnote.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;

import net.quatenex.netstudy.wrongnote.wrong.PwrWrongUtil;

/**
 * The router finds this service by the path constant, not by the class name.
 */
@Route(path = RouterConstant.ROUTE_INIT_WRONG)
public class PwrInitWrongImpl implements PwrRouteService {
    @Override
    public void run(final Context context, final String targetClassName, final JSONObject params, final PwrCommonCallBack callBack) {
        PwrWrongUtil.initWrongNote();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void refreshLocalData() {

    }

}
