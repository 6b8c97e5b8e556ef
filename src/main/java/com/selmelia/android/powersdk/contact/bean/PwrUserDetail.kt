/*
 * User profile whose per-unit JSON strings are flattened by initDetailInfo into label-value rows,
 * one group for each unit, for display.
 */
package com.selmelia.android.powersdk.contact.bean

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 用户详情。detailInfoList为每个单位的信息(JSON字符串：unitName、deptName[]、duty、classInfo[{className,subject,parentIdentity}])，
 * initDetailInfo把它们转成infoList（每个单位一组名称-内容行）
 */
class PwrUserDetail {
    var userId: String? = null
    var name: String? = null
    var imgPath: String? = null
    var email: String? = null
    var phone: String? = null
    var detailInfoList: MutableList<String>? = null
    var infoList: MutableList<ArrayList<PwrKeyValueDto>>? = null
    var updateTime: Long = 0

    fun initDetailInfo() {
        val list = ArrayList<ArrayList<PwrKeyValueDto>>()
        detailInfoList?.forEach { json ->
            val item: JSONObject = JSON.parseObject(json) ?: return@forEach
            val rows = ArrayList<PwrKeyValueDto>()
            rows.add(PwrKeyValueDto("单位", item.getString("unitName")))
            // Each department becomes its own row, so two names give two 部门 rows.
            item.getJSONArray("deptName")?.forEach { rows.add(PwrKeyValueDto("部门", it?.toString())) }
            if (!item.getString("duty").isNullOrBlank()) {
                rows.add(PwrKeyValueDto("职务", item.getString("duty")))
            }
            item.getJSONArray("classInfo")?.forEach { info ->
                val classInfo = info as? JSONObject ?: return@forEach
                // Subject and parent identity are joined with a full-width comma after null or
                // blank parts are dropped, so 语文 with a blank identity gives just 语文. The class
                // name becomes the row's label.
                val text = listOfNotNull(classInfo.getString("subject"), classInfo.getString("parentIdentity"))
                    .filter { it.isNotBlank() }.joinToString("，")
                rows.add(PwrKeyValueDto(classInfo.getString("className"), text))
            }
            list.add(rows)
        }
        infoList = list
    }
}
