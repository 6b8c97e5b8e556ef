/*
 * Shows one level of a contact directory in a RecyclerView: the departments or units under a
 * parent contact, then its users, read from the local database or from the parent's embedded
 * downOrgList JSON. onCreate reads the arguments and onStart either has the view model fetch the
 * unit's departments and users first or calls setData at once; setData rebuilds the shared lists
 * in place and loadAddressListData creates or refreshes the adapter over them. In select mode,
 * item clicks and the select-all row send add or remove events built by setEventMsg through
 * callActivity with code 2. checkSelectAll derives the select-all checkbox from the static
 * selection state in PwrLaunchGroupChatActivity. Outside select mode, clicks go to the
 * OnItemClickedListener.
 */
package com.selmelia.android.powersdk.contact.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.alibaba.fastjson.JSONObject
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrEventMessage
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.database.greendao.PwrContactDb
import com.selmelia.android.powersdk.base.fragment.PWRBaseFragment
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.base.util.PwrRouteUtil
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener
import com.selmelia.android.powersdk.component.log.PWRLogUtil
import com.selmelia.android.powersdk.component.util.PwrValidateUtil
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.R2
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum
import com.selmelia.android.powersdk.contact.enums.PwrUnitTypeEnum
import java.lang.reflect.ParameterizedType

/**
 * The second type argument, PwrContactFragmentViewModel, is also read by reflection in
 * getAddressBookByUnit.
 */
class PwrContactFragment : PWRBaseFragment<ViewDataBinding, PwrContactFragmentViewModel>() {

    /**
     * Its bookId is the parent id in every database query, and a non-empty downOrgList replaces
     * the department and unit queries.
     */
    private var parentAddress: PwrContact? = null  // 父级联系人信息
    private var addressListAdapter: PwrAddressListAdapter? = null //适配器

    @JvmField
    @BindView(R2.id.pwr_rv_address_item)
    var addressListView: RecyclerView? = null // RecyclerView

    @JvmField
    @BindView(R2.id.rl_circle_item_show)
    var selectAllRl: RelativeLayout? = null // 全选父布局
    @JvmField
    @BindView(R2.id.circleCheckBox)
    var selectCb: CheckBox? = null   // 全选按钮

    private var isSelectMode = false
    /**
     * Raw mode from the arguments; onCreate converts it to isSelectMode through PwrRouteUtil.
     */
    private var selectMode = 0 // 传递过来的选择模式
    private var type = 0
    /**
     * Reset by each setData and set only when the synthetic entry is inserted at index 0; the
     * adapter receives it.
     */
    private var showOtherOrg = false
    private var unitId: String? = null
    private var isOtherOrg = false

    // 数据源
    private val orgAddressList: MutableList<PwrContact> = ArrayList()
    private val userAddressList: MutableList<PwrContact> = ArrayList()
    /**
     * This same instance is the adapter's data, so setData refills it in place before notifying.
     */
    private val addressList: MutableList<PwrContact> = ArrayList()
    /**
     * Ids of every user and department at this level; select-all sends them, and checkSelectAll
     * compares them with the current selection.
     */
    private val allUserList: MutableList<String> = ArrayList()
    private val allDeptList: MutableList<String> = ArrayList()

    private var mOnItemClickedListener: OnItemClickedListener? = null  // item点击回调接口

    companion object {
        private val TAG = PwrContactFragment::class.java.simpleName

        @JvmStatic
        fun getInstance(
            unitId: String?,
            parentAddress: PwrContact?,
            selectMode: Int,
            isOtherOrg: Boolean
        ): PwrContactFragment {
            // These keys must match the ones read in onCreate.
            val fragment = PwrContactFragment()
            val bundle = Bundle()
            bundle.putString("unitId", unitId)
            bundle.putSerializable("parentAddress", parentAddress)
            bundle.putInt("selectMode", selectMode)
            bundle.putBoolean("isOtherOrg", isOtherOrg)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun setEventMsg(
            isAdd: Boolean,
            userList: List<String?>?,
            deptList: List<String?>?,
            groupList: List<String?>?,
            unitId: String?
        ): PwrEventMessage {
            // For example, setEventMsg(true, listOf("u1"), null, null, "x") gives JSON with isAdd
            // true, unitId "x" and selectedUserList ["u1"]; empty or null lists add no key.
            val message = PwrEventMessage()
            val jsonObject = JSONObject()
            jsonObject["isAdd"] = isAdd
            jsonObject["unitId"] = unitId
            if (!PwrValidateUtil.isEmpty(userList)) {
                jsonObject["selectedUserList"] = userList
            }
            if (!PwrValidateUtil.isEmpty(deptList)) {
                jsonObject["selectedDeptList"] = deptList
            }
            message.json = jsonObject.toJSONString()
            return message
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 参数获取
        if (arguments != null) {
            // Whenever arguments exist, they must hold "parentAddress", or this non-null cast
            // throws.
            parentAddress = requireArguments().getSerializable("parentAddress") as PwrContact
            isOtherOrg = requireArguments().getBoolean("isOtherOrg", false)
            selectMode = requireArguments().getInt("selectMode", 0)
            type = requireArguments().getInt("type", 0)
            // Bundle.getString with a default also returns "" when getInstance stored a null
            // unitId.
            unitId = requireArguments().getString("unitId", "")
        } else {
            parentAddress = PwrContact()
        }
        isSelectMode = PwrRouteUtil.isSelectMode(selectMode)
    }

    /**
     * 初始化布局
     */
    override fun initView() {
        // Reads parentAddress again with the same rule as onCreate.
        parentAddress =
            if ((arguments != null)) requireArguments().getSerializable("parentAddress") as PwrContact else PwrContact()

        selectAllRl?.visibility = if (isSelectMode) View.VISIBLE else View.GONE

        // initEvent dereferences the bound views with !!, so binding must be done before initView.
        initEvent()
    }

    /**
     * OnResume
     */
    override fun onResume() {
        super.onResume()
        // onStart runs first, so after a synchronous setData the id lists are filled. While a
        // fetch is still pending both lists are empty, and the box shows enabled but unchecked.
        checkSelectAll() // 检查全选状态
        loadAddressListData() // 加载地址数据
    }

    /**
     * onStart
     */
    override fun onStart() {
        super.onStart()
        // 其他单位且未指定单位或当前即为单位节点时，先从服务端拉取该单位的部门及用户
        if ((isOtherOrg) && (PwrValidateUtil.isBlank(parentAddress!!.unitId) || parentAddress!!.bookId == parentAddress!!.unitId)) {
            getAddressBookByUnit()
        } else {
            setData()
        }
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        selectAllRl!!.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Nothing to select, so the click is ignored without toggling the box.
                if (PwrValidateUtil.isEmpty(allUserList) && PwrValidateUtil.isEmpty(allDeptList)) {
                    return
                }
                // The row is not the checkbox, so it flips the box by hand before applying the new
                // state.
                selectCb!!.isChecked = !selectCb!!.isChecked
                selectAll(selectCb!!.isChecked)
            }
        })

        selectCb!!.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // holds the new state.
                selectAll(selectCb!!.isChecked)
            }
        })
    }

    /**
     * 全选
     */
    private fun selectAll(selectAll: Boolean) {
        val list: MutableList<String> = ArrayList(allUserList)
        // Initial members are never sent. For example, users [a,b,c] with initial members [b] send
        // [a,c]; departments are always sent in full.
        list.removeAll(PwrLaunchGroupChatActivity.initMemberIdList)
        callActivity(2, setEventMsg(selectAll, list, allDeptList, null, unitId))
        // Redraws the rows so their check marks follow the new selection.
        addressListAdapter!!.notifyDataSetChanged()
    }

    /**
     * 检查全选状态
     */
    private fun checkSelectAll() {
        if (!isSelectMode) {  // 不是选人模式直接隐藏
            selectAllRl!!.visibility = View.GONE
            return
        }

        val selectAll: Boolean
        val checked: Boolean

        selectAllRl!!.visibility = View.VISIBLE

        // Empty level: the box stays clickable but unchecked.
        if (PwrValidateUtil.isEmpty(allUserList) && PwrValidateUtil.isEmpty(allDeptList)) {
            selectAll = true
            checked = false
        } else {
            val initMemberIdListContainsAll = (!PwrValidateUtil.isEmpty(PwrLaunchGroupChatActivity.initMemberIdList)
                    && PwrLaunchGroupChatActivity.initMemberIdList.containsAll(allUserList))
            // The inner branch runs when there are departments or some user is not already an
            // initial member.
            if (!PwrValidateUtil.isEmpty(allDeptList) || !initMemberIdListContainsAll) {
                val selectedUserList = PwrLaunchGroupChatActivity.selectedUserMap[unitId]
                val selectedDeptList = PwrLaunchGroupChatActivity.selectedDeptMap[unitId]
                // 全选按钮是否为选中状态
                checked = (initMemberIdListContainsAll && selectedDeptList != null && selectedDeptList.containsAll(allDeptList))
                        || (selectedUserList != null && selectedUserList.containsAll(allUserList.filter { PwrLaunchGroupChatActivity.initMemberIdList?.contains(it) != true }) && selectedDeptList != null
                        && selectedDeptList.containsAll(allDeptList))
                // 全选按钮可以点击
                selectAll = true
            } else {
                // 用户均已是初始成员且没有部门：全选按钮不可点击且为选中状态
                selectAll = false
                checked = true
            }
        }
        PWRLogUtil.debug(TAG, "全选按钮是否可点击：$selectAll" + "，全选按钮是否勾选：$checked")
        // Disabling both the box and its row blocks every toggle path once all users are initial
        // members and no department exists.
        selectCb!!.isEnabled = selectAll
        selectAllRl!!.isEnabled = selectAll
        selectCb!!.isChecked = checked // 设置全选按钮
    }

    /**
     * 设置数据到UI 更新数据源和更新界面显示
     */
    private fun setData() {
        // Clearing first lets repeated onStart calls rebuild the level without duplicates;
        // userAddressList is cleared further down.
        orgAddressList.clear()
        addressList.clear()
        allUserList.clear()
        allDeptList.clear()
        showOtherOrg = false
        var deptList: List<PwrContact> = ArrayList()
        var otherOrgList: List<PwrContact>? = ArrayList()
        // Entries from downOrgList are listed as they are. deptList then stays empty, so they add
        // no ids to allDeptList and the unit branch below is skipped.
        val list: List<PwrContact>? = JSONObject.parseArray(parentAddress!!.downOrgList, PwrContact::class.java)
        if (PwrValidateUtil.isEmpty(list)) {
            deptList = PwrContactDb.getInstance().getAddressBookListByOwnerIdParentIdType(
                loginedUser.userId,
                parentAddress!!.bookId,
                PwrBookTypeEnum.DEPT.value
            )
            // Units under the parent are queried only in other-org mode.
            if (isOtherOrg) {
                otherOrgList = PwrContactDb.getInstance().getAddressBookListByOwnerIdParentIdType(
                    loginedUser.userId,
                    parentAddress!!.bookId,
                    PwrBookTypeEnum.UNIT.value
                )
            }
        } else {
            orgAddressList.addAll(list!!)
        }
        if (!PwrValidateUtil.isEmpty(deptList)) {
            orgAddressList.addAll(deptList)
            for (dept in deptList) {
                if (dept == null) {
                    continue
                }
                allDeptList.add(dept.bookId)
            }
        }
        if (!PwrValidateUtil.isEmpty(otherOrgList)) {
            // For a parent with this fixed bookId, the units are listed inline with the
            // departments.
            if (parentAddress!!.bookId == "99999999999999999999999999999999") {
                orgAddressList.addAll(otherOrgList!!)
            } else if (parentAddress!!.unitClass == PwrUnitTypeEnum.EDU.value) {
                showOtherOrg = true
                val otherOrgItem = PwrContact()
                otherOrgItem.bookId = parentAddress!!.bookId
                otherOrgItem.unitId = parentAddress!!.bookId
                otherOrgItem.bookName = "下属单位"
                otherOrgItem.bookType = PwrBookTypeEnum.UNIT.value
                otherOrgItem.downOrgList = JSONObject.toJSONString(otherOrgList)
                orgAddressList.add(0, otherOrgItem)
            }
        }
        addressList.addAll(orgAddressList)

        userAddressList.clear()
        // Other-org mode reads users with a different query from the plain mode.
        val userList = if (isOtherOrg) {
            PwrContactDb.getInstance().getAddressBookListByOwnerIdParentIdTop(
                loginedUser.userId, parentAddress!!.bookId, PwrBookTypeEnum.USER.value, 0
            )
        } else {
            PwrContactDb.getInstance().getAddressBookListByOwnerIdParentIdType(
                loginedUser.userId, parentAddress!!.bookId, PwrBookTypeEnum.USER.value
            )
        }

        if (userList != null && !userList.isEmpty()) {
            userAddressList.addAll(userList)
            for (user in userList) {
                if (user == null) {
                    continue
                }
                allUserList.add(user.userId)
            }
        }
        // An empty PwrContact separates the two groups, and only when both are non-empty.
        if (!PwrValidateUtil.isEmpty(addressList) && !PwrValidateUtil.isEmpty(userAddressList)) {
            addressList.add(PwrContact())
        }
        addressList.addAll(userAddressList)
        loadAddressListData()


    }

    /**
     *  通过单位id，获取该单位下的部门及用户，并保存在本地
     */
    private fun getAddressBookByUnit() {
        if (viewModel == null) {
            // For this class the generic superclass is parameterized, so index 1 yields
            // PwrContactFragmentViewModel.
            val type = javaClass.genericSuperclass
            val modelClass: Class<PWRBaseViewModel> = if (type is ParameterizedType) {
                type.actualTypeArguments[1] as Class<PWRBaseViewModel>
            } else {
                PWRBaseViewModel::class.java
            }
            viewModel = createViewModel(this, modelClass) as PwrContactFragmentViewModel
        }
        viewModel?.let {
            it.getDeptAndUserList(context, loginedUser.mobileCookie, loginedUser.userId, parentAddress!!.unitId,
                object : PwrCommonCallBack {
                    // Failure and success both rebuild from whatever the local database now holds,
                    // so the list still appears when the fetch fails.
                    override fun onFailed(result: PwrResults) {
                        setData()
                    }

                    override fun onSuccess(result: PwrResults) {
                        setData()
                    }

                })
        }
    }

    /**
     * 初始化布局id
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return 布局id
     */
    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.pwr_contact_fragment
    }

    /**
     * 加载数据源
     */
    private fun loadAddressListData() {
        if (null == addressListAdapter) {
            // The adapter is created once, capturing showOtherOrg at that moment; later calls pass
            // the current value to its notifyDataSetChanged overload.
            initAdapter()
        } else {
            addressListAdapter!!.notifyDataSetChanged(showOtherOrg)
        }
        // Called on every load, including each onResume, with the current parent.
        callActivity(3, parentAddress)
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        addressListView!!.layoutManager = layoutManager
        addressListAdapter = PwrAddressListAdapter(
            context, unitId, addressList, isSelectMode, loginedUser, showOtherOrg
        )
        addressListView!!.adapter = addressListAdapter
        // Off, so the list scrolls with its parent rather than on its own.
        addressListView!!.isNestedScrollingEnabled = false // 禁止嵌套滑动
        addressListAdapter!!.setOnItemClickListener(object : PwrAddressListAdapter.OnItemClickListener {


            override fun onItemClick(addressBook: PwrContact?, nextDept: Boolean, isSelect: Boolean) {
                if (addressBook == null) {
                    return
                }
                // Outside select mode every non-null item goes to the listener. If none is set,
                // the click does nothing.
                if (!isSelectMode) {
                    mOnItemClickedListener?.onItemClickedListener(addressBook)
                    return
                }

                // A user toggles one id, with isSelect from the adapter as the add flag.
                if (addressBook.bookType == PwrBookTypeEnum.USER.value) {
                    val userId = addressBook.userId
                    val list: MutableList<String> = ArrayList()
                    list.add(userId)
                    val message = setEventMsg(isSelect, list, null, null, unitId)
                    callActivity(2, message)
                } else if ((addressBook.bookType == PwrBookTypeEnum.UNIT.value)
                    || (addressBook.bookType == PwrBookTypeEnum.DEPT.value)) {
                    // nextDept asks to open the level instead of selecting it, so it returns
                    // before checkSelectAll runs.
                    if (nextDept) {
                        mOnItemClickedListener?.onItemClickedListener(addressBook)
                        return
                    }
                    val bookId = addressBook.bookId
                    val list: MutableList<String> = ArrayList()
                    list.add(bookId)
                    val message = setEventMsg(isSelect, null, list, null, unitId)
                    callActivity(2, message)
                }
                // Resyncs the select-all box after any single user or department change.
                checkSelectAll()
            }
        })
    }

    /**
     * 设置item点击回调
     * @param mOnItemClickedListener OnItemClickedListener?
     */
    fun setOnItemClickedListener(mOnItemClickedListener: OnItemClickedListener?) {
        this.mOnItemClickedListener = mOnItemClickedListener
    }

    /**
     * item点击
     */
    interface OnItemClickedListener {
        fun onItemClickedListener(pwrContact: PwrContact?)
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initVariableId(): Int {
        return 0
    }

}
