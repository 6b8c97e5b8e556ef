/*
 * Turns a JSON launch request into a player screen. play reads data.type and data.Authorization,
 * stores a bearer token through PWRDataUtil, then passes the videoParams object as a string to
 * vodWatch for "vod" or to reviewWatch for "review". Both build an Intent for
 * KhVideoPlayerActivity carrying string extras. vodWatch first checks a result code and shows a
 * failure tip when the code isn't accepted.
 */
package net.quatenex.videoplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selmelia.android.powersdk.component.ui.dialog.PwrWarnUtil;
import com.selmelia.android.powersdk.component.util.PWRDataUtil;

import net.quatenex.videoplayer.KhVideoPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayUtil {

    public static void play(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("data");
            String type = data.getString("type");

            // A missing Authorization becomes an empty string, so the stored value is then just
            // "Bearer ".
            String Authorization = data.optString("Authorization");
            String authorized = "Bearer " + Authorization;
            // The token is stored before the type is checked, so it is kept even when no player
            // opens.
            PWRDataUtil.setData("kehou_authorization", authorized);

            JSONObject videoParams = data.optJSONObject("videoParams");
            // Types other than vod and review do nothing. A missing data or type throws before the
            // token is stored, while a missing videoParams throws here, after it is stored; both
            // are caught below.
            if ("vod".equals(type)) {
                VideoPlayUtil.vodWatch(context, videoParams.toString());
            } else if ("review".equals(type)) {
                reviewWatch(context, videoParams.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 跳转视频播放页面 点播视频
     */
    public static void vodWatch(final Context context, final String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.optString("result");
            // Only NO_RECORD and HAS_RECORD open the player; any other result, including an empty
            // one, is shown as the failure text.
            if ("NO_RECORD".equals(result) || "HAS_RECORD".equals(result)) {
                Intent intent = new Intent(context, KhVideoPlayerActivity.class);
                intent.putExtra("title", jsonObject.optString("videoTitle"));
                intent.putExtra("url", jsonObject.optString("videoFile"));
                intent.putExtra("uploadUrl", jsonObject.optString("uploadUrl"));
                // watchPosition and intervalTime are passed as strings, whatever their JSON type.
                intent.putExtra("watchPos", jsonObject.optString("watchPosition"));
                intent.putExtra("intervalTime", jsonObject.optString("intervalTime"));
                context.startActivity(intent);
            } else {
                PwrWarnUtil.showFail(context, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转视频播放页面
     */
    public static void reviewWatch(final Context context, final String videoParams) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(videoParams);
        } catch (Exception e) {
            Log.e("zzzzz", "reviewWatch: " + e);
        }
        // A null or unparsable videoParams string leaves jsonObject null, so a failure tip is
        // shown instead of starting the player.
        if (jsonObject == null) {
            PwrWarnUtil.showFail(context, "视频参数为空");
            return;
        }
        String videoTitle = jsonObject.optString("videoTitle");
        String videoFile = jsonObject.optString("videoFile");

        // The review path passes only title and url, with no upload, position or interval extras.
        Intent intent = new Intent(context, KhVideoPlayerActivity.class);
        intent.putExtra("title", videoTitle);
        intent.putExtra("url", videoFile);
        context.startActivity(intent);
    }

}
