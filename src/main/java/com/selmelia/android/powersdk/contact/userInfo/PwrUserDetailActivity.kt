/*
 * Shows one contact's detail page, reached by route path with a user id. initView first draws the
 * header and list from locally stored info. initData then requests the personal info through the
 * view model, and both callbacks replace userDetail and call refreshPersonalInfo, which refills
 * the shared dataList, rebinds and redraws. Collapsing the app bar fades a fixed toolbar to white
 * and switches scrolling between the custom scroll view and the inner list. The send button passes
 * a single-session parameter object to a chat route service.
 */
package com.selmelia.android.powersdk.contact.userInfo

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.selmelia.android.powersdk.base.PwrEnvConfigManager
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService
import com.selmelia.android.powersdk.base.util.PwrIconUtil
import com.selmelia.android.powersdk.base.util.PwrShapeUtils
import com.selmelia.android.powersdk.component.log.PWRLogUtil
import com.selmelia.android.powersdk.component.toast.PWRToastUtil
import com.selmelia.android.powersdk.component.util.PWRUiUtil
import com.selmelia.android.powersdk.component.util.PwrValidateUtil
import com.selmelia.android.powersdk.contact.BR
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.R2
import com.selmelia.android.powersdk.contact.bean.PwrKeyValueDto
import com.selmelia.android.powersdk.contact.bean.PwrUserDetail
import com.selmelia.android.powersdk.contact.databinding.PwrAcUserDetailBinding

/**
 * userId and userType carry ARouter's Autowired annotation. initData reads userId, so it must be
 * filled before that runs.
 */
@Route(path = "/contact/userDetail")
class PwrUserDetailActivity : PWRBaseActivity<PwrAcUserDetailBinding, PwrUserDetailViewModel>() {

    companion object {
        private val TAG = PwrUserDetailActivity::class.java.simpleName
    }

    @JvmField
    @BindView(R2.id.appBarLayout)
    var appBarLayout: AppBarLayout? = null

    @JvmField
    @BindView(R2.id.bottomLayout)
    var bottomLayout: LinearLayout? = null

    @JvmField
    @BindView(R2.id.nestedScrollView)
    var nestedScrollView: PwrCustomNestedScrollView? = null

    @JvmField
    @BindView(R2.id.fixedToolBar)
    var fixedToolBar: LinearLayout? = null

    @JvmField
    @BindView(R2.id.iconIv)
    var iconIv: ImageView? = null

    @JvmField
    @BindView(R2.id.recyclerView)
    var recyclerView: RecyclerView? = null

    @JvmField
    @BindView(R2.id.sendBtn)
    var sendBtn: Button? = null

    private var userDetailAdapter: PwrUserDetailAdapter? = null

    private var userDetail: PwrUserDetail? = null

    /**
     * One list object is cleared and refilled in place on every refresh. It is given to the
     * adapter when the adapter is created and again through setList afterwards.
     */
    private val dataList = ArrayList<ArrayList<PwrKeyValueDto>>()

    /**
     * Keeps the current listener so refreshHeaderView can remove it before adding a new one.
     * Without this, every refresh would stack one more listener on the app bar.
     */
    private var offsetChangedListener: AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>? =
        null

    @Autowired
    @JvmField
    var userId: String? = null
    @Autowired
    @JvmField
    var userType: Int = 0

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.pwr_ac_user_detail
    }

    override fun initVariableId(): Int {
        return BR.userDetailViewModel
    }

    override fun initView() {
        super.initView()

        initResource()

        // Local info fills the screen before the network answers. It can be null, in which case
        // refreshHeaderView only installs the scroll listener and leaves the icon alone.
        userDetail = PwrUserDetailModel.getLocalPersonalInfo(userId)
        binding?.userDetail = userDetail

        refreshHeaderView()

        initRecyclerView()
    }

    override fun initData() {
        super.initData()

        // With no userId the page logs, shows a toast and closes, and the return keeps the request
        // from being sent.
        if (userId == null) {
            PWRLogUtil.error(TAG, "userId为空")

            PWRToastUtil.showToastShort(this, "userId为空")

            finish()
            return
        }

        // The request uses the logged-in user's mobile cookie. Success and failure both end in
        // refreshPersonalInfo, so the page is redrawn either way.
        viewModel!!.getPersonalInfo(loginedUser.mobileCookie, userId, object : PwrCommonCallBack {
            override fun onSuccess(result: PwrResults) {
                userDetail = result.`object` as PwrUserDetail?

                refreshPersonalInfo()
            }

            override fun onFailed(result: PwrResults) {
                // A toast appears only for a non-blank message.
                if (!PwrValidateUtil.isBlank(result.message))
                    PWRToastUtil.showToastLong(
                        this@PwrUserDetailActivity,
                        result.message
                    )

                // The failed result's object is still taken as the detail. If it is null, dataList
                // stays empty and the header icon keeps its last image.
                userDetail = result.`object` as PwrUserDetail?

                refreshPersonalInfo()
            }

        })
    }

    /**
     * Gives the send button a rounded rectangle in the main color with a 4dp corner radius.
     */
    private fun initResource() {
        // 圆角
        val radius = PWRUiUtil.dp2px(4f)

        // 对话按钮
        val color = resources.getColor(R.color.pwr_main)
        PwrShapeUtils.setRectangleShape(this.sendBtn, color, radius)
    }

    fun refreshPersonalInfo() {
        dataList.clear()

        // Rows are copied from infoList only when it is non-null, so a missing list leaves the
        // page empty rather than failing.
        if (userDetail?.infoList != null) dataList.addAll(userDetail?.infoList!!)

        binding?.userDetail = userDetail

        refreshHeaderView()

        initRecyclerView()

        // 判断消息模块是否被引入
        val isIncludeMsgModule = PwrEnvConfigManager.getInstance().isIncludeMsgModule
        // The bottom bar holding the send button is shown only when the environment config reports
        // the message module as included.
        bottomLayout!!.visibility = if (isIncludeMsgModule) View.VISIBLE else View.GONE
    }

    private fun mock() {
        userDetail = PwrUserDetail()
        userDetail?.userId = userId

        userDetail?.name = "张三"

        userDetail?.imgPath = "https://lmg.jj20.com/up/allimg/tp05/1910022110294Z2-0-lp.jpg"

        userDetail?.email = "user@mail.example"

        userDetail?.phone = "150 0000 0000"

        var infoArr = JSONArray()

        val item = JSONObject()
        item["unitName"] = "示例科技"

        val deptNameArr = JSONArray()
        deptNameArr.add("示例区教育局 > 研发中心 > 解决方案部")
        deptNameArr.add("样例区教育局 > 研发中心 > 界面设计部 > 视觉设计组")
        item["deptName"] = deptNameArr

        // 职务
        item["duty"] = "视觉设计师-T4/售前"

        // 任教信息
        val teachingInfoArr = JSONArray()
        val teachingInfoItem = JSONObject()
        teachingInfoItem["className"] = "8年级1班"
        teachingInfoItem["subject"] = "班主任（语文/体育）"
        teachingInfoItem["parentIdentity"] = "小明妈妈/小红妈妈"
        teachingInfoArr.add(teachingInfoItem)
        item["classInfo"] = teachingInfoArr

        infoArr.add(item)

        infoArr.add(item)

        infoArr.add(item)

        infoArr.add(item)

        if (!PwrValidateUtil.isEmpty(infoArr)) {
            userDetail?.detailInfoList = ArrayList()
            for (i in 0 until infoArr.size) {
                val infoItem: Any? = infoArr[i]
                if (infoItem != null) {
                    userDetail!!.detailInfoList!!.add(JSON.toJSONString(infoItem))
                }
            }
        }

        userDetail?.updateTime = System.currentTimeMillis()

        userDetail?.initDetailInfo()

        dataList.clear()

        if (userDetail?.infoList != null) dataList.addAll(userDetail?.infoList!!)

        binding?.userDetail = userDetail

        refreshHeaderView()

        initRecyclerView()

        // 判断消息模块是否被引入
        val isIncludeMsgModule = PwrEnvConfigManager.getInstance().isIncludeMsgModule
        bottomLayout!!.visibility = if (isIncludeMsgModule) View.VISIBLE else View.GONE
    }

    @OnClick(R2.id.sendBtn)
    fun sendMsg(view: View) {
        val navigation = ARouter.getInstance().build("/im/chat/jump").navigation()

        val pwrRouteService = navigation as PwrRouteService

        if (pwrRouteService != null) {
            // name and avatar fall back to an empty string, so both keys are always present in the
            // parameters. channelId is always an empty string.
            val params = JSONObject()

            // 1. 单聊、群聊
            params["sessionType"] = SessionTypeEnum.SINGLE.getValue()
            // 2. sessionId
            params["sessionId"] = userId
            // 3. 渠道Id
            params["channelId"] = ""
            // 4. 名称，可为空（若为空，消息模块应调查询接口）
            params["name"] = if (userDetail?.name == null) "" else userDetail?.name
            // 5. 头像，可为空（若为空，消息模块应调查询接口）
            params["avatar"] = if (userDetail?.imgPath == null) "" else userDetail?.imgPath
            // 6. 是否返回（1-进入聊天返回；0-返回到主页面）
            params["goBack"] = true
            // 7.是否是从列表中跳转（1-是；0-否）
            params["isFromList"] = false
            // 8.未读消息数
            params["unreadNum"] = 0
            // 9.是否显示群公告弹框（1-是；0-否）
            params["showPop"] = false
            // Hands this activity and the parameter object to the route service, with an empty
            // string as the second argument and null as the last.
            pwrRouteService.run(this, "", params, null)
        }
    }

    private fun refreshHeaderView() {
        // 移除滑动监听器
        if (offsetChangedListener != null && appBarLayout != null) appBarLayout!!.removeOnOffsetChangedListener(
            offsetChangedListener
        )

        // Passes the inner list to the custom nested scroll view, which the listener below then
        // switches with setNeedScrollParent.
        nestedScrollView!!.setChild(recyclerView)

        offsetChangedListener = object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val totalScrollRange = appBarLayout!!.totalScrollRange

                PWRLogUtil.debug(
                    TAG,
                    "onOffsetChanged----verticalOffset：" + verticalOffset + "，TotalScrollRange：" + totalScrollRange
                )

                // verticalOffset runs from 0 (expanded) down to -totalScrollRange. Example: with a
                // range of 400 and an offset of -200, 255/400*-200 gives -127.5, whose absolute
                // value truncates to 127. An offset of -400 gives 255 and an offset of 0 gives 0.
                // A range of 0 yields NaN, which toInt turns into 0.
                val mAlpha = Math.abs(255.0f / totalScrollRange * verticalOffset).toInt()

                PWRLogUtil.debug(TAG, "mAlpha：" + mAlpha)

                // 滑动到顶部后，事件交给内层列表
                if (Math.abs(verticalOffset) == totalScrollRange) nestedScrollView!!.setNeedScrollParent(
                    false
                ) else nestedScrollView!!.setNeedScrollParent(true)
                // Fades the toolbar from transparent to opaque white using the alpha above. Once
                // fully collapsed, setNeedScrollParent(false) sends scrolling to the inner list.
                fixedToolBar!!.setBackgroundColor(Color.argb(mAlpha, 255, 255, 255))
            }
        }

        // The listener is attached before the null check, so the fade and scroll hand-off work
        // even when no detail is loaded.
        appBarLayout?.addOnOffsetChangedListener(offsetChangedListener)

        if (userDetail == null) return

        val userName = userDetail!!.name

        val iconShowType = PwrEnvConfigManager.getInstance().iconShowType

        // 人员默认图标
        val defaultUserIcon = R.mipmap.pwr_img_list_user_default

        // 60dp converted to pixels is passed to setUserIconImage with the image path, name,
        // configured icon show type, 8f and the default user icon.
        val strokeWidth = PWRUiUtil.dp2px(60f)

        PwrIconUtil.setUserIconImage(
            this,
            iconIv,
            strokeWidth,
            iconShowType,
            userDetail!!.imgPath,
            userName,
            8f,
            defaultUserIcon
        )
    }

    /**
     * The first call creates the adapter, sets the layout manager and attaches both to the list.
     * Later calls only hand dataList to the existing adapter.
     */
    private fun initRecyclerView() {
        if (userDetailAdapter == null) {
            userDetailAdapter = PwrUserDetailAdapter(dataList)

            recyclerView!!.layoutManager = LinearLayoutManager(this)
            recyclerView!!.adapter = userDetailAdapter
        } else {
            userDetailAdapter!!.setList(dataList)
        }

    }

    /**
     * A transparent status bar with dark text and fitsSystemWindows(false) lets the header draw
     * beneath the status bar.
     */
    override fun initImmersionBar(): ImmersionBar? {
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
            .statusBarColor(R.color.pwr_transparent)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)

        return immersionBar
    }

}
