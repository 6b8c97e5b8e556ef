/*
 * Looks up and refreshes chat room records for an owner within an environment. Room details are
 * read first from the local room table and only then from the XMPP server. The room list is
 * fetched over HTTP and parsed by dealRoomList, then written back to the table in place of that
 * owner's old rows. Results reach callers through PwrCommonCallBack on the Android main thread.
 */
package com.selmelia.android.powersdk.im.manager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.constant.PwrAppConstant;
import com.selmelia.android.powersdk.base.database.greendao.PwrRoomInfoDb;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseObserver;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.PwrImApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.RoomInfo;

public class PwrRoomManager
{
    private static final String TAG = "PwrRoomManager";

    public PwrRoomManager()
    {
    }

    // 获取聊天室详细信息
    public static PwrRoomInfo getRoomInfo(String envId, String ownerId, String roomId)
    {
        if (PwrValidateUtil.isBlank(roomId))
        {
            PWRLogUtil.debug(TAG, "房间号为空，获取不到聊天室信息");
            return null;
        }
        // 先从本地获取聊天室信息
        List<PwrRoomInfo> localRoomList = getLocalRoomList(envId, ownerId, false);
        PwrRoomInfo result = null;
        // Linear scan of the owner's cached rooms. The first entry whose room id equals the
        // request wins, and entries with a null id are skipped.
        if (!PwrValidateUtil.isEmpty(localRoomList))
        {
            for (PwrRoomInfo info : localRoomList)
            {
                String localRoomId = info.getRoomId();
                if (localRoomId != null && localRoomId.equals(roomId))
                {
                    result = info;
                    break;
                }
            }
        }

        if (result != null)
        {
            PWRLogUtil.debug(TAG, ("本地数据库里有聊天室信息"));
            return result;
        }
        // 本地没有聊天室信息，从tigase获取聊天室信息
        PwrXmppClient xmppClient = PwrXmppHelper.getXmppClient();
        PWRLogUtil.debug(TAG, ("本地没有聊天室信息，从tigase获取信息"));
        RoomInfo roomInfo = null;
        try
        {
            // Any exception from the XMPP query is printed and treated like no info, leaving
            // result null.
            roomInfo = xmppClient.getJoinedRoomInfo(roomId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (roomInfo != null)
        {
            // A room built from server info carries only its id and name. It is not stored
            // locally, so a later call for the same id queries the server again.
            result = new PwrRoomInfo();
            result.setRoomId(roomId);
            result.setRoomName(roomInfo.getName());
        }
        return result;
    }

    public static String getRoomIcon(String ext)
    {
        // Null or unparsable ext gives an empty string. Parsed JSON without logoUrl makes
        // fastjson's getString return null instead. For example, {"logoUrl":"a.png"} gives a.png.
        if (ext == null)
        {
            return "";
        }
        JSONObject extObj = null;
        try
        {
            extObj = JSONObject.parseObject(ext);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (extObj == null)
        {
            return "";
        }
        return extObj.getString("logoUrl");
    }

    // 按用户获取聊天室列表
    public static void getRoomListByCheck(String authorization, String envId, String ownerId, PwrCommonCallBack callBack)
    {
        // Failure is reported only when a callback exists; with a null callback a blank ownerId
        // returns silently.
        if (PwrValidateUtil.isBlank(ownerId) && callBack != null)
        {
            callBack.onFailed(new PwrResults(false, "用户ID为空"));
            return;
        }
    }

    // 本地数据库获取聊天室信息
    public static List<PwrRoomInfo> getLocalRoomList(String envId, String ownerId, boolean needOrder)
    {
        return PwrRoomInfoDb.getInstance().getRoomByOwnerId(envId, ownerId, needOrder);
    }

    /**
     * 从服务器获取聊天室列表
     * 
     * @param callBack
     * @param envId
     * @param ownerId
     */
    public static void getRoomListFromServer(String authorization, String envId, String ownerId,
            final PwrCommonCallBack callBack)
    {
        // This single PwrResults starts as a success and is shared by every outcome below,
        // including the asynchronous observer, which switches it to failure when needed.
        final PwrResults results = new PwrResults(true);
        // Both ids are checked before any request. Each failing check returns without calling
        // onSuccess, and stays silent when there is no callback.
        if (PwrValidateUtil.isBlank(envId))
        {
            if (callBack != null)
            {
                results.setSuccess(false);
                results.setMessage("环境id为空");
                callBack.onFailed(results);
            }
            return;
        }

        if (PwrValidateUtil.isBlank(ownerId))
        {
            if (callBack != null)
            {
                results.setSuccess(false);
                results.setMessage("用户id为空");
                callBack.onFailed(results);
            }
            return;
        }

        // The request runs on the io scheduler and its outcome is observed on the Android main
        // thread. Both observer methods and the database writes inside onSuccess therefore run
        // there.
        PWRBaseHttpUtil.getLdApiService(PwrImApiService.class).getRoomList("", PwrAppConstant.APP_ID, ownerId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PWRBaseObserver<JSONObject>()
                {
                    @Override
                    public void onSuccess(PWRBaseResponse<JSONObject> t) throws Exception
                    {
                        JSONObject data = t.getData();
                        // A response without data counts as a failure and leaves the local table
                        // unchanged.
                        if (data == null)
                        {
                            if (callBack != null)
                            {
                                results.setSuccess(false);
                                results.setMessage("服务器返回数据错误");
                                callBack.onFailed(results);
                            }
                            return;
                        }

                        List<PwrRoomInfo> roomList = dealRoomList(data, envId, ownerId);
                        // Deleting before adding makes the table mirror the server list. When no
                        // rooms come back, the owner's rows are cleared and the callback receives
                        // a null object.
                        PwrRoomInfoDb.getInstance().deleteRoomByOwnerId(envId, ownerId);
                        if (!PwrValidateUtil.isEmpty(roomList))
                        {
                            PwrRoomInfoDb.getInstance().addOrUpdateBatch(roomList);
                        }
                        if (callBack != null)
                        {
                            results.setObject(roomList);
                            callBack.onSuccess(results);
                        }
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e)
                    {
                        if (callBack != null)
                        {
                            results.setSuccess(false);
                            results.setMessage(e.message);
                            callBack.onFailed(results);
                        }
                    }
                });
    }

    private static List<PwrRoomInfo> dealRoomList(JSONObject data, String envId, String ownerId)
    {
        if (data == null)
        {
            return null;
        }
        JSONArray roomArr = data.getJSONArray("roomList");
        // A missing or empty roomList array yields null rather than an empty list; null array
        // entries are skipped below.
        if (PwrValidateUtil.isEmpty(roomArr))
        {
            return null;
        }
        List<PwrRoomInfo> roomList = new ArrayList<>();
        PwrRoomInfo room;
        for (int i = 0; i < roomArr.size(); i++)
        {
            JSONObject roomObj = roomArr.getJSONObject(i);
            if (roomObj != null)
            {
                room = new PwrRoomInfo();
                room.setEnvId(envId);
                room.setOwnerId(ownerId);
                // The server id goes through PwrXmppHelper.getSessionId before being stored, and
                // getRoomInfo later matches against this converted id.
                room.setRoomId(PwrXmppHelper.getSessionId(PwrJsonUtil.getNotNullString(roomObj, "id")));
                room.setRoomName(PwrJsonUtil.getNotNullString(roomObj, "roomName"));
                JSONObject extObj = roomObj.getJSONObject("ext");
                // ext is kept as serialized JSON text, or as an empty string when absent, for
                // getRoomIcon to parse later. A missing creationTime becomes 0 through
                // getLongValue.
                room.setExt(extObj == null ? "" : extObj.toJSONString());
                room.setTime(roomObj.getLongValue("creationTime"));
                roomList.add(room);
            }
        }
        return roomList;
    }

}
