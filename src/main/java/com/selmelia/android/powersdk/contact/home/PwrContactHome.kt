/*
 * Shows the contacts home page, a fragment that lists the signed-in user's own units with their
 * departments and classes. On every resume it asks a routed contact service for the current unit's
 * departments and classes, then fires a second request for other units whose result it ignores.
 * `refreshData` groups the returned departments and classes by unit id and flattens them into
 * typed `PwrContact` rows in one shared `contactList`. `initRecyclerView` builds the adapter once
 * and only notifies it afterwards. A row click routes by the row's `type` to the class, chat-room
 * or sub-organisation pages.
 */
package com.selmelia.android.powersdk.contact.home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.selmelia.android.powersdk.base.PwrEnvConfigManager
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo
import com.selmelia.android.powersdk.base.database.greendao.PwrContactDb
import com.selmelia.android.powersdk.base.fragment.PWRBaseFragment
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService
import com.selmelia.android.powersdk.component.log.PWRLogUtil
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView
import com.selmelia.android.powersdk.component.util.PWRContextUtil
import com.selmelia.android.powersdk.component.util.PwrValidateUtil
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.R2
import com.selmelia.android.powersdk.contact.bean.PwrClazz
import com.selmelia.android.powersdk.contact.bean.PwrDept
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum

/**
 * ARouter looks this fragment up by this path, so callers that navigate to it must use the same
 * string.
 */
@Route(path = "/contact/initialFragment")
class PwrContactHome
    : PWRBaseFragment<ViewDataBinding?, PwrContactHomeViewModel?>() {
    // Injected by ButterKnife; `@JvmField` makes this a plain field the binder can set, and it
    // stays null until binding has run.
    @JvmField
    @BindView(R2.id.header_view_second)
    var headerView: PwrPageHeaderView? = null

    @JvmField
    @BindView(R2.id.recyclerView)
    var recyclerView: RecyclerView? = null
    // Created on the first `initRecyclerView` call; later calls only notify it.
    private var contactAdapter: PwrContactAdapter? = null
    // Flattened rows shown by the adapter. The list object is never replaced, only cleared and
    // refilled by `refreshData`.
    private val contactList: MutableList<PwrContact> = ArrayList()
    // Raw departments from the last successful request, kept until `refreshData` groups them.
    private val deptList: MutableList<PwrDept> = ArrayList()
    private val clazzList: MutableList<PwrClazz> = ArrayList()
    // Set from the `canSearch` argument in `params`; it decides whether the header's second right
    // button is shown.
    @JvmField
    var canSearch: Boolean = false

    override fun initViewModel(): PwrContactHomeViewModel? {
        val application: Application = PWRContextUtil.getApplication()
        return PwrContactHomeViewModel(application)
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.pwr_fm_contact_home
    }

    override fun initView() {
        // Reading `params` runs its getter for its side effect of loading `canSearch`, so it must
        // come before `initTitle`, which reads that flag.
        params
        initTitle()
        initRecyclerView()
        initEvent()
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        PWRLogUtil.debug(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        PWRLogUtil.debug(TAG, "onResume")
        // Reloads the data on every resume, so returning to this page always issues fresh
        // requests.
        resumeData()
    }

    override fun callByActivity(command: Int, vararg data: Any?): Boolean {
        // RE_LOGIN (17) triggers a re-login. Its optional first argument must be a Boolean, or the
        // cast throws. With no argument it defaults to false. The command is still passed on to
        // super.
        if (PwrRequestCodeInfo.RE_LOGIN == command) {
            val isProcessed: Boolean = if (data.size > 0) {
                data[0] as Boolean
            } else {
                false
            }
            reLogin(isProcessed)
        }
        return super.callByActivity(command, *data)
    }

    /**
     * 获取传递参数
     */
    private val params: Unit
        get() {
            // With no arguments, `canSearch` keeps its default of false.
            if (getArguments() != null) {
                canSearch = getArguments()!!.getBoolean("canSearch", false)
            }
        }

    private fun initTitle() {
        // Both the header and its button are checked, so an unbound view leaves the visibility
        // untouched.
        if (headerView != null && headerView!!.rightImgBtnTwo != null) {
            headerView!!.rightImgBtnTwo.setVisibility(if (canSearch) View.VISIBLE else View.GONE)
        }
    }

    private fun resumeData() {
        // The cast throws if the path resolves to null or to a type other than `PwrRouteService`.
        val requestContactService =
            ARouter.getInstance().build("/contact/requestContact").navigation() as PwrRouteService
        val jsonObject = JSONObject()
        // This request asks for classes as well as departments, limited to the current unit.
        jsonObject["includeClazz"] = true
        jsonObject["isCurUnit"] = true
        requestContactService.run(context, "", jsonObject, object : PwrCommonCallBack {
            override fun onSuccess(pResults: PwrResults?) {
                // The other-unit request is sent first on success and also on failure, so it runs
                // whatever the outcome of this call. Its result is not handled here because it
                // passes a null callback.
                requestOtherUnit()
                deptList.clear()
                clazzList.clear()
                val data: Map<String?, Any?>? =
                    if (pResults != null) pResults.getObject() as Map<String?, Any?> else null
                if (data != null) {
                    val dataDeptList: List<PwrDept>? = data.get("deptList") as List<PwrDept>?
                    if (!PwrValidateUtil.isEmpty(dataDeptList)) {
                        deptList.addAll(dataDeptList!!)
                    }
                    val dataClazzList: List<PwrClazz>? = data.get("clazzList") as List<PwrClazz>?
                    if (!PwrValidateUtil.isEmpty(dataClazzList)) {
                        clazzList.addAll(dataClazzList!!)
                    }
                    // The rows are rebuilt before `initRecyclerView`, so the adapter is notified
                    // only once the list is complete.
                    refreshData()
                    initRecyclerView()
                }
            }

            override fun onFailed(pResults: PwrResults?) {
                requestOtherUnit()
            }
        })
    }

    private fun requestOtherUnit() {
        val requestContactService =
            ARouter.getInstance().build("/contact/requestContact").navigation() as PwrRouteService
        val jsonObject = JSONObject()
        jsonObject["isCurUnit"] = false
        requestContactService.run(context, "", jsonObject, null)
    }

    /**
     * 刷新
     */
    private fun refreshData() {
        // Worked example: depts A and B of unit u1, and classes C of u1 and D of u2. The rows
        // become the optional group row, then u1 (unit type 1, org 2, A 3, B 3, class header 4, C
        // 5), then u2 (unit type 6, header 4, D 5), then the other-unit row. The order of u1 and
        // u2 follows `HashMap` iteration and is not fixed.
        contactList.clear()
        // Maps unit id to a map of "dept" and/or "clazz" lists. A unit appears here only if it has
        // at least one department or class.
        val hashMap: HashMap<String?, MutableMap<String?, MutableList<Any?>?>?> =
            HashMap<String?, MutableMap<String?, MutableList<Any?>?>?>()
        // Keeps the first name seen for each unit id. Departments are scanned first, so a
        // department's unit name wins over a class's.
        val unitMap: HashMap<String?, String?> = HashMap<String?, String?>()
        for (pwrDept in deptList) {
            if (pwrDept == null) {
                continue
            }
            val singleUnitId: String? = pwrDept.unitId
            val singleUnitName: String? = pwrDept.unitName
            // Entries with a blank unit id are dropped entirely and never shown.
            if (PwrValidateUtil.isBlank(singleUnitId)) {
                continue
            }
            if (!unitMap.containsKey(singleUnitId)) {
                unitMap.put(singleUnitId, singleUnitName)
            }
            var unitBookList: MutableMap<String?, MutableList<Any?>?>? =
                hashMap.get(singleUnitId)
            if (unitBookList == null) {
                unitBookList = HashMap<String?, MutableList<Any?>?>()
            }
            // This local list shadows the `deptList` field and holds only the departments of the
            // current unit.
            var deptList: MutableList<Any?>? = unitBookList.get("dept")
            if (deptList == null) {
                deptList = ArrayList()
            }
            deptList.add(pwrDept)
            if (!unitBookList.containsKey("dept")) {
                unitBookList.put("dept", deptList)
            }
            if (!hashMap.containsKey(singleUnitId)) {
                hashMap.put(singleUnitId, unitBookList)
            }
        }
        for (pwrClazz in clazzList) {
            if (pwrClazz == null) {
                continue
            }
            val singleUnitId: String? = pwrClazz.unitId
            val singleUnitName: String? = pwrClazz.unitName
            if (PwrValidateUtil.isBlank(singleUnitId)) {
                continue
            }
            if (!unitMap.containsKey(singleUnitId)) {
                unitMap.put(singleUnitId, singleUnitName)
            }
            var unitBookList: MutableMap<String?, MutableList<Any?>?>? =
                hashMap.get(singleUnitId)
            if (unitBookList == null) {
                unitBookList = HashMap<String?, MutableList<Any?>?>()
            }
            // This local list shadows the `clazzList` field in the same way, collecting the
            // classes of one unit.
            var clazzList: MutableList<Any?>? = unitBookList.get("clazz")
            if (clazzList == null) {
                clazzList = ArrayList()
            }
            clazzList.add(pwrClazz)
            if (!unitBookList.containsKey("clazz")) {
                unitBookList.put("clazz", clazzList)
            }
            if (!hashMap.containsKey(singleUnitId)) {
                hashMap.put(singleUnitId, unitBookList)
            }
        }
        val envConfigManager: PwrEnvConfigManager = PwrEnvConfigManager.getInstance()
        // The group row is added at the top only when the message module is enabled; the
        // other-unit row is always the last row.
        if (envConfigManager.isIncludeMsgModule()) {
            contactList.add(PwrContactModel.Companion.getGroupData())
        }
        if (!hashMap.isEmpty()) {
            for (entry in hashMap.entries) {
                val key: String? = entry.key
                val value: MutableMap<String?, MutableList<Any?>?>? = entry.value
                val bookList: List<PwrContact> =
                    getUnitDeptAndClazzList(key, unitMap.get(key), value)
                if (!PwrValidateUtil.isEmpty(bookList)) {
                    contactList.addAll(bookList)
                }
            }
        }
        contactList.add(PwrContactModel.Companion.getOtherUnitData())
    }

    private fun getUnitDeptAndClazzList(
        unitId: String?, unitName: String?, unitBookList: Map<String?, List<Any?>?>?
    ): List<PwrContact> {
        // Builds one unit's block of rows: a unit row, then an optional department section and an
        // optional class section.
        val deptList: List<Any?>? = unitBookList?.get("dept")
        val clazzList: List<Any?>? = unitBookList?.get("clazz")
        val contactList: MutableList<PwrContact> = ArrayList<PwrContact>()
        val deptIsNotEmpty: Boolean = !PwrValidateUtil.isEmpty(deptList)
        val clazzIsNotEmpty: Boolean = !PwrValidateUtil.isEmpty(clazzList)

        //单位
        val unitContact = PwrContact()
        // A unit with departments gets type 1, and a unit with only classes gets type 6. Since
        // each unit in the grouping map has at least one list, one of the two branches always
        // applies.
        if (deptIsNotEmpty) {
            unitContact.type = 1
        } else if (clazzIsNotEmpty) {
            unitContact.type = 6
        }
        unitContact.bookName = unitName
        unitContact.unitId = unitId
        contactList.add(unitContact)

        //部门
        if (deptIsNotEmpty) {
            // The "组织架构" header row carries the unit id and name. A click on it (type 2) looks up
            // the unit record by that id.
            val orgBook = PwrContact()
            orgBook.unitId = unitId
            orgBook.unitName = unitName
            orgBook.type = 2
            orgBook.bookName = "组织架构"
            contactList.add(orgBook)
            // Items that are not `PwrDept` are skipped. Both `bookId` and `deptId` get the
            // department id, and type-3 clicks look the department up by `bookId`.
            for (o in deptList!!) {
                if (o is PwrDept) {
                    val deptBook = PwrContact()
                    deptBook.type = 3
                    val dept: PwrDept = o
                    deptBook.bookName = dept.deptName
                    deptBook.unitId = unitId
                    deptBook.bookId = dept.deptId
                    deptBook.deptId = dept.deptId
                    contactList.add(deptBook)
                }
            }
        }

        //班级
        if (clazzIsNotEmpty) {
            // The class header row has no unit id, and the click handler does nothing for its
            // type, 4.
            val clazzItem = PwrContact()
            clazzItem.type = 4
            clazzItem.bookName = "班级"
            contactList.add(clazzItem)
            for (o in clazzList!!) {
                if (o is PwrClazz) {
                    val clazzBook = PwrContact()
                    clazzBook.type = 5
                    val clazz: PwrClazz = o
                    clazzBook.bookName = clazz.className
                    clazzBook.unitId = unitId
                    // `bookId` holds the class id. For type-5 rows the whole row is passed on to
                    // the class page.
                    clazzBook.bookId = clazz.classId
                    contactList.add(clazzBook)
                }
            }
        }
        return contactList
    }

    private fun initRecyclerView() {
        if (contactAdapter == null) {
            // Passes the shared `contactList`, so later in-place refills followed by
            // `notifyDataSetChanged` are what update the displayed rows.
            contactAdapter = PwrContactAdapter(
                context,
                contactList,
                0,
                object : PwrContactAdapter.OnItemClick {
                    override fun onClick(type: Int, position: Int, bean: PwrContact?) {
                        // Clicks on rows of type 1, 4 or 6 fall through every branch and do
                        // nothing.
                        if (type == 5) {
                            //班级
                            ARouter.getInstance().build("/contact/clazz")
                                .withSerializable("clazz", bean).navigation()
                        } else if (type == 0) {
                            ARouter.getInstance().build("/im/room/list").navigation()
                        } else if (type == 2) {
                            val baseDB = PwrContactDb.getInstance()
                            // `loginedUser!!` throws if no user is signed in. A null row passes a
                            // null id to the lookup, and the result, which may be null, is
                            // forwarded as `topDept`.
                            val unitBean: PwrContact? = baseDB.getContactByIdAndType(
                                loginedUser!!.userId,
                                bean?.unitId,
                                PwrBookTypeEnum.UNIT.value
                            )
                            ARouter.getInstance().build("/contact/below")
                                .withBoolean("isOwned", true).withSerializable("topDept", unitBean)
                                .navigation()
                        } else if (type == 3) {
                            val baseDB = PwrContactDb.getInstance()
                            val deptBean: PwrContact? = baseDB.getContactByIdAndType(
                                loginedUser!!.userId,
                                bean?.bookId,
                                PwrBookTypeEnum.DEPT.value
                            )
                            ARouter.getInstance().build("/contact/below")
                                .withBoolean("isOwned", true).withSerializable("topDept", deptBean)
                                .navigation()
                        } else if (type == 7) {
                            val baseDB = PwrContactDb.getInstance()
                            // Unlike the type-2 and type-3 branches, a failed lookup here is
                            // replaced by a new contact carrying only the row's `bookId`. The name
                            // is overwritten in both cases and `isOtherOrg` is set instead of
                            // `isOwned`.
                            var unitBean: PwrContact? = baseDB.getContactByIdAndType(
                                loginedUser!!.userId,
                                bean?.bookId,
                                PwrBookTypeEnum.UNIT.value
                            )
                            if (unitBean == null) {
                                unitBean = PwrContact()
                                unitBean.bookId = bean?.bookId
                            }
                            unitBean.bookName = "上下级单位"
                            ARouter.getInstance().build("/contact/below")
                                .withBoolean("isOtherOrg", true).withSerializable("topDept", unitBean)
                                .navigation()
                        }
                    }
                })
            // Adapter and layout manager are attached only if the view was bound; otherwise the
            // adapter exists but shows nothing.
            if (recyclerView != null) {
                recyclerView!!.setAdapter(contactAdapter)
            }
            if (recyclerView != null) {
                recyclerView!!.setLayoutManager(LinearLayoutManager(context))
            }
        } else {
            contactAdapter?.notifyDataSetChanged()
        }
    }

    private fun initEvent() {
        if (headerView != null) {
            // Header events are handled by `PwrContactHomeInitEvent1`, set only when the header
            // view was bound.
            headerView!!.setPageHeaderEvent(PwrContactHomeInitEvent1())
        }
    }

    companion object {
        /**
         * Tag for the debug log lines written in `onPause` and `onResume`.
         */
        private val TAG: String = PwrContactHome::class.java.getSimpleName()
        private val CLAZZ = "clazz"
        private val DEPT = "dept"
    }
}
