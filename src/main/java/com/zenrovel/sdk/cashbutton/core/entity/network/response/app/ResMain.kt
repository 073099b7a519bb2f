package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The CashMore main screen: its tabs and menus ("groupName" tab or menu), each with its rows. */
class ResMain : EnvelopeSuccess() {
    /** How a menu lays out its rows: the value is the LinearLayout orientation. */
    enum class ViewType(val value: Int) {
        HORIZONTAL(0),
        VERTICAL(1);

        companion object {
            fun from(name: String): ViewType = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: VERTICAL
        }
    }

    /** One row of a menu: the item it opens and its action button. */
    data class MainMenuListItemEntity(
        val itemID: String = "",
        val itemName: String = "",
        val actionName: String = "",
        val itemMaxValue: Int = 0,
        val imageURL: String = "",
        val itemType: String = "",
        val actionBGColor: String = "",
    )

    data class MainMenuItemEntity(
        val groupName: String,
        val type: String,
        val title: String,
        val code: String,
        val use: Boolean = true,
        val viewType: ViewType = ViewType.VERTICAL,
        val listEntity: ArrayList<MainMenuListItemEntity> = arrayListOf(),
    ) {
        val itemType: String get() = type
    }

    var items: List<MainMenuItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<MainMenuItemEntity>()
        json(responseValue).optJSONArray("items")?.until {
            val rows = arrayListOf<MainMenuListItemEntity>()
            it.optJSONArray("list")?.until { row ->
                rows.add(
                    MainMenuListItemEntity(
                        itemID = row.toStringValue("itemID"),
                        itemName = row.toStringValue("itemName"),
                        actionName = row.toStringValue("actionName"),
                        itemMaxValue = row.toIntValue("itemMaxValue"),
                        imageURL = row.toStringValue("imageURL"),
                        itemType = row.toStringValue("itemType"),
                        actionBGColor = row.toStringValue("actionBGColor"),
                    )
                )
            }
            list.add(
                MainMenuItemEntity(
                    groupName = it.toStringValue("groupName"),
                    type = it.toStringValue("type"),
                    title = it.toStringValue("title"),
                    code = it.toStringValue("code"),
                    use = it.toBooleanValue("use", true),
                    viewType = ViewType.from(it.toStringValue("viewType")),
                    listEntity = rows,
                )
            )
        }
        items = list
    }
}
