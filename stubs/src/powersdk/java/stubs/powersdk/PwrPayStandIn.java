package stubs.powersdk;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteCustomService;
import com.selmelia.android.powersdk.web.utils.AgentWebUtils;

/**
 * Stand-in for the Alipay and WeChat pay SDKs behind /pay/pay (compiled into the powersdk app):
 * every payment answers unpaid, fn({status: fail, msg: 未支付}).
 */
@Route(path = RouterConstant.ROUTE_PAY)
public class PwrPayStandIn extends PwrRouteCustomService {

    @Override
    public void aliPay(Activity activity, WebView webView, String payStr, boolean useAlipayApp, String fn) {
        unpaid(webView, fn);
    }

    @Override
    public void wxPay(Context context, WebView webView, String extraStr, String fn) {
        unpaid(webView, fn);
    }

    private static void unpaid(WebView webView, String fn) {
        JSONObject result = new JSONObject();
        result.put("status", "fail");
        result.put("msg", "未支付");
        AgentWebUtils.runJavascript(webView, fn + "(" + result.toJSONString() + ")");
    }
}
