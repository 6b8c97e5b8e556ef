/*
 * Shows the school contact tree as a stack of PwrContactFragment pages, one per department level,
 * and in select mode lets the user pick people and departments and turn the picks into a chat
 * request. Picks live in the static selectedUserMap and selectedDeptMap of
 * PwrLaunchGroupChatActivity, keyed by unit id, with lists of ids as values. Fragments report
 * changes through callByFragment, refreshSelectData merges them into the maps, and
 * refreshSelectedArea redraws the count text and the OK button from them. On OK, filterDatas
 * expands the selected departments into users from the local contact database and fills
 * resultMemberList. createGroup then either opens a single chat or posts a PwrChooseMemberMsg, and
 * closes every picker page. The companion methods take their views and context as arguments and
 * work only through that shared static state.
 */
package com.selmelia.android.powersdk.contact.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrEventMessage
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser
import com.selmelia.android.powersdk.base.database.greendao.PwrContactDb
import com.selmelia.android.powersdk.base.enums.PwrOwnerType
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum
import com.selmelia.android.powersdk.base.event.PwrChooseMemberMsg
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService
import com.selmelia.android.powersdk.base.util.PwrRouteUtil
import com.selmelia.android.powersdk.base.util.PwrShapeUtils
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener
import com.selmelia.android.powersdk.component.log.PWRLogUtil
import com.selmelia.android.powersdk.component.toast.PWRToastUtil
import com.selmelia.android.powersdk.component.ui.crumb.PwrCrumbView
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView
import com.selmelia.android.powersdk.component.util.PWRUiUtil
import com.selmelia.android.powersdk.component.util.PwrDisplayUtils
import com.selmelia.android.powersdk.component.util.PwrValidateUtil
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.databinding.PwrBelowAddressBookBinding
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum
import com.selmelia.android.powersdk.contact.group.PwrBaseGroupActivity

import java.util.ArrayList
import java.util.HashSet

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * PWR通讯录-校内通讯录首页下面的选人页面
 */
@Route(path = "/contact/below")
class PwrBelowAddressActivity : PWRBaseActivity<PwrBelowAddressBookBinding, PwrBelowAddressViewModel>() {
    @BindView(2620)
    lateinit var header: PwrPageHeaderView
    @BindView(2411)
    lateinit var addressLayout: RelativeLayout
    @BindView(2491)
    lateinit var crumbView: PwrCrumbView
    @BindView(2603)
    lateinit var fragContainer: LinearLayout
    @BindView(2848)
    lateinit var searchLl: LinearLayout
    @BindView(2846)
    lateinit var searchHeaderLl: LinearLayout

    @BindView(2865)
    lateinit var selectedRl: RelativeLayout // 已选择区域
    @BindView(2866)
    lateinit var selectedTv: TextView // 已选择文字区域
    @BindView(2775)
    lateinit var okBtn: Button
    /**
     * Set in initResource, which initView calls before initTitle and before any addFrag, since
     * both use it.
     */
    private lateinit var manager: FragmentManager

    /**
     * Checked with PwrRouteUtil.isSelectMode to show or hide the search bar, the selected bar and
     * the OK button, and passed on to each fragment and to the search page.
     */
    @Autowired
    @JvmField
    var selectMode: Int = 0

    @Autowired
    @JvmField
    var titleStr: String? = null

    @Autowired
    @JvmField
    var btnStr: String = "完成"

    /**
     * Passed unchanged to the search page, the detail page, filterDatas and createGroup, where its
     * value chooses between new-group and invite handling.
     */
    @Autowired
    @JvmField
    var type: Int = 0

    @Autowired
    @JvmField
    var isOtherOrg: Boolean = false // 标识是否是其他组织的

    @Autowired
    @JvmField
    var roomId: String? = null

    @Autowired
    @JvmField
    var roomName: String? = null

    /**
     * Root contact of the tree; when null, unitId becomes empty and initThisData shows no
     * fragment.
     */
    @Autowired
    @JvmField
    var topDept: PwrContact? = null

    /**
     * Cleared by initThisData only after a non-empty catalog list has been expanded, so later
     * drill-downs take the plain single-fragment path.
     */
    @Autowired
    @JvmField
    var isOwned:Boolean = false  // 已拿到顶级部门数据时，需解析其目录

    /**
     * Unit of the root contact, handed to every fragment created by addFrag.
     */
    private var unitId: String? = null

    override fun initContentView(savedInstanceState: Bundle?): Int {

        return R.layout.pwr_below_address_book
    }

    override fun initVariableId(): Int {
        return 0
    }

    /**
     * The order matters: manager must exist before initTitle and initThisData, and the views'
     * visibility and margins are set in getIntentData before the first fragment is added.
     */
    override fun initView() {
        super.initView()
        // Registered here so that any posted PwrEventMessage reaches refreshArea while the page
        // lives; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        initResource()
        // 获取数据
        getIntentData()
        // 标题
        initTitle()
        // 初始化数据
        initThisData(topDept)
        // 事件
        initEvent()
        // 刷新选择的人和部门
        if (PwrRouteUtil.isSelectMode(selectMode)) {
            refreshSelectedArea(this, okBtn, selectedTv)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only successful returns are handled; a cancelled detail page leaves the selection and the
     * bar untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        // 从已选择详情页面返回
        if (4 == requestCode) {
            // Tells the other registered pages that the selection may have changed; this
            // activity's own refreshArea also receives it.
            EventBus.getDefault().post(PwrEventMessage())
            // 刷新已选择区域
            refreshSelectedArea(this, okBtn, selectedTv)
        }
    }

    private fun initEvent() {
        selectedRl.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                goToDetailActivity(this@PwrBelowAddressActivity, type)
            }
        })
        okBtn.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                // createGroup reads the selection from the shared static maps, so only the user,
                // type and room fields are passed.
                createGroup(this@PwrBelowAddressActivity, loginedUser, type, roomName, roomId)
            }
        })
        searchHeaderLl.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Opens the search page with the same selectMode, button text, type and room
                // fields, so picks made there go into the same shared selection.
                PwrRouteUtil.jumpContactSearch(null, 0, true,
                        false, false, false, false,
                        selectMode, btnStr, type, roomName, roomId)
            }
        })
    }

    /**
     * 往页面中added一个fragment
     *
     * @param parentAddress 父节点
     */
    private fun addFrag(parentAddress: PwrContact) {
        // Each call pushes one new level: the fragment replaces the container's content and the
        // transaction goes on the back stack, which onBackPress pops.
        val fts = manager.beginTransaction()
        val fragment: PwrContactFragment = PwrContactFragment.getInstance(unitId, parentAddress, selectMode, isOtherOrg)
        // 设置面包屑的标题
        fts.setBreadCrumbTitle(parentAddress.bookName)
        fts.replace(R.id.frag_container, fragment)
        fts.addToBackStack(null)
        // Allows the commit even after the activity's state was saved; in that case the
        // transaction may be lost if the activity is later restored.
        fts.commitAllowingStateLoss()
        // The listener is set on the same fragment object after the commit is queued, so it is in
        // place before the fragment's list can be clicked.
        fragment.setOnItemClickedListener(object : PwrContactFragment.OnItemClickedListener {
            override fun onItemClickedListener(pwrContact: PwrContact?) {
                if (pwrContact == null) {
                    return
                }
                // Units and departments drill down one level by adding another fragment for the
                // clicked node.
                if (PwrBookTypeEnum.UNIT.value == pwrContact.bookType || PwrBookTypeEnum.DEPT.value == pwrContact.bookType) {
                    initThisData(pwrContact)
                } else { // 跳转到用户详情页面
                    // Any other book type is treated as a person and opens the user detail page
                    // with the teacher owner type.
                    ARouter.getInstance().build("/contact/userDetail")
                            .withString("userId", pwrContact.userId)
                            .withInt("userType", PwrOwnerType.TEACHER.value)
                            .navigation(this@PwrBelowAddressActivity)
                }
            }
        })
    }

    private fun initResource() {
        // fragment管理器
        manager = supportFragmentManager
    }

    /**
     * 获取传递过来的intent的数据
     */
    private fun getIntentData() {
        // An absent root gives an empty unit id rather than null to the fragments.
        unitId = if (topDept != null) topDept!!.unitId else ""
        selectedRl.visibility = View.GONE
        okBtn.text = btnStr
        // The cast needs the fragment container's parent to be a RelativeLayout, or it throws.
        val params = fragContainer.layoutParams as RelativeLayout.LayoutParams
        // Reset first, so outside select mode the container reaches the bottom of the screen.
        params.bottomMargin = 0
        if (PwrRouteUtil.isSelectMode(selectMode)) { // 选择模式
            selectedRl.visibility = View.VISIBLE
            searchHeaderLl.visibility = View.VISIBLE
            val bgColor: Int = resources.getColor(R.color.pwr_bg)
            val radius: Int = PWRUiUtil.dp2px(4f)
            PwrShapeUtils.setRectangleShape(searchLl, bgColor, radius)
            // In select mode the container ends 55dp above the bottom, where the selected bar is
            // now shown.
            params.bottomMargin = PwrDisplayUtils.getPxByDp(this, 55f).toInt()
            // Draws the bar from whatever is already in the shared maps, so a page opened with
            // earlier picks shows their count at once.
            refreshSelectedArea(this, okBtn, selectedTv)
        } else { // 非选择模式隐藏搜索框
            searchHeaderLl.visibility = View.GONE
        }
    }

    /**
     * 初始化顶部标题
     */
    private fun initTitle() {
        // In select mode the passed title is used as is; otherwise the root's unit name is used
        // only when it is not blank, and the header gets no title if neither applies.
        if (PwrRouteUtil.isSelectMode(selectMode)) { // 选择模式直接拿到标题值
            header.createTitle(titleStr)
        } else if (topDept != null && !PwrValidateUtil.isBlank(topDept!!.unitName)) { // 非选择模式需要判断是否为空
            header.createTitle(topDept!!.unitName)
        }
        // 面包屑标题
        crumbView.setActivity(this, manager)
        // Tapping the address area closes this page straight away, whatever the depth of the back
        // stack.
        addressLayout.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                finish()
            }
        })
        manager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        }, false)
    }


    /**
     * 加载fragment的数据
     */
    private fun initThisData(parentAddress: PwrContact?) {
        // With no contact there is nothing to show; this also covers a null topDept at start.
        if (parentAddress == null) {
            return
        }

        // With isOwned the given contact is treated as the top department, and its whole directory
        // path is rebuilt from the local database.
        if (isOwned){  // 已拿到顶级部门数据 - 要解析部门树
            val instance = PwrContactDb.getInstance()
            val contactByIdAndType = instance.getContactByIdAndType(
                loginedUser.userId,
                parentAddress!!.bookId,
                parentAddress!!.bookType
            )
            // Loads the stored catalog list for this owner, book id and type; with no stored
            // record it becomes an empty string, which gives an empty list below and no fragment.
            parentAddress!!.catalogList = contactByIdAndType?.catalogList ?: ""
            val catalogListDto = parentAddress!!.getCatalogListDto(true)

            if (!PwrValidateUtil.isEmpty(catalogListDto)){
                // Each catalog entry becomes a stub contact with its name and id and the parent's
                // book type, and gets its own fragment in list order. The back stack then holds
                // one entry per level and the last entry is the one shown.
                for (catalog in catalogListDto){
                    if (catalog == null) continue
                    val contact = PwrContact().apply {
                        bookName = catalog.name
                        bookId = catalog.id
                        bookType = parentAddress!!.bookType
                    }
                    addFrag(contact)
                }
                // Left true when the list is empty, so the next call takes this branch again.
                isOwned = false
            }
        }else{
            addFrag(parentAddress)
        }
    }

    /**
     * With one entry or none left the page closes instead of popping, so the container is never
     * left empty by a back press.
     */
    override fun onBackPress() {
        if (manager.backStackEntryCount > 1) {
            manager.popBackStack()
        } else {
            this@PwrBelowAddressActivity.finish()
        }
    }


    // 回调处理
    override fun callByFragment(command: Int, vararg data: Any?) {
        PWRLogUtil.debug(TAG,"command = "+command)
        // Only command 2, a change in selection, is handled; other commands are only logged.
        when(command){
            2 -> { // 选择变化
                val message = data[0] as PwrEventMessage
                if (message == null) {
                    PWRLogUtil.debug(TAG,"callByFragment--message为空，不做处理")
                    return
                }
                PWRLogUtil.debug(TAG,"callByFragment--数据:" + message.json)
                // The maps are merged before the event is posted and the bar is redrawn, so both
                // read the updated selection.
                refreshSelectData(message)
                EventBus.getDefault().post(PwrEventMessage())
                refreshSelectedArea(this, okBtn, selectedTv)
            }
        }
    }

    @Subscribe
    fun refreshArea(msg: PwrEventMessage?) {
        refreshSelectedArea(this, okBtn, selectedTv)
    }

    companion object {
        private val TAG = PwrBelowAddressActivity::class.java.simpleName

        /**
         * Counts the ids in the shared maps across all units and sets the OK button and tip text
         * from those counts. With no context both colors fall back to 0. okBtn and selectedTv must
         * not be null, since setDisable and setEnable dereference them.
         */
        @JvmStatic
        fun refreshSelectedArea(context: Context?, okBtn: Button?, selectedTv: TextView?) {
            // 已选择的人、群聊区域处理
            val enableColor: Int = context?.resources?.getColor(R.color.pwr_main) ?: 0
            val unableColor: Int = context?.resources?.getColor(R.color.pwr_main_disable) ?: 0
            val radius: Int = PWRUiUtil.dp2px(22f)
            var selectTipStr = "已选择："
            // Both maps empty means no picks, so the button is disabled and the tip shows only its
            // prefix.
            if (PwrValidateUtil.isEmpty(PwrLaunchGroupChatActivity.selectedUserMap) && PwrValidateUtil.isEmpty(
                    PwrLaunchGroupChatActivity.selectedDeptMap
                )
            ) { // 人和部门 都为空
                setDisable(selectTipStr, okBtn, selectedTv, unableColor, radius)
            } else {
                var userCount = 0
                var deptCount = 0
                // 选中的人
                if (!PwrValidateUtil.isEmpty(PwrLaunchGroupChatActivity.selectedUserMap)) {
                    // Sums list sizes over every unit key and skips null lists, so picks from
                    // several units add up.
                    for ((_, value) in PwrLaunchGroupChatActivity.selectedUserMap) {
                        value?.let {
                            userCount += it.size
                        }
                    }
                    if (userCount > 0) {
                        selectTipStr += "${userCount}人，"
                    }
                }
                // 选中的部门
                if (!PwrValidateUtil.isEmpty(PwrLaunchGroupChatActivity.selectedDeptMap)) {
                    for ((_, value) in PwrLaunchGroupChatActivity.selectedDeptMap) {
                        value?.let {
                            deptCount += it.size
                        }
                    }
                    if (deptCount > 0) {
                        selectTipStr += "${deptCount}部门，"
                    }
                }
                // 判断人和部门都为0
                if (userCount + deptCount == 0) {
                    setDisable(selectTipStr, okBtn, selectedTv, unableColor, radius)
                } else { // 去拼接删掉'，'
                    // Drops the trailing separator. For example, 3 users and 1 department build
                    // "已选择：3人，1部门，", which becomes "已选择：3人，1部门".
                    val finalStr: String = selectTipStr.substring(0, (selectTipStr.length - 1))
                    val arrow: Drawable? = context?.resources?.getDrawable(R.mipmap.pwr_icon_arrow_up_blue)
                    setEnable(finalStr, okBtn, selectedTv, enableColor, radius, arrow)
                    // 完成按钮更改状态
                    PwrShapeUtils.setRectangleShape(okBtn, enableColor, radius)
                }
            }
        }

        /**
         * Disables OK, paints it in the disabled color and shows the tip without the arrow icon.
         */
        private fun setDisable(tip: String, okBtn: Button?, selectedTv: TextView?, unableColor: Int, radius: Int) {
            okBtn!!.isEnabled = false
            PwrShapeUtils.setRectangleShape(okBtn, unableColor, radius)
            selectedTv!!.text = tip
            selectedTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        /**
         * Enables OK, paints it in the main color and shows the tip with the arrow drawable at its
         * end.
         */
        private fun setEnable(
            tip: String,
            okBtn: Button?,
            selectedTv: TextView?,
            enableColor: Int,
            radius: Int,
            arrow: Drawable?
        ) {
            okBtn!!.isEnabled = true
            PwrShapeUtils.setRectangleShape(okBtn, enableColor, radius)
            selectedTv!!.text = tip
            selectedTv.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
        }

        /**
         * Opens the selected-detail page only when at least one id is selected, using the same
         * counting as refreshSelectedArea. It starts for a result with request code 4, which
         * onActivityResult handles.
         */
        @JvmStatic
        fun goToDetailActivity(activity: Activity?, type: Int) {
            if(activity == null){
                return
            }
            // A destroyed activity cannot start another for a result, so the call is dropped.
            if (activity.isDestroyed) {
                return
            }
            val selectedUserMap = PwrLaunchGroupChatActivity.selectedUserMap
            val selectedDeptMap = PwrLaunchGroupChatActivity.selectedDeptMap
            if (PwrValidateUtil.isEmpty(selectedUserMap) && PwrValidateUtil.isEmpty(selectedDeptMap)) {
                return
            }
            var sizeCount = 0
            selectedUserMap?.let {
                for ((_, value) in it) {
                    value?.let {
                        sizeCount += it.size
                    }
                }
            }
            selectedDeptMap?.let {
                for ((_, value) in it) {
                    value?.let {
                        sizeCount += it.size
                    }
                }
            }
            // Non-empty maps whose lists are all empty still count as nothing selected.
            if (sizeCount == 0) {
                return
            }

            // 跳转到已选择详情页面
            ARouter.getInstance().build("/contact/choose/detail")
                    .withInt("type", type)
                    .navigation(activity, 4)
        }

        /**
         * 创建群组
         */
        @JvmStatic
        fun createGroup(context: Context?, loginedUser: PwrLoginedUser,
                        type: Int, roomName: String?, roomId: String?) {
            // Rebuilds resultMemberList from the current selection before any check, so the count
            // below reflects departments expanded into people.
            filterDatas(loginedUser, type)

            if (PwrValidateUtil.isEmpty(PwrLaunchGroupChatActivity.resultMemberList)) {
                PWRLogUtil.debug(TAG,"没选任何人，不处理")
                PWRToastUtil.showToastShort(context,"没选任何人")
                return
            }

            // type：0 创建群聊，1 邀请群成员，2 重建群聊
            if (0 == type && PwrLaunchGroupChatActivity.resultMemberList.size == 1) { // 创建群聊时选人人数为1的情况用单聊代替
                // With type 0 and exactly one resolved member, a single chat is opened instead of
                // a group, through the route service at "/im/chat/jump".
                val contact = PwrLaunchGroupChatActivity.resultMemberList.iterator().next()
                contact?.let { pwrContact ->
                    // 跳转到单聊页面
                    val pwrRouteService = ARouter.getInstance().build("/im/chat/jump").navigation() as PwrRouteService
                    pwrRouteService?.let {
                        // The payload describes a single session with the member's user id as
                        // session id, their name and avatar, and zero unread messages.
                        val obj = JSONObject()
                        obj.put("sessionType", SessionTypeEnum.SINGLE.value)
                        obj.put("sessionId", pwrContact.userId)
                        obj.put("channelId", "")
                        obj.put("name", pwrContact.bookName)
                        obj.put("avatar", pwrContact.headUrl)
                        obj.put("goBack", true)
                        obj.put("isFromList", false)
                        obj.put("unreadNum", 0)
                        obj.put("showPop", false)
                        pwrRouteService.run(context, "", obj, null)
                    }
                    // 关闭页面
                    closeAllActivity()
                    (context as? Activity)?.finish()
                }
                // Returns after the single-chat branch in every case, even when the only entry is
                // null and nothing was opened.
                return
            }

            // Types 0 and 2 build a new group and get a generated name; any other type keeps the
            // passed room name.
            val isNewGroup = 0 == type || 2 == type
            // 成员id集合 (创建群聊和重建群聊所有的人，邀请群聊时新邀请的人)
            val memberIds: MutableList<String?> = ArrayList()
            var roomNameTmp = roomName
            val selfName: String? = loginedUser.realName
            // The name starts with the user's own name and then takes at most two non-blank member
            // names, each followed by "、". For example, the user S with members B, C and D gives
            // "S、B、C、", trimmed below to "S、B、C". Which two names are taken follows the iteration
            // order of resultMemberList.
            val nameBuffer = StringBuilder(selfName)
            nameBuffer.append("、")
            val maxCount = 2
            var index = 0
            for (member in PwrLaunchGroupChatActivity.resultMemberList) {
                memberIds.add(member.userId)
                val memberName = member.bookName
                if (!PwrValidateUtil.isBlank(memberName) && index < maxCount) { // 只取前两个人名
                    nameBuffer.append(memberName).append("、")
                    index++
                }
            }
            // The buffer always ends with "、" at this point, because the user's name is followed
            // by one at the start.
            if (nameBuffer.isNotEmpty()) {
                nameBuffer.deleteCharAt(nameBuffer.length - 1)
            }
            // 新建群聊和重建群聊使用拼接的群名
            if (isNewGroup) {
                roomNameTmp = nameBuffer.toString()
            }
            // Posts the member ids for the room; listeners of PwrChooseMemberMsg carry out the
            // creation or invitation.
            if (isNewGroup) { // 创建群聊/重建群聊
                EventBus.getDefault().post(PwrChooseMemberMsg(type, roomId, roomNameTmp, memberIds))
            } else { // 添加成员
                EventBus.getDefault().post(PwrChooseMemberMsg(type, roomId, roomName, memberIds))
            }
            // 关闭页面
            closeAllActivity()
            (context as? Activity)?.finish()
        }

        /**
         * 刷新选择的数据
         */
        @JvmStatic
        fun refreshSelectData(message: PwrEventMessage?) {
            // Merges one selection change from a fragment into the shared maps, keyed by the
            // message's unitId. The message JSON carries isAdd, unitId, selectedUserList and
            // selectedDeptList. A message whose two lists are both empty leaves the maps
            // unchanged.
            PWRLogUtil.debug(TAG,"准备刷新选择的数据")
            if (message == null) {
                PWRLogUtil.debug(TAG,"对象为空，不处理")
                return
            }
            PWRLogUtil.debug(TAG,"数据：" + message.json)
            // Parses the message text with fastjson; a result of null ends the call without
            // touching the maps.
            val data: JSONObject? = JSON.parseObject(message.json)
            if (data == null) {
                PWRLogUtil.debug(TAG,"收到的数据为空，不处理")
                return
            }
            // A missing isAdd reads as false, so such a message is treated as a removal.
            val isAdd = data.getBooleanValue("isAdd")
            val unitId = data.getString("unitId")
            var selectedUserList: List<String>? = null
            var selectedDeptList: List<String>? = null
            val selectedUserArr = data.getJSONArray("selectedUserList")
            if (!PwrValidateUtil.isEmpty(selectedUserArr)) {
                selectedUserList = JSON.parseArray(selectedUserArr.toJSONString(), String::class.java)
            }
            val selectedDeptArr = data.getJSONArray("selectedDeptList")
            if (!PwrValidateUtil.isEmpty(selectedDeptArr)) {
                selectedDeptList = JSON.parseArray(selectedDeptArr.toJSONString(), String::class.java)
            }

            if (PwrValidateUtil.isEmpty(selectedUserList) && PwrValidateUtil.isEmpty(selectedDeptList)) {
                PWRLogUtil.debug(TAG,"人、部门和群聊数据为空，不处理")
                return
            }
            // 选中数据（用户、部门）
            var selectedUsers = PwrLaunchGroupChatActivity.selectedUserMap.get(unitId)?.toMutableList()
            // Copies the stored lists so they can be edited; the copies replace the originals at
            // the end.
            var selectedDepts = PwrLaunchGroupChatActivity.selectedDeptMap.get(unitId)?.toMutableList()
            // A unit with nothing stored starts from empty lists.
            if (selectedUsers == null) {
                selectedUsers = ArrayList()
            }
            if (selectedDepts == null) {
                selectedDepts = ArrayList()
            }
            // Adding first removes the incoming ids and then appends them, so no id appears twice.
            // For example, stored [u1, u2] plus incoming [u2, u3] gives [u1, u2, u3].
            if (isAdd) {
                if (!PwrValidateUtil.isEmpty(selectedUserList)) {
                    selectedUsers.removeAll(selectedUserList!!.toSet())
                    selectedUsers.addAll(selectedUserList)
                }
                if (!PwrValidateUtil.isEmpty(selectedDeptList)) {
                    selectedDepts.removeAll(selectedDeptList!!.toSet())
                    selectedDepts.addAll(selectedDeptList)
                }
            } else { // 删除
                if (!PwrValidateUtil.isEmpty(selectedUserList)) {
                    selectedUsers.removeAll(selectedUserList!!.toSet())
                }
                if (!PwrValidateUtil.isEmpty(selectedDeptList)) {
                    selectedDepts.removeAll(selectedDeptList!!.toSet())
                }
            }
            // Both lists are written back even when they end up empty, which is why the counters
            // check list sizes as well as map emptiness.
            PwrLaunchGroupChatActivity.selectedUserMap.put(unitId, selectedUsers)
            PwrLaunchGroupChatActivity.selectedDeptMap.put(unitId, selectedDepts)
        }

        /**
         * 将选择的人和部门数据进行拼接转换
         */
        fun filterDatas(loginedUser: PwrLoginedUser, type: Int) {
            // Turns the shared selection into contacts in resultMemberList, which is cleared
            // first. Each selected department is expanded through the local database into its
            // users' ids, these join the directly selected ids in one set, membership rules for
            // the type are applied, and contacts are loaded for the ids that remain.
            val ownerId: String = loginedUser.userId

            PwrLaunchGroupChatActivity.resultMemberList.clear()

            // 用户id集合
            val userIds: MutableSet<String?> = HashSet()
            // 部门人数id集合
            val deptUserIds: MutableList<String?> = ArrayList()
            // 部门选中数据
            val selectedDeptMap = PwrLaunchGroupChatActivity.selectedDeptMap

            // 获取所有部门下的人员id
            if (!PwrValidateUtil.isEmpty(selectedDeptMap)) {
                // Keys are unit ids and values are the department ids selected in that unit; each
                // department is looked up for this owner and unit.
                for ((key, value) in selectedDeptMap) {
                    value?.forEach { deptId ->
                        // 校内通讯录的数据放在app本地库 获取部门下的人员
                        val contacts: MutableList<PwrContact?> = PwrContactDb.getInstance().getAllUserIdsByDeptIdAndUnitId(ownerId, deptId, key)
                        // Reused for each department and cleared first, so only the current
                        // department's ids are copied into the set.
                        deptUserIds.clear()
                        if (!PwrValidateUtil.isEmpty(contacts)) {
                            contacts.forEach { contact ->
                                if (contact == null) {
                                    return@forEach
                                }
                                deptUserIds.add(contact.userId)
                            }
                        }
                        // 保存部门下的人员id
                        if (!PwrValidateUtil.isEmpty(deptUserIds)) {
                            // Because userIds is a set, a person found in several departments or
                            // also picked directly counts once.
                            deptUserIds?.let {
                                userIds.addAll(it)
                            }
                        }
                    }
                }
            }
            PWRLogUtil.debug(TAG,"所有部门下的人员ids：" + JSON.toJSONString(userIds))
            // 将选择的部门+人员数据添加
            for ((_, value) in PwrLaunchGroupChatActivity.selectedUserMap) { // 用户
                // Directly picked users are added after the department members.
                value?.let {
                    if (!PwrValidateUtil.isEmpty(it)) {
                        userIds.addAll(it)
                    }
                }
            }
            PWRLogUtil.debug(TAG,"部门下的人+所选人的所有ids：" + JSON.toJSONString(userIds))
            // 根据ids获取数据
            if (0 == type || 2 == type) { // 创建群聊or重建群聊 - 本地获取数据时，过滤掉自己
                // For new and rebuilt groups the room's initial members are added, and then the
                // current user is removed, so the user is never in the result even if they were
                // picked.
                userIds.addAll(PwrLaunchGroupChatActivity.initMemberIdList)
                userIds.remove(ownerId)
            } else if (1 == type) { // 邀请群成员
                // 选中的人不包括群里已存在的成员
                userIds.removeAll(PwrLaunchGroupChatActivity.initMemberIdList.toSet())
            }
            // A set, so a contact returned more than once is kept once, and the order in which it
            // is copied into resultMemberList is not fixed.
            val contacts: MutableSet<PwrContact> = HashSet()
            if (!PwrValidateUtil.isEmpty(userIds)) {
                // Only USER book entries for these ids and this owner are loaded; ids with no
                // local record are dropped.
                val userContacts = PwrContactDb.getInstance().getContactsByOwnerIdUserIds(ownerId, userIds, PwrBookTypeEnum.USER.value)
                if (!PwrValidateUtil.isEmpty(userContacts)) {
                    contacts.addAll(userContacts)
                }
            }
            PWRLogUtil.debug(TAG,"所选人员：" + JSON.toJSONString(contacts))
            // 首先保存所需人员数据
            if (!PwrValidateUtil.isEmpty(contacts)) {
                PwrLaunchGroupChatActivity.resultMemberList.addAll(contacts)
            }
            // 最终数据
            PWRLogUtil.debug(TAG,"总共选择的数据：" + JSON.toJSONString(PwrLaunchGroupChatActivity.resultMemberList))
        }

        /**
         * 手动关闭所有选人页面
         */
        fun closeAllActivity() {
            // Finishes every page tracked by PwrBaseGroupActivity; the calling activity is
            // finished separately by createGroup.
            PwrBaseGroupActivity.finishAllActivity()
        }
    }
}
