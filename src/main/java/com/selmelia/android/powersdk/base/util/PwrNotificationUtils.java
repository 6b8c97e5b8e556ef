/*
 * Wraps the system NotificationManager for the app. It creates channels, checks whether
 * notifications or a single channel are enabled, and opens the matching settings screen. It also
 * turns a pushed JSON message into a vibration, a sound and a status-bar notification.
 * createPushNotification drives that path: it parses title, content and pushNoticeParamJson and
 * builds a deep-link Intent from the scheme, package and path in PwrEnvConfigManager. It then
 * calls doVibration, playVoice and showNotification in that order. One lazily fetched static
 * NotificationManager is shared, and each method that uses it calls createManager first. Vibration
 * and sound are each limited to once per two minutes by static timestamps, unless playVoice is
 * asked to ring every time.
 */
package com.selmelia.android.powersdk.base.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PwrNotificationUtils {

    private static final String TAG = "NotificationUtils";

    /**
     * 本工具创建的通知栏id
     */
    private static final int NOTIFICATION_ID = 1314312973;

    /**
     * Filled once by createManager from the application context and reused by every later call.
     */
    private static NotificationManager notificationMgr;

    /**
     * Returns early once set, so repeated calls cost nothing; the first call needs
     * PWRContextUtil.getApplication() to be available.
     */
    public static void createManager() {
        if(notificationMgr != null){
            return;
        }
        notificationMgr = (NotificationManager) PWRContextUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void createNotificationChannel(String channelId, String channelName,
                                                 int importance, boolean ableVoice, boolean ableShake) {
        // Requires API 26 (O) or later, since NotificationChannel exists only from there.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableVibration(ableShake);
        // A null sound silences the channel; with ableVoice true the channel keeps the system
        // default sound.
        if(!ableVoice) {
            channel.setSound(null, null);
        }
        NotificationManager nm = (NotificationManager) PWRContextUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not change its importance or sound, so
        // the values from the first call stay in effect.
        nm.createNotificationChannel(channel);
        PWRLogUtil.debug(TAG,"创建了channelId：" + channelId + "channelName："+ channelName + "的通知通道");
    }

    /**
     * 通知是否开启，传入channelId时同时判断该通知通道是否开启
     * @param context
     * @param channelId
     * @return
     */
    public static boolean isNotificationEnabled(Context context, String channelId) {
        if(context == null){
            return false;
        }
        // The app-level switch is read first, and a channel can only narrow it.
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PwrValidateUtil.isBlank(channelId)) {
            createManager();
            NotificationChannel channel = notificationMgr.getNotificationChannel(channelId);
            // An unknown channelId falls back to the app-level result instead of reporting
            // disabled.
            if(channel == null){
                return isEnabled;
            }
            // For example, app notifications on but the channel set to none by the user gives
            // false.
            return isEnabled && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return isEnabled;
    }

    /**
     * 跳转到设置页面
     * @param context
     * @param isApp 是否要应用的整体通知设置页面
     * @param channelId
     */
    public static void goToSetting(Context context, boolean isApp, String channelId) {
        if(context == null){
            return;
        }
        Intent localIntent = new Intent();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later, isApp selects the app page or the single-channel page, and only
                // the channel page gets EXTRA_CHANNEL_ID.
                localIntent.setAction(isApp?Settings.ACTION_APP_NOTIFICATION_SETTINGS:Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                if(!isApp){
                    localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0
                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // From Lollipop up to O these literal app_package and app_uid extras are passed in
                // place of the EXTRA_APP_PACKAGE constant that the O branch uses.
                localIntent.putExtra("app_package", context.getPackageName());
                localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                localIntent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
        }catch (Exception ex){
            ex.printStackTrace();
            // Any failure while building the intent falls back to the app's general details page.
            localIntent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK allows starting from a non-Activity context such as the application.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }

    /**
     * 推送通知回调
     * @param context
     * @param message  		推送的String类型的message
     */
    public static void createPushNotification(Context context, String message){
        if(context == null){
            return;
        }
        // A finishing Activity context is rejected, so no vibration, sound or notification starts
        // from a closing screen.
        if(context instanceof Activity &&
                ((Activity) context).isFinishing()){
            return;
        }
        PWRLogUtil.debug(TAG,"推送返回的message内容："+message);
        if(PwrValidateUtil.isBlank(message)){
            PWRLogUtil.debug(TAG,"推送返回的message内容为空");
            return;
        }
        // The literal msgNotice is both the channel id for the sound lookup in playVoice and the
        // notification channel on O and later, so that channel must have been created, for example
        // through createNotificationChannel.
        String notifyClass = "msgNotice";
        JSONObject messageJson = JSON.parseObject(message);
        String title = PwrJsonUtil.getNotNullString(messageJson, "title");
        String content = PwrJsonUtil.getNotNullString(messageJson, "content");
        // pushNoticeParamJson may be absent; the query value is then empty.
        JSONObject pwrNoticeParam = messageJson.getJSONObject("pushNoticeParamJson");
        //点击跳转到webview页面的intent
        Intent intent = new Intent();
        String appPkgName = PwrEnvConfigManager.getInstance().getAppPkgName();
        intent.setData(Uri.parse(PwrEnvConfigManager.getInstance().getPushScheme() + "://"
                + appPkgName + PwrEnvConfigManager.getInstance().getPushPath() + "?pushNoticeParamJson="
                + (pwrNoticeParam == null ? "" : Uri.encode(pwrNoticeParam.toJSONString()))));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //震动
        doVibration(context);
        //声音
        playVoice(context, notifyClass, false);
        //通知栏
        showNotification(context, notifyClass, intent, title, content);
    }

    /**
     * 创建一个Notification，不显示且不播报
     * @param context
     * @param channelId
     * @param intent
     * @param contentTitle
     * @param contentText
     * @return
     */
    public static Notification  createNotification(Context context, String channelId, Intent intent,
                                                       String contentTitle, String contentText){
        if(context == null){
            return null;
        }
        // A random request code keeps each PendingIntent separate, so a new push does not replace
        // the target of an older intent; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // A blank title becomes empty, while contentText is passed through as given.
        if (PwrValidateUtil.isBlank(contentTitle)) {
            contentTitle = "";
        }
        //小图标和大图标
        int smallIcon = PwrEnvConfigManager.getInstance().getNotificationIcon();
        // No notification can be built without a configured icon, so null is returned and
        // showNotification posts nothing.
        if(smallIcon == 0){
            PWRLogUtil.debug(TAG,"smallIcon未设置，通知栏的小图标必须要设置");
            return null;
        }
        // The large icon is decoded from the same resource id as the small icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), smallIcon);

        // On O and later the channel id is bound to the builder; older versions use the
        // constructor without a channel.
        NotificationCompat.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new NotificationCompat.Builder(context, channelId) :
                new NotificationCompat.Builder(context);
        // Sound and vibration are left empty on the notification itself, since the push path
        // produces them through doVibration and playVoice. setOnlyAlertOnce keeps updates quiet,
        // and BigTextStyle shows the full text when expanded.
        return builder.setContentIntent(pendingIntent)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setWhen(System.currentTimeMillis())
                .setTicker(contentText)
                .setAutoCancel(true)
                .setLights(0x00FF00, 1000, 300)
                .setSound(null)
                .setVibrate(new long[]{})
                .setOnlyAlertOnce(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .build();
    }

    /**
     * 创建一个通知栏
     * @param context
     * @param channelId app
     * @param intent
     * @param contentTitle
     * @param contentText
     */
    private static void showNotification(Context context, String channelId, Intent intent,
                                         String contentTitle, String contentText){
        // Nothing is posted when createNotification returns null, that is, for a null context or a
        // missing icon.
        Notification notification = createNotification(context, channelId, intent, contentTitle, contentText);
        if(notification == null){
            return;
        }
        createManager();
        if(notificationMgr != null){
            // Every notification is posted under one fixed id with no tag, so each new push
            // replaces the previous one in the status bar.
            notificationMgr.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 震动
     * @param context
     */
    public static void doVibration(Context context){
        // lastVibrateTime starts at 0, so the first call passes the gap test; after that,
        // vibration is allowed again only when more than 120000 ms have passed.
        boolean canVibrate = (System.currentTimeMillis() - lastVibrateTime) > TWO_MINUTES;
        boolean isShakeEnable = PwrEnvConfigManager.getInstance().isShakeEnable();
        PWRLogUtil.debug(TAG,"isShakeEnable："+ isShakeEnable);
        //上次震动的间隔不到2分钟或不允许震动
        if(!(canVibrate && isShakeEnable)){
            PWRLogUtil.debug(TAG,"上次震动的时间间隔不到2分钟或不允许震动");
            return;
        }
        //本次可震动且可震动
        lastVibrateTime = System.currentTimeMillis();
        // Only an allowed vibration moves the window forward; rejected calls leave lastVibrateTime
        // unchanged.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A single 500 ms pulse.
        vibrator.vibrate(500);
    }

    /**
     * 2分钟吧
     */
    private static final long TWO_MINUTES = 2 * 60 * 1000;

    /**
     * Shared by every caller of doVibration and held only in memory, so the window starts over
     * with the process.
     */
    private static long lastVibrateTime = 0L;

    /**
     * Updated on each call that passes the gap test, before the sound switch is checked.
     */
    private static long lastPlayTime = 0L;

   /**
     * 播放声音
     * @param context
     * @param channelId channelId用于判断该通知通道设置的云端推送的声音
     * @param ableTone true 每次发通知都响铃；false 两次响铃间隔最少2分钟
     */
    public static void playVoice(Context context, String channelId, boolean ableTone){
        PWRLogUtil.debug(TAG,"是否每次都播放声音："+ableTone);
        //上次播放的时间间隔不到2分钟且不是每次都允许播放，则不响铃
        if(!ableTone && !((System.currentTimeMillis() - lastPlayTime) > TWO_MINUTES)){
            PWRLogUtil.debug(TAG,"上次播放的时间间隔不到2分钟，本次不播放声音");
            return;
        }
        //设置上次播放铃声的时间
        lastPlayTime = System.currentTimeMillis();
        boolean isSoundEnable = PwrEnvConfigManager.getInstance().isSoundEnable();

        PWRLogUtil.debug(TAG,"isSoundEnable："+ isSoundEnable);
        // The timestamp was already updated, so a call made while sound is disabled still starts a
        // new two-minute window.
        if(!isSoundEnable){
            PWRLogUtil.debug(TAG,"不允许播放声音");
            return;
        }
        Ringtone ringtone = null;
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On O and later, a channel that is not blocked and has its own sound replaces the
            // default notification sound; otherwise the system default is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PwrValidateUtil.isBlank(channelId)) {
                createManager();
                //通过渠道id获取声音Uri
                NotificationChannel channel = notificationMgr.getNotificationChannel(channelId);
                if(channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE
                        && channel.getSound() != null){
                    uri = channel.getSound();
                }
            }
            if (uri != null) {
                PWRLogUtil.debug(TAG,"声音播放uri：" + uri.toString());
            }
            ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone == null) {
                PWRLogUtil.debug(TAG,"ringtone对象为空");
                return;
            }
            if(ringtone.isPlaying()){
                PWRLogUtil.debug(TAG,"正在播放声音，跳过本次播放");
                return;
            }
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.error(TAG,e.toString());
            // On any failure, a ringtone that was already obtained is stopped.
            if(ringtone != null){
                ringtone.stop();
            }
        }
    }



// ============================ 获取showNotification创建的通知 ===================================


    /**
     * 获得指定的通知栏
     * @param tag
     * @return
     */
    public static Notification getNotification(String tag){
        // Blank tags are rejected; a match needs both the fixed NOTIFICATION_ID and the given tag.
        if(PwrValidateUtil.isBlank(tag)){
            return null;
        }
        Notification notification = null;
        createManager();
        try {
            StatusBarNotification[] statusBarNotifications = null;
            // getActiveNotifications exists only from API 23 (M); below that the array stays null
            // and the method returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarNotifications = notificationMgr.getActiveNotifications();
            }
            if (statusBarNotifications == null || statusBarNotifications.length == 0) {
                return null;
            }
            for (StatusBarNotification sbn : statusBarNotifications) {
                if (sbn != null) {
                    // The first match wins.
                    if (NOTIFICATION_ID == sbn.getId() && tag.equals(sbn.getTag())) {
                        notification = sbn.getNotification();
                        break;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        PWRLogUtil.debug(TAG,"获得的指定通知栏消息：" + notification);
        return notification;
    }

    /**
     * 获得应用所有的tag不同的通知栏
     * @param context
     * @return
     */
    public static Set<Notification> getAllNotifications(Context context){
        if(context == null){
            return null;
        }
        createManager();
        // Returns null, not an empty set, when the package name is blank or nothing is active; if
        // an exception occurs during the scan, the set built so far is still returned.
        Set<Notification> notificationSet = new HashSet<>();
        String currentPackageName = context.getPackageName();
        PWRLogUtil.debug(TAG,"当前包名："+ currentPackageName);
        if(PwrValidateUtil.isBlank(currentPackageName)){
            return null;
        }
        Set<String> tagSet = new HashSet<>();
        try {
            StatusBarNotification[] statusBarNotifications = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarNotifications = notificationMgr.getActiveNotifications();
            }
            if (statusBarNotifications == null || statusBarNotifications.length == 0) {
                return null;
            }
            for (StatusBarNotification sbn : statusBarNotifications) {
                if (sbn != null) {
                    // Counts only this app's notifications with the fixed id, keeping one per
                    // distinct tag; a null tag counts as one tag.
                    if (!currentPackageName.equals(sbn.getPackageName())) {
                        continue;
                    }
                    if (NOTIFICATION_ID == sbn.getId()) {
                        String tag = sbn.getTag();
                        if (!tagSet.contains(tag)) {
                            tagSet.add(tag);
                            notificationSet.add(sbn.getNotification());
                        }
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The set is turned into JSON only for the debug log.
        PWRLogUtil.debug(TAG,"应用所有的通知栏："+ JSON.toJSONString(notificationSet));
        return notificationSet;
    }

    /**
     * 取消所有通知栏
     */
    public static void cancelAllNotification(){
        // cancelAll clears every notification this app posted, not only those using
        // NOTIFICATION_ID.
        createManager();
        try {
            notificationMgr.cancelAll();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 取消目标的通知栏
     */
    public static void cancelNotification(String tag){
        // Removes only the notification posted with this tag and the fixed id; a blank tag does
        // nothing.
        if(PwrValidateUtil.isBlank(tag)){
            return;
        }
        createManager();
        try {
            notificationMgr.cancel(tag, NOTIFICATION_ID);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
