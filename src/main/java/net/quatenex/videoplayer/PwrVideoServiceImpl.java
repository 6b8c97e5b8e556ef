/*
 * Registers under the video route and, when run, passes the params JSON as a string to
 * VideoPlayUtil.play; toPage and callBack are not used, and the other two methods do nothing.
 */
package net.quatenex.videoplayer;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;

import net.quatenex.videoplayer.utils.VideoPlayUtil;

@Route(path = RouterConstant.ROUTE_START_VIDEO)
public class PwrVideoServiceImpl implements PwrRouteService {

    @Override
    public void run(Context activity, String toPage, JSONObject params, PwrCommonCallBack callBack) {
        VideoPlayUtil.play(activity,params.toJSONString());
    }

    @Override
    public void refreshLocalData() {

    }

    @Override
    public void init(Context context) {

    }


}
