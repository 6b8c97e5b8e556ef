/*
 * Both methods build the same plain-text intent of title and url from param.data, so sharePicture
 * sends no image, and the page is told success as soon as the chooser starts, whatever the user
 * then picks.
 */
package stubs.powersdk;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteCustomService;
import com.selmelia.android.powersdk.page.web.WebJsInterface;

/**
 * Stand-in for the social share SDKs behind /share/share (compiled into the powersdk app): hands the
 * page's link or picture to the system share sheet and answers the page {status: success}.
 */
@Route(path = RouterConstant.ROUTE_SHARE)
public class PwrShareStandIn extends PwrRouteCustomService {

    @Override
    public void shareHtml(WebView webView, JSONObject param) {
        JSONObject data = param != null && param.getJSONObject("data") != null ? param.getJSONObject("data") : new JSONObject();
        String text = join(data.getString("title"), data.getString("url"));
        share(webView, param, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    @Override
    public void sharePicture(WebView webView, JSONObject param) {
        JSONObject data = param != null && param.getJSONObject("data") != null ? param.getJSONObject("data") : new JSONObject();
        share(webView, param, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, join(data.getString("title"), data.getString("url"))));
    }

    private static String join(String title, String url) {
        return (title != null ? title + " " : "") + (url != null ? url : "");
    }

    private static void share(WebView webView, JSONObject param, Intent intent) {
        webView.getContext().startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        JSONObject result = new JSONObject();
        result.put("status", "success");
        WebJsInterface.callBack(webView, param, result);
    }
}
