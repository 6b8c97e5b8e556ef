/*
 * Shows a class contact book as a list of teachers and parents, which the view model loads by the
 * book id of the routed contact. initView reads the routed contact, asks for its members, then
 * sets the title and the click handling. Member results, on success or on failure, refill two
 * lists that are handed to the adapter. The adapter is built on the first load and refreshed after
 * that. In select mode a tap adds or removes one user id in the shared selection kept through
 * PwrBelowAddressActivity; otherwise a tap opens that user's detail page.
 */
package com.selmelia.android.powersdk.contact.classcontact

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrEventMessage
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.enums.PwrOwnerType
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener
import com.selmelia.android.powersdk.component.log.PWRLogUtil
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView
import com.selmelia.android.powersdk.component.util.PwrValidateUtil
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.R2
import com.selmelia.android.powersdk.contact.bean.PwrClazzMembers
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum
import com.selmelia.android.powersdk.contact.group.PwrBaseGroupActivity
import com.selmelia.android.powersdk.contact.home.PwrBelowAddressActivity
import com.selmelia.android.powersdk.contact.home.PwrContactFragment
import com.selmelia.android.powersdk.contact.home.PwrLaunchGroupChatActivity

import org.greenrobot.eventbus.EventBus

/**
 * Fields marked Autowired take their values from the ARouter extras of the same names that come
 * with this route.
 */
@Route(path = "/contact/clazz")
class PwrClazzBookActivity :
    PwrBaseGroupActivity<ViewDataBinding, PwrClazzBookViewModel>() {

    /**班级对象*/
    @Autowired
    @JvmField
    var clazz: PwrContact? = null
    /**选择模式*/
    @Autowired
    @JvmField
    var isSelectMode = false
    /**页面头部导航栏*/
    @JvmField
    @BindView(R2.id.pbc_h)
    var header: PwrPageHeaderView?=null
    /**班级主数据加载adapter*/
    private lateinit var clazzAddressAdapter: PwrClazzAddressAdapter
    /**列表*/
    @JvmField
    @BindView(R2.id.pbc_lv)
    var list: RecyclerView?=null
    /**确定按钮*/
    @JvmField
    @BindView(R2.id.sgc_ok_btn)
    var okBtn: Button? = null
    /**已选择区域*/
    @JvmField
    @BindView(R2.id.sgc_selected_rl)
    var selectedRl: RelativeLayout? = null
    /**已选择文本*/
    @JvmField
    @BindView(R2.id.sgc_selected_tv)
    var selectedTv: TextView? = null
    /**
     * These two list objects are passed to the adapter when it is created, and afterwards they are
     * only cleared and refilled, never reassigned.
     */
    private val teacherList:MutableList<PwrContact> = mutableListOf()
    private val parentList:MutableList<PwrContact> = mutableListOf()
    @Autowired
    @JvmField
    var roomName: String? = null
    @Autowired
    @JvmField
    var roomId: String? = null
    /**
     * Defaults to 0 when no extra is given, and is passed on to the adapter, to createGroup and to
     * goToDetailActivity.
     */
    @Autowired
    @JvmField
    var type = 0
    /**
     * Copied from clazz in initIntentData. The adapter is built with unitId!!, so the first member
     * load throws if the contact has no unitId.
     */
    private var unitId:String?=null
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.pwr_ac_clazz_book
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initView() {
        super.initView()
        // initIntentData calls finish when clazz is null. The return after it then skips initTitle
        // and initEvent, which dereference clazz and the bound views with !!.
        initIntentData()
        if (clazz == null) return
        initTitle()
        initEvent()
    }

    private fun initIntentData() {
        if (clazz == null) {
            PWRLogUtil.error(TAG, "班级对象为空")
            finish()
            return
        }
        val bookId = clazz!!.bookId
        unitId = clazz!!.unitId
        // Both branches cast the result object and load it the same way, so a failed request still
        // fills the list with whatever member object the result carries.
        viewModel!!.getClazzMember(this,loginedUser.mobileCookie,loginedUser.userId,bookId,object : PwrCommonCallBack{
            override fun onFailed(result: PwrResults) {
                val clazzMembers=result.`object` as PwrClazzMembers
                loadMemberListData(clazzMembers)
            }

            override fun onSuccess(result: PwrResults) {
                val clazzMembers=result.`object` as PwrClazzMembers
                loadMemberListData(clazzMembers)
            }

        })
    }

    private fun initTitle() {
        header!!.createTitle(clazz!!.bookName)
    }

    /**
     * A null clazzMembers, or a null or empty sub-list, leaves the matching list empty. The first
     * call builds a vertical layout manager and the adapter; later calls only call
     * notifyDataSetChanged with the current select mode.
     */
    private fun loadMemberListData(clazzMembers: PwrClazzMembers?) {
        teacherList.clear()
        val dataList = clazzMembers?.teacherList
        if (!PwrValidateUtil.isEmpty(dataList)) {
            teacherList.addAll(dataList!!)
        }
        parentList.clear()
        val parentcontactList = clazzMembers?.parentList
        if (!PwrValidateUtil.isEmpty(parentcontactList)) {
            parentList.addAll(parentcontactList!!)
        }
        if (!::clazzAddressAdapter.isInitialized) {
            list!!.layoutManager = LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            clazzAddressAdapter =
                PwrClazzAddressAdapter(
                    this,
                    unitId!!,
                    teacherList,
                    parentList,
                    loginedUser,
                    isSelectMode,
                    type,
                    onItemClickListener =   object : PwrClazzAddressAdapter.OnItemClickListener{
                        // In select mode a tap builds an event message from isSelect, a
                        // one-element id list and unitId, then hands it to refreshSelectData.
                        // After that it redraws the selected area and posts an empty
                        // PwrEventMessage on the default EventBus. A blank userId stops this
                        // before any state changes.
                        override fun onItemClick(clazzMember: PwrContact?, isSelect: Boolean) {
                            if (isSelectMode) {
                                val userId = clazzMember?.userId ?: ""
                                PWRLogUtil.debug(TAG, "选择的userId：$userId")
                                if (PwrValidateUtil.isBlank(userId)) {
                                    PWRLogUtil.debug(TAG, "id为空")
                                    return
                                }
                                var ids = ArrayList<String?>()
                                ids.add(userId)
                                val eventMsg = PwrContactFragment.setEventMsg(isSelect,ids,null,null,unitId)
                                PwrBelowAddressActivity.refreshSelectData(eventMsg)
                                refreshSelectedArea()
                                EventBus.getDefault().post(PwrEventMessage())
                            } else {
                                // The detail page gets userType TEACHER only when the contact's
                                // bookType equals the TEACHER book type value; every other contact
                                // is sent as PARENT.
                                var userType= PwrOwnerType.PARENT.value
                                if(PwrBookTypeEnum.TEACHER.value==clazzMember!!.bookType){
                                    userType= PwrOwnerType.TEACHER.value
                                }
                                //跳转联系人详情页面
                                ARouter.getInstance().build(
                                    "/contact/userDetail"
                                )
                                    .withString("userId", clazzMember.userId)
                                    .withInt("userType", userType).navigation(
                                        this@PwrClazzBookActivity
                                    )
                            }
                        }

                    }

                )
            list!!.adapter = clazzAddressAdapter
        } else {
            clazzAddressAdapter.notifyDataSetChanged(isSelectMode)
        }
    }
    private fun refreshSelectedArea(){
        PwrBelowAddressActivity.refreshSelectedArea(this,okBtn,selectedTv)
    }

    /**
     * refreshSelectedArea runs before the mode check, so the OK button and the count text reflect
     * the shared selection as soon as the page opens.
     */
    private fun initEvent() {
        refreshSelectedArea()
        if(isSelectMode){
            selectedRl!!.visibility=View.VISIBLE
        }else{
            // Outside select mode the global selection data is cleared before the selected bar is
            // hidden.
            PwrLaunchGroupChatActivity.clearGlobalDatas()
            selectedRl!!.visibility=View.GONE
        }
        // Both click handlers extend PwrSingleClickListener. OK starts group creation with type,
        // roomName and roomId, and tapping the selected bar opens the selection detail page for
        // type.
        okBtn!!.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                PwrBelowAddressActivity.createGroup(this@PwrClazzBookActivity,loginedUser,type,roomName,roomId)
            }
        })
        selectedRl!!.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                PwrBelowAddressActivity.goToDetailActivity(this@PwrClazzBookActivity,type)
            }
        })
    }
    companion object {
        private val TAG = PwrClazzBookActivity::class.java.simpleName
    }


}
