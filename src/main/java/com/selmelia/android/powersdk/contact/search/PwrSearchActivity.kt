/*
 * Hosts a tabbed search screen, opened through the /contact/search route, whose categories are
 * switched on by the canSearch extras. initView passes those flags to PwrSearchViewModel before it
 * builds tab titles and pages, then connects a PwrTabViewPager to a PwrSearchPagerAdapter fed from
 * the view model's data list. initData starts the search, and the view model reports back through
 * onSearchComplete. Tab changes go through setSelect and loadData, which reload one page into the
 * adapter. When selectMode is 2, items can also be picked, with picks recorded through
 * PwrBelowAddressActivity and shown in a bar kept above the soft keyboard.
 */
package com.selmelia.android.powersdk.contact.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.selmelia.android.powersdk.base.PwrEnvConfigManager
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrEventMessage
import com.selmelia.android.powersdk.base.bean.PwrSearchGroupDto
import com.selmelia.android.powersdk.base.enums.PwrOwnerType
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener
import com.selmelia.android.powersdk.component.log.PWRLogUtil
import com.selmelia.android.powersdk.component.util.PWRAppUtil
import com.selmelia.android.powersdk.component.util.PwrValidateUtil
import com.selmelia.android.powersdk.component.widget.PwrTabViewPager
import com.selmelia.android.powersdk.contact.BR
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.R2
import com.selmelia.android.powersdk.contact.databinding.PwrAcSearchBinding
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum
import com.selmelia.android.powersdk.contact.home.PwrBelowAddressActivity
import com.selmelia.android.powersdk.contact.home.PwrContactFragment

import org.greenrobot.eventbus.EventBus
import pelbezo.common.SoftKeyBoardListener

/**
 * Implements SearchCallback so the view model can call onSearchComplete once a search started in
 * initData has finished.
 */
@Route(path = "/contact/search")
class PwrSearchActivity : PWRBaseActivity<PwrAcSearchBinding, PwrSearchViewModel>(), PwrSearchViewModel.SearchCallback {

    companion object {
        private val TAG = PwrSearchActivity::class.java.simpleName
    }

    @BindView(R2.id.cancelBtn)
    @JvmField
    var cancelBtn: TextView? = null

    @BindView(R2.id.cancelImg)
    @JvmField
    var cancelImg: ImageView? = null

    @BindView(R2.id.searchEdText)
    @JvmField
    var searchEdText: EditText? = null

    @BindView(R2.id.tabViewPager)
    @JvmField
    var tabViewPager: PwrTabViewPager? = null

    @BindView(R2.id.selectedRl)
    @JvmField
    var selectedRl: RelativeLayout? = null

    @BindView(R2.id.okBtn)
    @JvmField
    var okBtn: Button? = null

    @BindView(R2.id.tipLayout)
    @JvmField
    var tipLayout: LinearLayout? = null

    @BindView(R2.id.selectedTv)
    @JvmField
    var selectedTv: TextView? = null

    /**
     * Layout params of the selection bar, kept so the keyboard listener can change the same
     * object's bottom margin and reassign it.
     */
    private var selectedAreaParams: ConstraintLayout.LayoutParams? = null
    private var searchPagerAdapter: PwrSearchPagerAdapter? = null

    /**
     * Tab that is shown and loaded once the pager reports its pages are laid out.
     */
    private var defaultIndex: Int = 0
    /**
     * -1 means no tab has been loaded yet, so the first setSelect(0) passes the equality guard.
     */
    private var curIndex: Int = -1

    /**
     * The canSearch flags are filled from the route extras when ARouter injection runs, and
     * default to false.
     */
    @Autowired
    @JvmField
    var canSearchContact: Boolean = false
    @Autowired
    @JvmField
    var canSearchClazz: Boolean = false
    @Autowired
    @JvmField
    var canSearchGroup: Boolean = false
    @Autowired
    @JvmField
    var canSearchChatRecord: Boolean = false
    @Autowired
    @JvmField
    var canSearchFile: Boolean = false

    /**
     * 2 enables picking with the selection bar, 1 ignores item clicks, and any other value opens
     * the clicked contact or group.
     */
    @Autowired
    @JvmField
    var selectMode = 0
    /**
     * Default label for okBtn, which a route extra can replace.
     */
    @Autowired
    @JvmField
    var btnStr = "完成"
    @Autowired
    @JvmField
    var type = 0
    @Autowired
    @JvmField
    var roomName: String? = null
    @Autowired
    @JvmField
    var roomId: String? = null

    override fun initContentView(bundle: Bundle?): Int {
        return R.layout.pwr_ac_search
    }

    override fun initVariableId(): Int {
        return BR.searchViewModel
    }

    override fun initView() {
        super.initView()
        // Group, chat-record and file searches also need the message module in
        // PwrEnvConfigManager, while contact and clazz searches depend only on their extras.
        viewModel!!.setCanSearchContact(canSearchContact)
        viewModel!!.setCanSearchGroup(canSearchGroup && PwrEnvConfigManager.getInstance().isIncludeMsgModule())
        viewModel!!.setCanSearchChatRecord(canSearchChatRecord && PwrEnvConfigManager.getInstance().isIncludeMsgModule())
        viewModel!!.setCanSearchFile(canSearchFile && PwrEnvConfigManager.getInstance().isIncludeMsgModule())
        viewModel!!.setCanSearchClazz(canSearchClazz)
        viewModel!!.setSearchCallback(this)
        // The flags and callback are set before tab titles and pages are built, and initViewPager
        // runs afterwards because it reads getDataList and getTabTitleList.
        viewModel!!.initTabTitle()
        viewModel!!.initPageList()
        okBtn!!.text = btnStr
        selectedRl!!.visibility = if (2 == selectMode) View.VISIBLE else View.GONE
        // The cast requires selectedRl to sit directly in a ConstraintLayout, otherwise it throws
        // ClassCastException.
        selectedAreaParams = selectedRl!!.layoutParams as ConstraintLayout.LayoutParams
        initViewPager()
        initEvent()
    }

    override fun onBackPress() {
        // Hides the keyboard before finishing.
        PWRAppUtil.setSoftInputStatus(searchEdText, false)
        finish()
    }

    override fun initData() {
        super.initData()
        viewModel!!.search()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; a cancelled return leaves the selection and pages
        // untouched.
        if (Activity.RESULT_OK != resultCode) return

        // After a successful return with request code 4, broadcasts an empty event, redraws the
        // selection bar and reloads the current tab so its items reflect the updated selection.
        if (4 == requestCode) {
            EventBus.getDefault().post(PwrEventMessage())
            refreshSelectedArea()
            if (searchPagerAdapter != null && (canSearchContact || canSearchGroup)) {
                searchPagerAdapter!!.refreshData(curIndex, false)
            }
        }
    }

    private fun initEvent() {
        // Selection-bar wiring is only needed in mode 2, the only mode in which the bar is
        // visible; the cancel controls below are wired in every mode.
        if (2 == selectMode) {
            refreshSelectedArea()
            // keep the selected-area bar above the soft keyboard
            SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    PWRLogUtil.debug(TAG, "输入法弹出，输入法高度：$height")
                    // Assigning layoutParams again makes the view lay out with the new margin;
                    // changing the field alone would not move the bar.
                    selectedAreaParams!!.bottomMargin = height
                    selectedRl!!.layoutParams = selectedAreaParams
                }

                override fun keyBoardHide(height: Int) {
                    PWRLogUtil.debug(TAG, "输入法收起")
                    selectedAreaParams!!.bottomMargin = 0
                    selectedRl!!.layoutParams = selectedAreaParams
                }
            })

            selectedRl!!.setOnClickListener(object : PwrSingleClickListener() {
                override fun onSingleClick(v: View) {
                    PwrBelowAddressActivity.goToDetailActivity(this@PwrSearchActivity, type)
                }
            })

            okBtn!!.setOnClickListener(object : PwrSingleClickListener() {
                override fun onSingleClick(v: View) {
                    PwrBelowAddressActivity.createGroup(this@PwrSearchActivity, loginedUser, type, roomName, roomId)
                }
            })
        }
        cancelBtn!!.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                onBackPress()
            }
        })
        cancelImg!!.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Clears only the query text; the search results are not reset here.
                searchEdText!!.setText("")
            }
        })
    }

    private fun refreshSelectedArea() {
        // Lets PwrBelowAddressActivity fill in the ok button and the selected-count text.
        PwrBelowAddressActivity.refreshSelectedArea(this, okBtn, selectedTv)
    }

    private fun initViewPager() {
        // With no category enabled, no adapter is created and tabViewPager stays unconfigured.
        if (viewModel!!.canSearchNothing) return
        if (searchPagerAdapter == null) {
            searchPagerAdapter = PwrSearchPagerAdapter(this, viewModel!!.getDataList(), selectMode, loginedUser, object : PwrTabViewPager.OnLoadCompleteListener {
                override fun onLoadComplete() {
                    // Runs once the pager's pages have loaded, moving to defaultIndex and loading
                    // its data through setSelect.
                    tabViewPager!!.setCurrentItem(defaultIndex)
                    setSelect(defaultIndex)
                }
            }, object : PwrSearchPagerAdapter.ClickListener {
                override fun splitClick(type: Int) {
                    if (viewModel!!.canSearchNothing) return
                    // Maps a category type to its tab position, for example a type list of [1, 2]
                    // and type 2 gives tab 1; a type that is not listed gives -1 and is ignored.
                    val index = viewModel!!.getTypeList().indexOf(type)
                    if (index < 0) return
                    tabViewPager!!.setCurrentItem(index)
                }

                override fun itemClick(type: Int, obj: Any?, isSelect: Boolean) {
                    if (null == obj) return
                    if (2 == selectMode) {
                        var id = ""
                        var unitId = ""
                        // Type 1 items are PwrContact and type 2 items are PwrSearchGroupDto; only
                        // contacts supply a unitId, so for groups it stays empty.
                        if (1 == type) {
                            id = (obj as PwrContact).userId
                            unitId = obj.unitId
                        } else if (2 == type) {
                            id = (obj as PwrSearchGroupDto).groupId
                        }
                        PWRLogUtil.debug(TAG, "多选--选择的id：$id")
                        // A blank id stops the click before any selection state changes.
                        if (PwrValidateUtil.isBlank(id)) {
                            PWRLogUtil.debug(TAG, "id为空")
                            return
                        }
                        val ids = mutableListOf<String>()
                        ids.add(id)
                        var message: PwrEventMessage? = null
                        if (1 == type) {
                            // Contact ids go in the second argument of setEventMsg and group ids
                            // in the fourth, with isSelect choosing between adding and removing
                            // them.
                            message = PwrContactFragment.setEventMsg(isSelect, ids, null, null, unitId)
                        } else if (2 == type) {
                            message = PwrContactFragment.setEventMsg(isSelect, null, null, ids, unitId)
                        }
                        PwrBelowAddressActivity.refreshSelectData(message)
                        refreshSelectedArea()
                        // The empty event is posted after the shared selection has been updated
                        // and the bar redrawn.
                        EventBus.getDefault().post(PwrEventMessage())
                    } else if (1 != selectMode) {
                        if (1 == type) {
                            val contact: PwrContact = obj as PwrContact
                            // The local type shadows the category parameter; it holds an owner
                            // type, PARENT unless the contact's bookType is TEACHER or USER.
                            var type = PwrOwnerType.PARENT.value
                            if (PwrBookTypeEnum.TEACHER.value == contact.bookType || PwrBookTypeEnum.USER.value == contact.bookType) {
                                type = PwrOwnerType.TEACHER.value
                            }
                            val intent = ARouter.getInstance().build("/contact/userDetail")
                                    .withString("userId", contact.userId)
                                    .withInt("userType", type)
                            intent.navigation(this@PwrSearchActivity)
                        } else if (2 == type) {
                            val group = obj as PwrSearchGroupDto
                            val imService = ARouter.getInstance().build("/im/chat/jump").navigation() as PwrRouteService
                            if (null != imService) {
                                val param = JSONObject()
                                // Opens the group as a group session with the group's id, name and
                                // icon, an empty channel and no unread count.
                                param["sessionType"] = SessionTypeEnum.GROUP.getValue()
                                param["sessionId"] = group.groupId
                                param["channelId"] = ""
                                param["name"] = group.groupName
                                param["avatar"] = group.icon
                                param["goBack"] = true
                                param["isFromList"] = false
                                param["unreadNum"] = 0
                                param["showPop"] = false
                                imService.run(this@PwrSearchActivity, "", param, null)
                            }
                        }
                    }
                }
            })
            // The builder calls set the adapter, titles and page listener first, and
            // initViewPager() is called last on the configured pager.
            tabViewPager!!.setPagerAdapter(searchPagerAdapter!!)
                    .setTabTitleList(viewModel!!.getTabTitleList())
                    .setPageChangeListener(object : PwrTabViewPager.OnPageChangeListener {
                        override fun onPageSelected(position: Int, isRepeatClick: Boolean) {
                            PWRLogUtil.debug(TAG, "onPageSelected---isRepeatClick：$isRepeatClick，position：$position，curIndex：$curIndex")
                            // Reselecting the current tab, including a repeated click, does not
                            // reload it.
                            if (curIndex == position) return
                            setSelect(position)
                        }
                    }).initViewPager()

            // With a single category, the tab indicator and its divider line are hidden.
            if (viewModel!!.isOnlyOneType()) {
                tabViewPager!!.magicIndicator.visibility = View.GONE
                tabViewPager!!.line.visibility = View.GONE
            } else {
                tabViewPager!!.magicIndicator.visibility = View.VISIBLE
                tabViewPager!!.line.visibility = View.VISIBLE
            }
        }
    }

    private fun setSelect(position: Int) {
        // Guards against reloading the tab that is already current, so a page-change callback and
        // onLoadComplete for the same position load it only once.
        if (viewModel!!.canSearchNothing || curIndex == position) return
        curIndex = position
        loadData(position)
    }

    private fun loadData(position: Int) {
        // Skips positions outside the data list, such as the initial -1 or position 3 when there
        // are three pages.
        if (position < 0 || position > viewModel!!.getDataList().size - 1) return
        viewModel!!.loadData(position)
        if (searchPagerAdapter != null) {
            // The adapter receives the list again after the view model loads the page, then only
            // that position is refreshed.
            searchPagerAdapter!!.updateDataList(viewModel!!.getDataList())
            searchPagerAdapter!!.refreshData(position, false)
        }
    }

    override fun onSearchComplete() {
        // Reloads whichever tab is current once results arrive; if no tab has been selected yet,
        // curIndex is -1 and nothing loads.
        loadData(curIndex)
    }
}
