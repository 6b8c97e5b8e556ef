/*
 * Shows the "launch group chat" contact picker: it loads the user's units and departments in the
 * background and flattens them into a list of unit, "组织架构" and department rows in a RecyclerView.
 * Selection state lives in companion-object collections that outlive the activity; dealData,
 * clearGlobalDatas and onDestroy reset them, and PwrBelowAddressActivity helpers read and update
 * the selected area. initView fixes the call order: reset state, read routed extras, set the
 * title, refresh the selected area, wire clicks, register for EventBus, then load data. The ok
 * button, the selected area and the search bar each hand off to PwrBelowAddressActivity or
 * PwrRouteUtil with type, roomName and the room id.
 */
package com.selmelia.android.powersdk.contact.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.selmelia.android.powersdk.base.PwrEnvConfigManager
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrEventMessage
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.database.greendao.PwrContactDb
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.base.util.PwrRouteUtil
import com.selmelia.android.powersdk.base.util.PwrShapeUtils
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener
import com.selmelia.android.powersdk.component.log.PWRLogUtil
import com.selmelia.android.powersdk.component.toast.PWRToastUtil
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView
import com.selmelia.android.powersdk.component.util.PWRThreadUtils
import com.selmelia.android.powersdk.component.util.PWRUiUtil
import com.selmelia.android.powersdk.component.util.PwrValidateUtil
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.R2
import com.selmelia.android.powersdk.contact.bean.PwrDept
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum
import com.selmelia.android.powersdk.contact.group.PwrBaseGroupActivity

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发起群聊
 * @Description: pwr_launch_group_chat
 */
@Route(path = "/contact/launch/group")
class PwrLaunchGroupChatActivity : PwrBaseGroupActivity<ViewDataBinding, PwrContactHomeViewModel>() {

    /**
     * View fields are nullable and filled by ButterKnife from R2 ids; initTitle, initEvent and
     * initAddressAdapter dereference them with !!, so they must be bound before initView runs
     * those steps.
     */
    @JvmField
    @BindView(R2.id.header)
    var header: PwrPageHeaderView? = null

    /**
     * Gets its adapter and a LinearLayoutManager only on the first initAddressAdapter call.
     */
    @JvmField
    @BindView(R2.id.address_list_view)
    var addressListView: RecyclerView? = null

    /**
     * The search bar gets its background from searchBgColor and dp18 in initIntentData, and opens
     * contact search when clicked.
     */
    @JvmField
    @BindView(R2.id.search_ll)
    var searchLl: LinearLayout? = null

    /**
     * Clicking this area opens PwrBelowAddressActivity.goToDetailActivity with the current type.
     */
    @JvmField
    @BindView(R2.id.selected_rl)
    var selectedRl: RelativeLayout? = null

    @JvmField
    @BindView(R2.id.selected_tv)
    var selectedTv: TextView? = null

    /**
     * Labelled with btnStr; clicking it calls PwrBelowAddressActivity.createGroup.
     */
    @JvmField
    @BindView(R2.id.ok_btn)
    var okBtn: Button? = null

    //标题字符串
    @Autowired
    @JvmField
    var title: String? = null

    //按钮文字
    private val btnStr: String = "完成"

    //群组或者讨论组的id
    private var groupId: String? = null

    //群组名称或者讨论组名称
    @Autowired
    @JvmField
    var roomName: String? = null

    /**
     * 类型
     */
    @Autowired
    @JvmField
    var type: Int = 0

    //讨论组或者群聊的id
    @Autowired
    @JvmField
    var roomId: String? = null

    //初始联系人id列表
    @Autowired
    @JvmField
    var memberList: ArrayList<String>? = null

    //搜索框背景色
    private var searchBgColor: Int = 0

    //地址薄列表
    private val addressBookList: MutableList<PwrContact> = mutableListOf()

    /**
     * Raw unit and department records from the last successful load; dealData refills it and
     * refreshData groups it, skipping null entries.
     */
    private val deptList: MutableList<PwrDept?> = mutableListOf()

    /**
     * Created once; later loads only call notifyDataSetChanged on it.
     */
    private var contactAdapter: PwrContactAdapter? = null

    /**
     * 18dp in pixels, computed in initResource and passed to PwrShapeUtils.setRectangleShape for
     * the search bar.
     */
    private var dp18 = 0

    //选择模式
    private val selectMode: Int = 2

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.pwr_launch_group_chat
    }

    /**
     * initResource must run before initIntentData, which styles the search bar with the colour and
     * size it computes. initIntentData sets groupId and the default title, which initTitle and the
     * click handlers then read.
     */
    override fun initView() {
        super.initView()
        initResource()
        initIntentData()
        initTitle()
        PwrBelowAddressActivity.refreshSelectedArea(this@PwrLaunchGroupChatActivity, okBtn, selectedTv)
        initEvent()
        registerEventBus()
        getData()
    }

    /**
     * The shared selection collections are cleared only when type is 2 or lower; for larger types
     * they survive this activity. resultMemberList is cleared in every case.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        if (type <= 2) {
            clearGlobalDatas()
        }
        resultMemberList.clear()
        groupId = null

    }

    /**
     * Only a RESULT_OK reply to request code 4 refreshes the selected area; every other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            4 -> {
                PwrBelowAddressActivity.refreshSelectedArea(this@PwrLaunchGroupChatActivity, okBtn, selectedTv)
            }

            else -> {

            }
        }
    }

    /**
     * The companion collections and groupId can still hold values from an earlier screen, so they
     * are reset before intent data is read.
     */
    private fun initResource() {
        if (null != groupId) {
            groupId = null
        }
        if (null != resultMemberList) {
            resultMemberList.clear()
        }
        dp18 = PWRUiUtil.dp2px(18F)
        searchBgColor = resources.getColor(R.color.pwr_bg)
    }


    /**
     * A blank title falls back to "发起群聊". With type 1 a blank roomId shows a toast and finishes
     * the activity; otherwise groupId copies roomId and the routed memberList is appended to the
     * shared initMemberIdList.
     */
    private fun initIntentData() {
        if (PwrValidateUtil.isBlank(title)) {
            this.title = "发起群聊"
        }
        if (1 == type && PwrValidateUtil.isBlank(roomId)) {
            PWRToastUtil.showToastShort(this, "群id为空")
            finish()
            return
        }
        groupId = this.roomId
        if (null == initMemberIdList) {
            initMemberIdList = mutableListOf()
        }
        if (!PwrValidateUtil.isEmpty(memberList)) {
            initMemberIdList.addAll(memberList!!)
        }
        PwrShapeUtils.setRectangleShape(searchLl, searchBgColor, dp18)
    }

    /**
     * 标题栏处理
     */
    private fun initTitle() {
        // header must already be bound; the routed or default title is shown here.
        this.header!!.createTitle(title)
        okBtn!!.text = btnStr

    }

    /**
     * 后台获取单位部门数据，处理后在主线程刷新列表
     */
    private fun getData() {
        // The runnable goes to PWRThreadUtils. In the callback, dealData and refreshData run on
        // the thread that delivers the result, and only the adapter step is posted to the UI
        // thread.
        PWRThreadUtils.schedule(object : Runnable {
            override fun run() {
                getDeptList(PwrCommonCallBack { result ->
                    dealData(result as PwrResults?)
                    refreshData()
                    runOnUiThread { initAddressAdapter() }
                })
            }
        })
    }

    /**
     * 获取所属单位与部门信息
     */
    internal fun getDeptList(callBack: PwrCommonCallBack) {
        // Passes the logged-in user's mobileCookie and userId; the callback receives the result
        // that dealData casts to PwrResults.
        viewModel!!.getDeptList(this, loginedUser.mobileCookie, loginedUser.userId, callBack)
    }

    /**
     * 所有单位部门数据处理
     */
    internal fun dealData(result: PwrResults?) {
        // All state is cleared before the result is checked, so a null or failed result leaves the
        // list data and the selections empty.
        unitIdList.clear()
        deptList.clear()
        /*初始化对象*/
        selectedUserMap.clear()
        selectedDeptMap.clear()
        resultMemberList.clear()
        if (null == result) {
            return
        }
        if (!result.isSuccess()) {
            return
        }
        // Unchecked cast: a successful result is expected to carry a List of PwrDept.
        val unitList = result.getObject() as List<PwrDept?>
        if (!PwrValidateUtil.isEmpty(unitList)) {
            deptList.addAll(unitList)
            for (pwrDept in unitList) {
                // Null records are skipped. Each record adds its unitId, so two records of one
                // unit add that id twice.
                pwrDept ?: continue
                val unitId = pwrDept.unitId
                if (unitId != null) {
                    unitIdList.add(unitId)
                }
            }
        }
    }

    /**
     * 通讯录列表数据处理
     */
    internal fun refreshData() {
        addressBookList.clear()
        // Groups records as unitId to a map whose only key is DEPT. Records
        // (u1,d1),(u1,d2),(u2,d3) give u1 → {dept:[d1,d2]} and u2 → {dept:[d3]}. mutableMapOf
        // keeps insertion order, so units are listed in order of first appearance.
        val unitMap = mutableMapOf<String?, MutableMap<String, MutableList<PwrDept>>>()
        val unitNameMap = mutableMapOf<String?, String?>()
        for (pwrDept in deptList) {
            pwrDept ?: continue
            val unitId = pwrDept.unitId
            val unitName = pwrDept.unitName
            if (PwrValidateUtil.isBlank(unitId)) {
                continue
            }
            // When records of one unit carry different names, the first name seen is kept.
            if (!unitNameMap.containsKey(unitId)) {
                unitNameMap[unitId] = unitName
            }
            var dataMap = unitMap[unitId]
            if (null == dataMap) {
                dataMap = mutableMapOf()
            }
            var deptList = dataMap[DEPT]
            if (null == deptList) {
                deptList = mutableListOf()
            }
            deptList.add(pwrDept)
            if (!dataMap.containsKey(DEPT)) {
                dataMap[DEPT] = deptList
            }
            if (!unitMap.containsKey(unitId)) {
                unitMap[unitId] = dataMap
            }
        }
        // The group entry heads the list only when type is 0 and the message module is enabled.
        if (0 == type && PwrEnvConfigManager.getInstance().isIncludeMsgModule) {
            addressBookList.add(PwrContactModel.getGroupData())
        }
        if (unitMap.isNotEmpty()) {
            for ((key, map) in unitMap) {
                val unitDeptAndClazzList = getUnitDeptAndClazzList(key, unitNameMap[key], map)
                if (!PwrValidateUtil.isEmpty(unitDeptAndClazzList)) {
                    addressBookList.addAll(unitDeptAndClazzList)
                }
            }
        }
    }

    /**
     * 机构的部门班级数据
     */
    private fun getUnitDeptAndClazzList(
        unitId: String?,
        unitName: String?,
        map: Map<String, List<Any?>>?
    ): MutableList<PwrContact> {
        // Builds one unit's rows: a unit root, then a "组织架构" row with type 2, then one type 3 row
        // per PwrDept. For u1 with d1 and d2 this returns 4 rows. refreshData only passes units
        // with at least one department, so hasChild is true there and the unit root gets type 1.
        val deptList = map?.get(DEPT)
        val childrenList = mutableListOf<PwrContact>()
        var hasChild = false
        if (!PwrValidateUtil.isEmpty(deptList)) {
            hasChild = true
        }
        val unitRoot = PwrContact()
        if (hasChild) {
            unitRoot.type = 1
        }
        unitRoot.bookName = unitName
        unitRoot.unitId = unitId
        childrenList.add(unitRoot)

        if (hasChild) {
            val departmentsRoot = PwrContact()
            departmentsRoot.unitId = unitId
            departmentsRoot.unitName = unitName
            departmentsRoot.type = 2
            departmentsRoot.bookName = "组织架构"
            childrenList.add(departmentsRoot)
            for (child in deptList!!) {
                // Elements that are not PwrDept add no row.
                if (child is PwrDept) {
                    val department = PwrContact()
                    department.type = 3
                    department.bookName = child.deptName
                    department.unitId = unitId
                    department.bookId = child.deptId
                    department.deptId = child.deptId
                    childrenList.add(department)
                }
            }
        }
        return childrenList
    }

    /**
     * 通讯录rv适配器设置
     */
    internal fun initAddressAdapter() {
        // viewType 0 opens the room list. Type 2 looks up the unit contact by unitId. Type 3 looks
        // up the department contact by bookId, which holds deptId. Both then open /contact/below
        // with the same selection parameters and the found contact as topDept.
        if (null == contactAdapter) {
            contactAdapter =
                PwrContactAdapter(this, addressBookList, selectMode, object : PwrContactAdapter.OnItemClick {
                    override fun onClick(viewType: Int, position: Int, contact: PwrContact?) {
                        when (viewType) {
                            0 -> { //群组跳转到群组列表
                                ARouter.getInstance().build("/im/room/list").navigation()
                            }

                            2 -> { //查看部门
                                // contact must be non-null here; the database result is passed as
                                // topDept even when the lookup finds nothing.
                                val contactByIdAndType = PwrContactDb.getInstance()
                                    .getContactByIdAndType(loginedUser.userId, contact!!.unitId, PwrBookTypeEnum.UNIT.value)
                                ARouter.getInstance().build("/contact/below").withBoolean("isOwned", true)
                                    .withInt("selectMode", selectMode)
                                    .withString("roomName", roomName)
                                    .withString("roomId", groupId)
                                    .withInt("type", type)
                                    .withString("titleStr", title)
                                    .withString("btnStr", btnStr)
                                    .withSerializable("topDept", contactByIdAndType)
                                    .navigation()
                            }

                            3 -> { //查看班级
                                val contactByIdAndType = PwrContactDb.getInstance()
                                    .getContactByIdAndType(loginedUser.userId, contact!!.bookId, PwrBookTypeEnum.DEPT.value)
                                ARouter.getInstance().build("/contact/below").withBoolean("isOwned", true)
                                    .withInt("selectMode", selectMode)
                                    .withString("roomName", roomName)
                                    .withString("roomId", groupId)
                                    .withInt("type", type)
                                    .withString("titleStr", title)
                                    .withString("btnStr", btnStr)
                                    .withSerializable("topDept", contactByIdAndType)
                                    .navigation()
                            }
                        }
                    }
                })
            // The layout manager is attached only once, together with the adapter.
            addressListView!!.adapter = contactAdapter
            addressListView!!.layoutManager = LinearLayoutManager(this)
        } else {
            // addressBookList is refilled in place, so notifying the existing adapter is enough to
            // redraw.
            contactAdapter!!.notifyDataSetChanged()
        }
    }


    private fun initEvent() {
        // PwrSingleClickListener wraps each handler; the three handlers pass type, roomName and
        // the room id onward.
        selectedRl!!.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                PwrBelowAddressActivity.goToDetailActivity(this@PwrLaunchGroupChatActivity, type)
            }
        })
        okBtn!!.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                PwrBelowAddressActivity.createGroup(this@PwrLaunchGroupChatActivity, loginedUser, type, roomName, groupId)
            }
        })
        searchLl!!.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                // roomId is passed here while the other handlers pass groupId; initIntentData made
                // both hold the same value.
                PwrRouteUtil.jumpContactSearch(null, 0, true, false, false, false, false, selectMode,
                        btnStr, type, roomName, roomId)
            }
        })
    }

    /**
     * flush the choose users data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSelectData(message: PwrEventMessage?) {
        // EventBus delivers this on the main thread. The message goes to the shared selection
        // handler first, so the refreshed area reflects it.
        PwrBelowAddressActivity.refreshSelectData(message)
        PWRLogUtil.debug(TAG, "准备刷新选择的数据")
        PwrBelowAddressActivity.refreshSelectedArea(this@PwrLaunchGroupChatActivity, okBtn, selectedTv)
    }

    /**
     * Registered in initView and unregistered in onDestroy, so events reach this instance only
     * while it exists.
     */
    private fun registerEventBus() {
        //注册event
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        //注销event
        EventBus.getDefault().unregister(this)
    }


    /**
     * Static state shared by every instance of this screen and by the PwrBelowAddressActivity
     * helpers; it lives until something clears it.
     */
    companion object {
        private val TAG = PwrLaunchGroupChatActivity::class.java.simpleName
        private const val DEPT: String = "dept"

        /**
         * Seeded in initIntentData from the routed memberList.
         */
        @JvmField
        var initMemberIdList: MutableList<String> = mutableListOf()

        /**
         * Filled by dealData with one unitId per loaded record.
         */
        var unitIdList: MutableList<String> = mutableListOf()

        //选择的人员信息
        @JvmField
        var selectedUserMap: MutableMap<String, MutableList<String>> = mutableMapOf()

        //选择的部门信息
        var selectedDeptMap: MutableMap<String, MutableList<String>> = mutableMapOf()

        //选择的具体列表成员
        var resultMemberList: MutableSet<PwrContact> = mutableSetOf()

        /**
         * Clears four of the shared collections but not resultMemberList, which callers clear
         * separately.
         */
        @JvmStatic
        fun clearGlobalDatas() {
            initMemberIdList.clear()
            unitIdList.clear()
            /*初始化对象*/
            selectedUserMap.clear()
            selectedDeptMap.clear()
        }
    }
}
