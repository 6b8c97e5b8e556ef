/*
 * Drives the search screen: the enabled search kinds decide the tab list, a keyword change starts
 * a search, and the results fill one row list per tab. Callers set the canSearch flags, then call
 * initTabTitle and initPageList. After that, each keyword change runs search, which fetches in the
 * background and reports through onSearchComplete, and loadData copies the current results into
 * one tab's list. A running number makes only the latest search's result count.
 */
package com.selmelia.android.powersdk.contact.search

import android.app.Application
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.bean.PwrSearchGroupDto
import com.selmelia.android.powersdk.base.bean.PwrSplitMenuDto
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService
import com.selmelia.android.powersdk.base.util.LoginedUserUtils
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel
import com.selmelia.android.powersdk.contact.home.PwrContactModel

/**
 * 搜索：每种可搜索的类型一个标签（多于一种时最前面为"全部"，每类取前3条），
 * 关键字(keyword，与输入框双向绑定)变化即重新搜索。类型：1 联系人，2 群聊，3 班级，4 聊天记录，5 文件
 */
class PwrSearchViewModel(application: Application) : PWRBaseViewModel(application) {

    interface SearchCallback {
        fun onSearchComplete()
    }

    @JvmField
    val keyword = ObservableField("")

    private var canSearchContact = false
    private var canSearchClazz = false
    private var canSearchGroup = false
    private var canSearchChatRecord = false
    private var canSearchFile = false
    private var searchCallback: SearchCallback? = null

    private val typeList = ArrayList<Int>()
    private val tabTitleList = ArrayList<String>()
    private val dataList = ArrayList<MutableList<Any>>()
    /**
     * Maps a type number to its result rows. Each search replaces it as a whole rather than
     * editing it in place. It is empty when the keyword is blank or a search fails.
     */
    private var results: Map<Int, List<Any>> = HashMap()

    /** 本次搜索的序号，旧搜索的结果不再使用 */
    private var searchNo = 0

    init {
        // Registered for the view model's lifetime, so keyword changes search even before
        // initTabTitle has run. At that point typeList is empty and no type is fetched.
        keyword.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                search()
            }
        })
    }

    fun setCanSearchContact(can: Boolean) { canSearchContact = can }
    fun setCanSearchClazz(can: Boolean) { canSearchClazz = can }
    fun setCanSearchGroup(can: Boolean) { canSearchGroup = can }
    fun setCanSearchChatRecord(can: Boolean) { canSearchChatRecord = can }
    fun setCanSearchFile(can: Boolean) { canSearchFile = can }

    fun setSearchCallback(callback: SearchCallback?) {
        searchCallback = callback
    }

    val canSearchNothing: Boolean
        get() = !(canSearchContact || canSearchClazz || canSearchGroup || canSearchChatRecord || canSearchFile)

    fun isOnlyOneType(): Boolean = typeList.size == 1

    fun getTypeList(): List<Int> = typeList

    fun getTabTitleList(): List<String> = tabTitleList

    fun getDataList(): List<MutableList<Any>> = dataList

    /**
     * Tab order is contact, class, group, chat record, file, which differs from the numeric type
     * order. With more than one kind, an "all" tab of type 0 goes first: enabling contact and
     * group gives typeList [0, 1, 2].
     */
    fun initTabTitle() {
        typeList.clear()
        tabTitleList.clear()
        val types = ArrayList<Int>()
        if (canSearchContact) types.add(1)
        if (canSearchClazz) types.add(3)
        if (canSearchGroup) types.add(2)
        if (canSearchChatRecord) types.add(4)
        if (canSearchFile) types.add(5)
        if (types.size > 1) typeList.add(0)
        typeList.addAll(types)
        typeList.forEach { tabTitleList.add(title(it)) }
    }

    fun initPageList() {
        // Must run after initTabTitle: it creates one empty row list per tab, and loadData indexes
        // these lists by tab position.
        dataList.clear()
        typeList.forEach { _ -> dataList.add(ArrayList()) }
    }

    private fun title(type: Int) = when (type) {
        0 -> "全部"
        1 -> "联系人"
        2 -> "群聊"
        3 -> "班级"
        4 -> "聊天记录"
        else -> "文件"
    }

    /** 按当前结果填充第position个标签页 */
    fun loadData(position: Int) {
        // Positions outside the tabs are ignored, including any call made before initTabTitle.
        if (position < 0 || position >= typeList.size) return
        val page = dataList[position]
        page.clear()
        val type = typeList[position]
        if (type == 0) {
            // Type 0 is itself in typeList but has no results entry, so it is skipped. Each
            // non-empty type adds its header and at most three rows: 5 contacts and no groups give
            // one header plus 3 contacts.
            for (t in typeList) {
                val items = results[t] ?: continue
                if (items.isEmpty()) continue
                page.add(PwrSearchSplit(t, title(t)))
                page.addAll(items.take(3))
            }
        } else {
            // A single-type tab shows all results of its type, or nothing when that type was not
            // searched.
            page.addAll(results[type] ?: ArrayList())
        }
    }

    /** 按关键字搜索，完成后回调onSearchComplete（主线程） */
    fun search() {
        // A null keyword counts as empty, and surrounding spaces are not part of the query.
        val word = keyword.get()?.trim() ?: ""
        val no = ++searchNo
        // This branch still bumps searchNo, so a slower earlier search cannot overwrite the
        // cleared result.
        if (word.isEmpty() || canSearchNothing) {
            results = HashMap()
            searchCallback?.onSearchComplete()
            return
        }
        val user = LoginedUserUtils.getLoginedUser(getApplication())
        // Copies typeList so the background block reads a fixed list even if initTabTitle changes
        // typeList meanwhile.
        val types = ArrayList(typeList)
        PwrContactModel.runAsync(object : PwrCommonCallBack {
            override fun onSuccess(result: PwrResults) {
                if (no != searchNo) return
                @Suppress("UNCHECKED_CAST")
                results = result.`object` as Map<Int, List<Any>>
                searchCallback?.onSearchComplete()
            }

            override fun onFailed(result: PwrResults) {
                if (no != searchNo) return
                results = HashMap()
                searchCallback?.onSearchComplete()
            }
        }) {
            // Requests run one after another. If any one throws, the whole search fails and
            // results become empty rather than partial.
            val found = HashMap<Int, List<Any>>()
            if (types.contains(1)) {
                found[1] = PwrContactModel.toContacts(PwrContactModel.data(
                    PwrContactModel.api().search(user?.mobileCookie, word, 1).blockingFirst()))
            }
            if (types.contains(3)) {
                found[3] = PwrContactModel.toContacts(PwrContactModel.data(
                    PwrContactModel.api().search(user?.mobileCookie, word, 3).blockingFirst()))
            }
            if (types.contains(2)) {
                found[2] = searchGroup(user?.userId, word)
            }
            found
        }
    }

    /** 群聊由消息模块搜索（/im/chat/searchGroup），未引入时没有结果 */
    private fun searchGroup(userId: String?, word: String): List<Any> {
        // When no route service exists at this path, the result is an empty list, not a failure.
        val service = ARouter.getInstance().build("/im/chat/searchGroup").navigation() as? PwrRouteService
            ?: return ArrayList()
        val params = JSONObject()
        params["userId"] = userId
        params["keyWord"] = word
        val groups = ArrayList<Any>()
        // Keeps only PwrSearchGroupDto entries from the callback's list; other entries, and
        // objects that are not lists, are ignored.
        service.run(getApplication(), "", params, PwrCommonCallBack { result ->
            (result.`object` as? List<*>)?.forEach { if (it is PwrSearchGroupDto) groups.add(it) }
        })
        return groups
    }

    /** "全部"页中某类结果的标题，点击进入该类的标签 */
    class PwrSearchSplit(val type: Int, name: String) : PwrSplitMenuDto(name)
}
