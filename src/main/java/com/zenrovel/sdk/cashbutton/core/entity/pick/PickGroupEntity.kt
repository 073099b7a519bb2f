package com.zenrovel.sdk.cashbutton.core.entity.pick

import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.PickItemEntity

/** One row of the pick or purchase list: an item, with its category's name on the first item of a category (purchases). */
data class PickGroupEntity(val contentItem: PickItemEntity?, val categoryName: String? = null) {
    companion object {
        fun makePickList(list: List<PickItemEntity>): ArrayList<PickGroupEntity> =
            ArrayList(list.map { PickGroupEntity(it) })

        fun makePurchaseList(dataList: List<PickItemEntity>): ArrayList<PickGroupEntity> {
            val result = ArrayList<PickGroupEntity>()
            dataList.groupBy { it.categoryName }.forEach { (category, items) ->
                items.forEachIndexed { index, item -> result.add(PickGroupEntity(item, if (index == 0) category else null)) }
            }
            return result
        }
    }
}
