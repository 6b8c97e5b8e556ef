/*
 * Lists the contacts and departments currently selected in the static maps of
 * PwrLaunchGroupChatActivity, and lets the user remove them one at a time. At start it flattens
 * those per-unit id maps into local id lists and counts the users under each selected department.
 * It then loads the matching records from PwrContactDb and builds one flat list of section headers
 * and entries for PwrChooseDetailAdapter. Each delete updates the shared maps, the local lists and
 * the headers in place, then redraws the list. The result is RESULT_OK only if at least one item
 * was deleted.
 */
package com.selmelia.android.powersdk.contact.home

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrEmptyDto
import com.selmelia.android.powersdk.base.bean.PwrSplitMenuDto
import com.selmelia.android.powersdk.base.database.greendao.PwrContactDb
import com.selmelia.android.powersdk.component.log.PWRLogUtil
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView
import com.selmelia.android.powersdk.component.util.PwrValidateUtil
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.R2
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum
import com.selmelia.android.powersdk.contact.group.PwrBaseGroupActivity

/**
 * 已选详情页面
 */
@Route(path = "/contact/choose/detail")
class PwrChooseDetailActivity : PwrBaseGroupActivity<ViewDataBinding, PWRBaseViewModel>() {

    /**头部*/
    @JvmField
    @BindView(R2.id.pwrHeaderView)
    var headerView: PwrPageHeaderView? = null
    /**列表*/
    @JvmField
    @BindView(R2.id.recyclerView)
    var recyclerView: RecyclerView? = null

    /**类型*/
    @Autowired
    @JvmField
    var type: Int = 0

    /**是否数据改变了*/
    private var isDataChanged: Boolean = false

    /**个人提示文字*/
    private var userTip: String? = null

    /**部门提示文字*/
    private var deptTip: String? = null

    /**是否包含部门*/
    private var hasDept: Boolean = false

    /**是否包含个人*/
    private var hasUser: Boolean = false

    /**存放部门id和部门下人员数量的map*/
    private val deptUserCountMap: MutableMap<String, Int> = HashMap()

    /**加载数据*/
    private val dataList: MutableList<PwrEmptyDto> = ArrayList()

    /**用户列表*/
    private val userList: MutableList<PwrContact> = ArrayList()

    /**部门列表*/
    private val deptList: MutableList<PwrContact> = ArrayList()

    /**选择的成员的id集合*/
    private val selectUserIdList: MutableList<String> = ArrayList()

    /**选择的部门的id集合*/
    private val selectDeptIdList: MutableList<String> = ArrayList()

    /**adapter*/
    private var chooseDetailAdapter: PwrChooseDetailAdapter? = null

    /**
     * The layout supplies the pwrHeaderView and recyclerView bound above.
     */
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.pwr_ac_choose_detail
    }

    override fun initView() {
        super.initView()

        // Order matters: the title count in initTitle reads selectUserIdList and deptUserCountMap,
        // which getIntentData fills. refreshListView builds the adapter over the dataList that
        // loadData fills.
        getIntentData()
        initTitle()
        loadData()
        refreshListView()
    }

    /**
     * Merges the id lists of every unit key into one list. Duplicate ids from different units are
     * kept here, although getUserData later queries with a HashSet.
     */
    private fun getIntentData() {
        // 获取用户id的List
        selectUserIdList.clear()
        if (null != PwrLaunchGroupChatActivity.selectedUserMap) {
            for ((_, userIdList) in PwrLaunchGroupChatActivity.selectedUserMap) {
                if (!PwrValidateUtil.isEmpty(userIdList)) {
                    selectUserIdList.addAll(userIdList)
                }
            }
        }
        // 获取部门id的List
        selectDeptIdList.clear()
        if (null != PwrLaunchGroupChatActivity.selectedDeptMap) {
            for ((_, deptIdList) in PwrLaunchGroupChatActivity.selectedDeptMap) {
                if (!PwrValidateUtil.isEmpty(deptIdList)) {
                    selectDeptIdList.addAll(deptIdList)
                }
            }
        }
        // 选人提示
        userTip = "个人"
        // 选部门提示
        deptTip = "部门"

        // This must run after selectDeptIdList is filled, because that list is the only input to
        // the count.
        getDeptUserCount()
    }

    private fun initTitle() {
        // Back only sets RESULT_OK when a deletion happened. Otherwise the activity finishes
        // without setting a result.
        headerView!!.setPageHeaderEvent(object : PwrPageHeaderView.PageHeaderEvent {
            override fun onNavBackClick() {
                if (isDataChanged) {
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }

            override fun onRightBtnClick() {
            }

            override fun onRightBtnTwoClick() {
            }

            override fun onRightTextClick() {
            }

        })
        refreshTitle()
    }

    /**
     * The system back press goes through the header's left button, so both back paths share the
     * same result logic.
     */
    override fun onBackPress() {
        headerView!!.leftImgBtn.performClick()
    }

    /**刷新标题*/
    private fun refreshTitle() {
        // 标题名称
        val title = "已选择" + calculateAllSelectCount() + "人"
        headerView!!.createTitle(title)
    }

    /**加载列表数据*/
    private fun loadData() {
        // Departments come first and users second, and each group gets a header with its size. For
        // example, 2 departments and 3 users give [header(2), d1, d2, header(3), u1, u2, u3]. The
        // delete handler depends on exactly this order.
        dataList.clear()
        getDeptData()
        getUserData()
        // 部门
        if (!PwrValidateUtil.isEmpty(deptList)) {
            dataList.add(PwrSplitMenuDto(deptTip + "（" + deptList.size + "）"))
            dataList.addAll(deptList)
        }
        // 用户
        if (!PwrValidateUtil.isEmpty(userList)) {
            dataList.add(PwrSplitMenuDto(userTip + "（" + userList.size + "）"))
            dataList.addAll(userList)
        }
    }

    /**获取部门数据*/
    private fun getDeptData() {
        deptList.clear()
        // hasDept records whether a department header was added, so the delete handler knows
        // whether index 0 is that header.
        val selectDeptList = PwrContactDb.getInstance().getDeptList(loginedUser.userId, selectDeptIdList, PwrBookTypeEnum.DEPT.value)
        if (!PwrValidateUtil.isEmpty(selectDeptList)) {
            deptList.addAll(selectDeptList)
        }
        hasDept = !PwrValidateUtil.isEmpty(deptList)
    }

    /**获取用户数据*/
    private fun getUserData() {
        userList.clear()
        // Wrapping the ids in a HashSet drops duplicate ids before the query.
        val selectUserList =
            PwrContactDb.getInstance().getContactsByOwnerIdUserIds(loginedUser.userId, HashSet(selectUserIdList), PwrBookTypeEnum.USER.value)
        if (!PwrValidateUtil.isEmpty(selectUserList)) {
            userList.addAll(selectUserList)
        }
        hasUser = !PwrValidateUtil.isEmpty(userList)
    }

    /**刷新listview*/
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshListView() {
        // The adapter and layout manager are created only once. Later calls only notify the
        // adapter of the change.
        if (null == chooseDetailAdapter) {
            val itemClickListener = object : PwrChooseDetailAdapter.OnDeleteItem {
                // position is the index of the item in dataList, and baseMenuDto is the item at
                // that index.
                override fun delete(itemType: Int, position: Int, baseMenuDto: PwrEmptyDto?) {
                    if (null == baseMenuDto) {
                        return
                    }
                    var bookId = ""
                    var userId = ""
                    var tip = "删除"
                    var contact: PwrContact? = null
                    // Only user and department items are cast to PwrContact. A GROUP_TYPE item
                    // leaves contact null and unitId empty, so only its dataList row is removed.
                    if (USER_TYPE == itemType || DEPT_TYPE == itemType) {
                        contact = baseMenuDto as PwrContact
                        // 用户类型需要id判断
                        if (USER_TYPE == itemType) {
                            userId = contact.userId
                        }
                        // 部门类型需要bookId判断
                        else {
                            bookId = contact.bookId
                        }
                        // 获取其名称
                        val bookName = contact.bookName
                        tip += if (USER_TYPE == itemType) { "人：$bookName" } else { "部门：$bookName" }
                    }
                    if (USER_TYPE == itemType || DEPT_TYPE == itemType || GROUP_TYPE == itemType) {
                        PWRLogUtil.debug(TAG, tip)
                        if (!isDataChanged) {
                            isDataChanged = true
                        }
                        var unitId = ""
                        if (null != contact) {
                            // 获取单位id
                            unitId = contact.unitId
                        }

                        // 删除用户信息
                        if (USER_TYPE == itemType) {
                            // The list is written back under unitId even when it was missing, so
                            // an empty list is stored for that unit.
                            var userList: MutableList<String>? = PwrLaunchGroupChatActivity.selectedUserMap[unitId]
                            if (null == userList) {
                                userList = ArrayList()
                            } else {
                                // 删除用户id
                                userList.remove(userId)
                            }
                            PwrLaunchGroupChatActivity.selectedUserMap[unitId] = userList
                            this@PwrChooseDetailActivity.selectUserIdList.remove(userId)
                            this@PwrChooseDetailActivity.userList.remove(contact)
                        } else {
                            // 删除部门
                            if (DEPT_TYPE == itemType) {
                                // This mirrors the user branch: the department id is removed from
                                // the shared map, and its user count is removed so the title total
                                // drops.
                                var deptIdList: MutableList<String>? = PwrLaunchGroupChatActivity.selectedDeptMap[unitId]
                                if (null == deptIdList) {
                                    deptIdList = ArrayList()
                                } else {
                                    // 删除部门id
                                    deptIdList.remove(bookId)
                                }
                                PwrLaunchGroupChatActivity.selectedDeptMap[unitId] = deptIdList
                                this@PwrChooseDetailActivity.selectDeptIdList.remove(bookId)
                                this@PwrChooseDetailActivity.deptUserCountMap.remove(bookId)
                                this@PwrChooseDetailActivity.deptList.remove(contact)
                            }
                        }
                        // 刷新数据，重新加载选择的列表
                        dataList.removeAt(position)
                        refreshTitle()
                        // 有部门的提示
                        if (hasDept) {
                            // When the last department is deleted, its header at index 0 is
                            // removed. hasDept becomes false, so the user header index below is
                            // computed as 0.
                            if (PwrValidateUtil.isEmpty(deptList)) {
                                // 没有部门，移除部门信息
                                dataList.removeAt(0)
                                hasDept = false
                            } else {
                                // 有部门，刷新部门数
                                dataList[0] = PwrSplitMenuDto(deptTip + "（" + deptList.size + "）")
                            }
                        }
                        // 有个人的提示
                        if (hasUser) {
                            val index = if (hasDept) {
                                deptList.size + 1
                            } else {
                                0
                            }
                            // Whether the user header is removed depends on selectUserIdList, not
                            // userList. Its count text uses userList.size.
                            if (PwrValidateUtil.isEmpty(selectUserIdList)) {
                                // 没有人，移除个人信息
                                dataList.removeAt(index)
                                hasUser = false
                            } else {
                                // 有人，刷新人数
                                dataList[index] = PwrSplitMenuDto(userTip + "（" + userList.size + "）")
                            }
                        }
                        chooseDetailAdapter!!.notifyDataSetChanged()
                    }
                }
            }
            chooseDetailAdapter = PwrChooseDetailAdapter(this@PwrChooseDetailActivity, dataList, itemClickListener)
            val linearLayoutManager = LinearLayoutManager(this@PwrChooseDetailActivity)
            recyclerView!!.layoutManager = linearLayoutManager
            recyclerView!!.adapter = chooseDetailAdapter
        } else {
            chooseDetailAdapter!!.notifyDataSetChanged()
        }
    }

    /**获取部门的用户数量*/
    private fun getDeptUserCount() {
        // For each selected department, the department's own record is read first. Its unitId is
        // then passed to fetch all user ids under that department. A null result counts as 0.
        if (!PwrValidateUtil.isEmpty(selectDeptIdList)) {
            for (id in selectDeptIdList) {
                val bookType = PwrContactDb.getInstance().getContactByIdAndType(loginedUser.userId, id, PwrBookTypeEnum.DEPT.value).unitId
                val userIDList = PwrContactDb.getInstance().getAllUserIdsByDeptIdAndUnitId(loginedUser.userId, id, bookType)
                deptUserCountMap[id] = userIDList?.size ?: 0
            }
        }
    }

    /**计算已选的总数*/
    private fun calculateAllSelectCount(): Int {
        var total = 0

        // 选择部门的人数
        val deptCount = calculateDeptCount()
        if (deptCount > 0) {
            total += deptCount
        }

        // 选择人数
        if (!PwrValidateUtil.isEmpty(selectUserIdList)) {
            total += selectUserIdList.size
        }
        return total
    }

    /**计算部门的人数*/
    private fun calculateDeptCount(): Int {
        var deptTotal = 0
        // With no counted departments the sum is 0. Otherwise every department's user count is
        // added together.
        if (deptUserCountMap.isEmpty()) {
            return deptTotal
        }
        for ((_, count) in deptUserCountMap) {
            deptTotal += count
        }
        return deptTotal
    }

    companion object {

        private val TAG = PwrChooseDetailActivity::class.java.simpleName
        /**
         * These item types are compared against the itemType that the adapter passes to delete.
         * GROUP_TYPE only removes the row.
         */
        const val USER_TYPE = 1
        const val DEPT_TYPE = 2
        const val GROUP_TYPE = 3
    }

    /**
     * Returns 0 as the binding variable id, because the layout is bound with ButterKnife.
     */
    override fun initVariableId(): Int {
        return 0
    }
}
