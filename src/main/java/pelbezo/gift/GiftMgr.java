/*
 * Holds the gift catalogue and the user's balance in one shared instance, filled from JSON that
 * the gift service returns. onLoginOK fetches the list and then the balance on one worker thread,
 * and balanceQuery fetches only the balance. Network calls and parsing stay on those workers,
 * while the stored balance and every GiftViewController callback are handed to the main activity's
 * UI thread. The image, name and price maps are keyed by GUID and guarded by this object's
 * monitor, since a worker writes them while the UI reads them.
 */
package pelbezo.gift;

import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * Gifts of the class (礼物): the gift list and the user's balance come from the gift service
 * (GlobalSetting.m_strGiftURL, JSON); a gift costs balance, so with no balance the user is sent to
 * the charge page (m_bIntoCharge) and the balance is asked for again on return.
 */
public class GiftMgr {
    private static GiftMgr _instance = new GiftMgr();

    public static GiftMgr getInstance() {
        return _instance;
    }

    /**
     * Set when the charge page was opened; the main screen queries the balance when it comes back.
     */
    public boolean m_bIntoCharge = false;

    private boolean m_bEnableModule = true;
    private GiftViewController m_pVC = null;
    private int m_nBalance = 0;
    /**
     * TreeMaps keep GUID order, so the copied name map makes the gift buttons appear sorted by
     * GUID.
     */
    private final Map<String, GiftImageData> m_GiftImgMap = new TreeMap<String, GiftImageData>();
    private final Map<String, String> m_GiftNameMap = new TreeMap<String, String>();
    private final Map<String, Integer> m_GiftPriceMap = new TreeMap<String, Integer>();

    private GiftMgr() {
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void setVC(GiftViewController vc) {
        m_pVC = vc;
    }

    public void startInital() {
        m_nBalance = 0;
        m_bIntoCharge = false;
    }

    public void onLoginOK() {
        // With the module off or gifts not allowed, neither the list nor the balance is fetched,
        // so the balance stays 0.
        if (!m_bEnableModule || !iMeetingApp.getInstance().canSendGift())
            return;
        new Thread("GiftMgr.giftList") {
            @Override
            public void run() {
                JSONObject json = requestJson("list");
                if (json != null)
                    onGiftList(json.optJSONArray("gifts"));
                queryBalanceNow();
            }
        }.start();
    }

    public void leaveMeeting() {
        m_nBalance = 0;
        m_bIntoCharge = false;
    }

    public void balanceQuery() {
        if (!m_bEnableModule)
            return;
        new Thread("GiftMgr.balanceQuery") {
            @Override
            public void run() {
                queryBalanceNow();
            }
        }.start();
    }

    private void queryBalanceNow() {
        JSONObject json = requestJson("balance");
        // No response or no field gives 0; a gift priced 0 is then still sendable, since 0 >= 0.
        final int nBalance = json == null ? 0 : json.optInt("balance", 0);
        // When there is no main activity the Runnable is dropped, so m_nBalance keeps its old
        // value and the view is not told.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                m_nBalance = nBalance;
                if (m_pVC != null)
                    m_pVC.onBalanceChanged(nBalance);
            }
        });
    }

    private void onGiftList(JSONArray gifts) {
        if (gifts == null)
            return;
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.optJSONObject(i);
            if (gift == null)
                continue;
            // A gift without a guid is stored under the empty key, and a repeated GUID overwrites
            // the earlier name and price.
            final String strGUID = gift.optString("guid", "");
            synchronized (this) {
                m_GiftNameMap.put(strGUID, gift.optString("name", ""));
                m_GiftPriceMap.put(strGUID, gift.optInt("price", 0));
            }
            // The image is fetched blocking on this worker and outside the lock; a failed download
            // makes no image entry, while a failed decode leaves an entry with m_bLoad false.
            ByteBuffer[] content = new ByteBuffer[1];
            String strImgURL = gift.optString("img", "");
            if (!strImgURL.isEmpty() && VPUtils.doGetHTTPContent(strImgURL, "", new Integer[1], content) && content[0] != null) {
                byte[] bytes = new byte[content[0].remaining()];
                content[0].get(bytes);
                getOrCreate(strGUID).setBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
        }
        final Map<String, String> names;
        synchronized (this) {
            // A copy is passed so the UI thread can iterate it without the lock while workers may
            // still write the map.
            names = new TreeMap<String, String>(m_GiftNameMap);
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (m_pVC != null)
                    m_pVC.onGiftListChanged(names);
            }
        });
    }

    private JSONObject requestJson(String strAction) {
        String strURL = GlobalSetting.getInstance().m_strGiftURL;
        // With no configured URL no request is made and null comes back, which means no gift list
        // and a balance of 0.
        if (strURL.isEmpty())
            return null;
        // Parameters are appended with & when the base already has a query: a base "svc?k=1" with
        // action list becomes "svc?k=1&action=list&webUserID=" plus this user's web id.
        strURL += (strURL.contains("?") ? "&" : "?") + "action=" + strAction + "&webUserID=" + MeetingMgr.myWebUserID();
        ByteBuffer[] content = new ByteBuffer[1];
        if (!VPUtils.doGetHTTPContent(strURL, "", new Integer[1], content) || content[0] == null)
            return null;
        try {
            // The bytes are decoded as UTF-8; malformed JSON is logged as a warning and treated
            // like a failed request.
            return new JSONObject(Charset.forName("UTF-8").decode(content[0]).toString());
        } catch (JSONException e) {
            VPLog.logW("gift %s parse failed msg=%s", strAction, e.getMessage());
            return null;
        }
    }

    private static void runOnUi(Runnable r) {
        if (iMeetingApp.getInstance().getMainActivity() != null)
            iMeetingApp.getInstance().getMainActivity().runOnUiThread(r);
    }

    private GiftImageData getOrCreate(String strGUID) {
        synchronized (this) {
            GiftImageData data = m_GiftImgMap.get(strGUID);
            if (data == null) {
                data = new GiftImageData();
                m_GiftImgMap.put(strGUID, data);
            }
            return data;
        }
    }

    public GiftImageData getOneGiftImgData(String strGUID) {
        synchronized (this) {
            return m_GiftImgMap.get(strGUID);
        }
    }

    /**
     * A gift is sent only when the balance covers its price; otherwise the charge page opens.
     */
    public boolean canSendGift(String strGUID) {
        Integer nPrice;
        synchronized (this) {
            nPrice = m_GiftPriceMap.get(strGUID);
        }
        // An unknown GUID, which has no price, is refused; otherwise equality is enough, e.g.
        // balance 10 buys price 10 but not 11.
        return nPrice != null && m_nBalance >= nPrice;
    }
}
