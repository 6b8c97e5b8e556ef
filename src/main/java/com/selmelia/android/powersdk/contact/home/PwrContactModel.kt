/*
 * Holds the contact module's shared helpers: the fixed home rows for group chats and other units,
 * gateway calls that unwrap responses and store address books through PwrContactDb, and runAsync.
 * runAsync runs a block off the main thread and hands a PwrResults to a callback on the main
 * thread. The fetch methods block on the network with blockingFirst, and the callers shown here
 * run them inside runAsync. Any exception they throw there becomes onFailed, carrying the
 * exception message.
 */
package com.selmelia.android.powersdk.contact.home

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.database.greendao.PwrContactDb
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil
import com.selmelia.android.powersdk.component.log.PWRLogUtil
import com.selmelia.android.powersdk.component.net.PWRBaseResponse
import com.selmelia.android.powersdk.component.util.PWRThreadUtils
import com.selmelia.android.powersdk.component.util.PWRUiUtil
import com.selmelia.android.powersdk.contact.PwrContactApiService
import com.selmelia.android.powersdk.contact.bean.PwrClazz
import com.selmelia.android.powersdk.contact.bean.PwrDept

/**
 * 通讯录数据：首页的固定行，以及从网关取通讯录并存入本地库
 */
class PwrContactModel {
    companion object {
        private val TAG = PwrContactModel::class.java.simpleName

        /** 上下级单位的虚拟根节点id */
        const val OTHER_ORG_ROOT = "99999999999999999999999999999999"

        /** 本单位通讯录（PwrContact.top） */
        const val TOP_OWN = 1

        /** 上下级单位（PwrContact.top） */
        const val TOP_OTHER = 0

        /** 群聊入口 */
        @JvmStatic
        fun getGroupData(): PwrContact {
            val contact = PwrContact()
            contact.type = 0
            contact.bookName = "我的群聊"
            return contact
        }

        /** 上下级单位入口 */
        @JvmStatic
        fun getOtherUnitData(): PwrContact {
            val contact = PwrContact()
            contact.type = 7
            // The other-units row carries this fixed id as its bookId, unlike the group chat row,
            // which gets no bookId.
            contact.bookId = OTHER_ORG_ROOT
            contact.bookName = "上下级单位"
            return contact
        }

        /**
         * Each call asks PWRBaseHttpUtil for the service again, so no service reference is kept
         * between requests.
         */
        fun api(): PwrContactApiService = PWRBaseHttpUtil.getLdApiService(PwrContactApiService::class.java)

        /** 取接口数据，失败时抛出带服务端提示的异常 */
        fun <T> data(response: PWRBaseResponse<T>): T? {
            // An unsuccessful response throws instead of returning null. Inside runAsync that
            // becomes onFailed with msg, or the fallback text when msg is null. A successful
            // response may still give null data, which callers replace with empty values.
            if (!response.isSuccess) {
                throw IllegalStateException(response.msg ?: "请求失败")
            }
            return response.data
        }

        /** 用户所在的部门和任教的班级 {deptList: List<PwrDept>, clazzList: List<PwrClazz>} */
        fun fetchDeptClazz(cookie: String?, userId: String?): Map<String, Any> {
            // Missing data becomes an empty JSONObject, and a missing deptList or clazzList key
            // becomes an empty list. The returned map therefore always has both keys with non-null
            // lists.
            val data = data(api().getDeptClazz(cookie, userId).blockingFirst()) ?: JSONObject()
            val deptList: List<PwrDept> = data.getJSONArray("deptList")?.toJavaList(PwrDept::class.java) ?: ArrayList()
            val clazzList: List<PwrClazz> = data.getJSONArray("clazzList")?.toJavaList(PwrClazz::class.java) ?: ArrayList()
            return mapOf("deptList" to deptList, "clazzList" to clazzList)
        }

        /** 取用户所在单位的通讯录，替换本地的本单位数据 */
        fun fetchOwnAddressBook(cookie: String?, userId: String) {
            // Blocks the calling thread. A failed response throws before replaceContacts is
            // called, so nothing is written in that case.
            val rows = toContacts(data(api().getAddressBook(cookie, userId, null).blockingFirst()))
            PwrContactDb.getInstance().replaceContacts(userId, TOP_OWN, rows)
        }

        /** 取上下级单位（unitId为空）或某个其他单位的通讯录，存入本地 */
        fun fetchOtherUnit(cookie: String?, userId: String, unitId: String?) {
            // A null or blank unitId requests the superior and subordinate units; any other value
            // fetches that unit's address book. Both results are saved under TOP_OTHER, never
            // TOP_OWN.
            val array = if (unitId.isNullOrBlank()) {
                api().getOtherUnit(cookie, userId).blockingFirst()
            } else {
                api().getAddressBook(cookie, userId, unitId).blockingFirst()
            }
            PwrContactDb.getInstance().saveContacts(userId, TOP_OTHER, toContacts(data(array)))
        }

        /**
         * Null input gives an empty list, so callers never receive null.
         */
        fun toContacts(array: JSONArray?): List<PwrContact> {
            return array?.toJavaList(PwrContact::class.java) ?: ArrayList()
        }

        /**
         * 在后台执行work，结果在主线程交给callBack：成功时object为work的返回值，失败时带错误信息
         */
        fun runAsync(callBack: PwrCommonCallBack?, work: () -> Any?) {
            // Only Exception is caught. The callback is always switched to the main thread, so
            // code in onSuccess or onFailed can touch views. With a null callBack the work still
            // runs and its result is dropped.
            PWRThreadUtils.schedule {
                val result = try {
                    // The work's return value, which may be null, goes into PwrResults' object
                    // slot. For example, fetchDeptClazz's map arrives as result.object.
                    PwrResults(true, "", work())
                } catch (e: Exception) {
                    PWRLogUtil.error(TAG, "通讯录请求失败：" + e.message)
                    PwrResults(false, e.message ?: "请求失败")
                }
                PWRUiUtil.runInMainThread {
                    if (result.isSuccess) callBack?.onSuccess(result) else callBack?.onFailed(result)
                }
            }
        }
    }
}
