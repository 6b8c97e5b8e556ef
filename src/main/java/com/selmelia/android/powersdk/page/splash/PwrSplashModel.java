/*
 * Fetches the login-page configuration from the server, turns the JSON into a PwrLoginConfig and
 * spreads the result over several stores. getConfig runs the request on an IO thread and handles
 * the reply on the main thread. On success, analysisConfig maps the top-level fields, the ucConfig
 * block and the tab list, then replaces the channel, tag, channel-tag and second-tag rows kept for
 * the current environment id. The parsed config is then pushed into the shared PwrEnvConfigManager
 * and cached as JSON in preferences, under a key built from the selected region, which
 * getLocalConfig reads back. The listener receives onSuccess with the config or onFail with a
 * message.
 */
package com.selmelia.android.powersdk.page.splash;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseModel;
import com.selmelia.android.powersdk.base.bean.PwrChannel;
import com.selmelia.android.powersdk.base.bean.PwrChannelTag;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrSecondTag;
import com.selmelia.android.powersdk.base.bean.PwrTab;
import com.selmelia.android.powersdk.base.bean.PwrTabProperty;
import com.selmelia.android.powersdk.base.bean.PwrTag;
import com.selmelia.android.powersdk.base.constant.PwrAppConstant;
import com.selmelia.android.powersdk.base.database.greendao.PwrChannelDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrChannelTagDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSecondTagDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrTagDb;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseObserver;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.page.PWRApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 启动页面总配置
 */
public class PwrSplashModel extends PWRBaseModel {

    /**
     * Preference store shared by all instances of this class; saveLocalConfig reaches it through
     * getPreferenceModel, while getLocalConfig obtains its own instance.
     */
    private static PwrPreferenceModel preferenceModel;

    /**
     * Creates the store from the application on the first call and returns the same instance on
     * later calls, so callers should use this method rather than the field.
     */
    private static PwrPreferenceModel getPreferenceModel() {
        if (preferenceModel == null) {
            preferenceModel = PwrPreferenceModel.instance(PWRContextUtil.getApplication());
        }
        return preferenceModel;
    }

    /**
     * Passes 1 and the app id to the login page request; the whole chain is asynchronous, so this
     * method returns before any listener call happens.
     */
    public void getConfig(PWRBaseApiListener<PwrLoginConfig> listener) {
        PWRApiService apiService = PWRBaseHttpUtil.getLdApiService(PWRApiService.class);
        apiService.loginPage(1, PwrAppConstant.APP_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PWRBaseObserver<JSONObject>() {
                    @Override
                    public void onSuccess(PWRBaseResponse<JSONObject> value) throws Exception {
                        JSONObject data = value.getData();
                        // An empty data object is reported as a server data error even though the
                        // response itself succeeded; nothing is parsed or stored in that case.
                        if (PwrValidateUtil.isEmpty(data)) {
                            if (listener != null) {
                                listener.onFail("服务器返回数据错误");
                            }
                        } else {
                            // Parsing also rewrites the channel and tag tables, so if a later step
                            // throws, those rows may already be replaced when the listener gets
                            // onFail with an empty message.
                            try {
                                // 解析配置
                                PwrLoginConfig loginConfig = analysisConfig(data);
                                // 获取用户中心地址
                                PwrEnvConfigManager.getInstance().setLoginConfig(loginConfig);
                                // When loginConfig is null the manager gets an empty user-centre
                                // URL, and the flush value below falls back to 0.
                                PwrEnvConfigManager.getInstance().setUcUrl(loginConfig != null ? loginConfig.getUcUrl() : "");

                                int flushWork = loginConfig != null ? loginConfig.getFlushWork() : 0;
                                PwrEnvConfigManager.getInstance().setFlushWork(flushWork);

                                // The config is cached only after the manager is updated, so a
                                // failure while saving still leaves this response's in-memory
                                // settings in place.
                                saveLocalConfig(loginConfig);
                                if (listener != null) {
                                    listener.onSuccess(loginConfig);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    listener.onFail("");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        if (listener != null) {
                            // Network and HTTP errors are passed on using the message carried by
                            // the wrapped exception.
                            listener.onFail(e.message);
                        }
                    }
                });
    }


    /**
     * 解析配置
     *
     * @param data
     * @throws JSONException
     */
    public PwrLoginConfig analysisConfig(JSONObject data) throws JSONException {
        // Returns null only for null input; any other input yields a non-null config, even when
        // the body cannot be mapped onto the bean.
        if (data == null) {
            return null;
        }
        PwrLoginConfig loginConfig = null;
        // Mapping failures are swallowed and replaced by an empty config, so the separate
        // ucConfig, tab and channel steps below still run on the raw JSON.
        try {
            loginConfig = JSON.parseObject(data.toJSONString(), PwrLoginConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loginConfig == null) {
            loginConfig = new PwrLoginConfig();
        }
        // A blank user-centre URL from the server is replaced with a fixed fallback address, so
        // callers read a non-blank URL.
        if (PwrValidateUtil.isBlank(loginConfig.getUcUrl())) {
            loginConfig.setUcUrl("http://mytest.example");
        }

        // The ucConfig block overrides the public key, the verification-code flag and the login
        // mode; when the block is absent, those fields keep whatever the bean mapping produced,
        // and getIntValue gives 0 for a missing showVerificationCode.
        JSONObject ucConfigJson = data.getJSONObject("ucConfig");
        if (ucConfigJson != null) {
            loginConfig.setPublicKey(PwrJsonUtil.getNotNullString(ucConfigJson, "pkey"));
            loginConfig.setShowVerificationCode(ucConfigJson.getIntValue("showVerificationCode"));
            loginConfig.setLoginMode(PwrJsonUtil.getNotNullString(ucConfigJson, "loginMode"));
        }

        // 解析首页tab列表json串
        dealTabList(loginConfig, data);

        // The current environment id scopes every database write below: rows are deleted and
        // re-inserted per environment, so each environment's stored channels and tags stay apart.
        String scope = PwrEnvConfigManager.getInstance().getEnvId();
        // 处理频道和标签
        dealChannelAndTag(loginConfig, scope);

        // 处理二级标签
        dealSecondTag(loginConfig, scope);

        return loginConfig;
    }

    /**
     * 保存二级标签到本地
     *
     * @param loginConfig
     * @param scope
     */
    private void dealSecondTag(PwrLoginConfig loginConfig, String scope) {
        // Existing rows for this scope are deleted before the list is checked, so an empty list
        // from the server clears the stored second tags.
        List<PwrSecondTag> secondTagList = loginConfig.getSecondTagList();
        PwrSecondTagDb.getInstance().deleteByOwnerId(scope);
        if (!PwrValidateUtil.isEmpty(secondTagList)) {
            int i = 0;
            for (PwrSecondTag secondTag : secondTagList) {
                secondTag.setOwnerId(scope);
                // displayOrder follows list position starting at 1 and replaces any order from the
                // server; three tags get 1, 2 and 3.
                secondTag.setDisplayOrder(++i);
            }
            PwrSecondTagDb.getInstance().addBatch(secondTagList);
        }
    }

    /**
     * 保存频道和标签到本地
     *
     * @param loginConfig
     * @param scope
     */
    private void dealChannelAndTag(PwrLoginConfig loginConfig, String scope) {
        List<PwrChannel> channelList = loginConfig.getChannelList();

        // All three tables are cleared for the scope before insertion, so the stored state mirrors
        // the latest response rather than merging with older rows.
        PwrChannelDb.getInstance().deleteByEnvId(scope);
        PwrTagDb.getInstance().deleteByEnvId(scope);
        PwrChannelTagDb.getInstance().deleteByEnvId(scope);

        List<PwrChannelTag> channelTagList = new ArrayList<>();
        List<PwrTag> tagList = new ArrayList<>();
        if (!PwrValidateUtil.isEmpty(channelList)) {
            for (PwrChannel channel : channelList) {
                channel.setOwnerId(scope);
                String channelId = channel.getChannelId();
                List<PwrTag> curTagList = channel.getTagList();

                // Numbering restarts for each channel: a channel with tags a and b, followed by a
                // channel with tag c, gives a=1, b=2 and c=1.
                int i = 0;
                for (PwrTag tag : curTagList) {
                    tag.setDisplayOrder(++i);
                    tag.setOwnerId(scope);
                    // A join row links each tag to its channel by channel id and tag code, while
                    // the tag itself is added to tagList once for each channel that contains it.
                    PwrChannelTag channelTag = new PwrChannelTag();
                    channelTag.setOwnerId(scope);
                    channelTag.setChannelId(channelId);
                    channelTag.setTagCode(tag.getTagCode());
                    channelTagList.add(channelTag);
                }
                tagList.addAll(curTagList);
            }
        }
        // The three batches are inserted after the loop: channels first, then tags, then the
        // channel-to-tag links.
        PwrChannelDb.getInstance().addBatch(channelList);
        PwrTagDb.getInstance().addBatch(tagList);
        PwrChannelTagDb.getInstance().addBatch(channelTagList);
    }

    /**
     * 解析首页tab列表json串
     *
     * @param loginConfig
     * @param data
     */
    private void dealTabList(PwrLoginConfig loginConfig, JSONObject data) {
        // Tabs are built field by field from tabList rather than through bean mapping; an empty
        // array yields an empty list instead of leaving the tab list unset.
        JSONArray tabListJson = data.getJSONArray("tabList");
        if (PwrValidateUtil.isEmpty(tabListJson)) {
            loginConfig.setTabList(new ArrayList<>());
        } else {
            List<PwrTab> tabList = new ArrayList<>();
            for (int i = 0; i < tabListJson.size(); i++) {
                JSONObject tabJson = tabListJson.getJSONObject(i);
                // Null entries are skipped, so the tab count can be smaller than the array size.
                if (tabJson == null) {
                    continue;
                }
                PwrTab tab = new PwrTab();
                tab.setTabId(tabJson.getIntValue("tabId"));
                tab.setCode(PwrJsonUtil.getNotNullString(tabJson, "tabNo"));
                // Order comes from the server's displayOrder field, not from the position in the
                // array.
                tab.setDisplayOrder(tabJson.getIntValue("displayOrder"));

                // The key is spelled propertieList in the JSON; tabs without it get no property
                // object.
                JSONArray propertyJsonArray = tabJson.getJSONArray("propertieList");
                if (!PwrValidateUtil.isEmpty(propertyJsonArray)) {
                    PwrTabProperty property = getProperty(propertyJsonArray);
                    tab.setTabProperty(property);
                }

                tabList.add(tab);
            }
            loginConfig.setTabList(tabList);
        }
    }

    /**
     * 获取tab属性
     *
     * @param propertyJsonArray
     * @return
     */
    private PwrTabProperty getProperty(JSONArray propertyJsonArray) {
        // Each element is a jsonCode/jsonValue pair, and the code picks which field of the one
        // shared PwrTabProperty receives the value. A later pair with the same code overwrites an
        // earlier one, and unknown codes are ignored.
        if (PwrValidateUtil.isEmpty(propertyJsonArray)) {
            return null;
        }
        PwrTabProperty property = new PwrTabProperty();
        for (int i = 0; i < propertyJsonArray.size(); i++) {
            JSONObject propertyJson = propertyJsonArray.getJSONObject(i);
            String jsonCode = PwrJsonUtil.getNotNullString(propertyJson, "jsonCode");
            String jsonValue = PwrJsonUtil.getNotNullString(propertyJson, "jsonValue");
            switch (jsonCode) {
                case "tab_effect":
                    property.setTabEffect(jsonValue);
                    break;
                case "icon_pic_url":
                    property.setPicUrl(jsonValue);
                    break;
                case "icon_word":
                    property.setWord(jsonValue);
                    break;
                case "icon_color":
                    property.setWordColor(jsonValue);
                    break;
                case "icon_pic_url_select":
                    property.setPicUrlSel(jsonValue);
                    break;
                case "icon_color_select":
                    property.setWordColorSel(jsonValue);
                    break;
                case "app_id":
                    property.setAppId(jsonValue);
                    break;
                case "webview_tabs":
                    property.setWebViewTabs(jsonValue);
                    break;
                case "webview_url":
                    property.setWebViewUrl(jsonValue);
                    break;
                case "redirect_url":
                    property.setRedirectUrl(jsonValue);
                    break;
                case "showRule":
                    // Non-numeric values fall back to 0: "2" gives 2, "two" gives 0.
                    int showRule = 0;
                    try {
                        showRule = Integer.parseInt(jsonValue);
                    } catch (Exception e) {
                        showRule = 0;
                    }
                    property.setShowRule(showRule);
                    break;
                case "visit_mode":
                    // Uses the same fallback to 0 as showRule when the value is not an integer.
                    int visitMode = 0;
                    try {
                        visitMode = Integer.parseInt(jsonValue);
                    } catch (Exception e) {
                        visitMode = 0;
                    }
                    property.setVisitMode(visitMode);
                    break;
                case "visitType":
                    property.setVisitType(jsonValue);
                    break;
                case "targetAppId":
                    property.setTargetAppId(jsonValue);
                    break;
                default:
                    break;
            }
        }
        return property;
    }

    /**
     * Reads the cached config for the currently selected region; returns null when nothing is
     * cached or the stored JSON cannot be parsed, so callers must handle null.
     */
    public static PwrLoginConfig getLocalConfig() {
        PwrPreferenceModel pwrPreferenceModel = PwrPreferenceModel.instance(PWRContextUtil.getApplication().getApplicationContext());
        if (pwrPreferenceModel == null) {
            return null;
        } else {
            // The region defaults to "000000" and forms the same key that saveLocalConfig writes,
            // so a config saved under one region is not found after the region changes.
            String selectedRegion = pwrPreferenceModel.getString("pwr.selectedRegion", "000000");
            String loginConfigJson = pwrPreferenceModel.getString("loginConfig_" + selectedRegion, "");
            if (PwrValidateUtil.isBlank(loginConfigJson)) {
                return null;
            } else {
                PwrLoginConfig loginConfig = null;
                try {
                    loginConfig = JSONObject.parseObject(loginConfigJson, PwrLoginConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return loginConfig;
            }
        }
    }

    /**
     * Stores the config under the same loginConfig_ plus region key that getLocalConfig reads,
     * overwriting the previous entry for that region.
     */
    public static void saveLocalConfig(PwrLoginConfig loginConfig) {
        // 缓存登录配置
        String selectedRegion = getPreferenceModel().getString("pwr.selectedRegion", "000000");
        getPreferenceModel().putString("loginConfig_" + selectedRegion, JSONObject.toJSONString(loginConfig));
    }

}
