/*
 * Shows the user's inventory as a list of section headers and item rows, with a header that offers
 * a close action and a balance display. On view binding the list is put into a loading state and
 * requestInventoryItems fetches the items; the response becomes a new InventoryAdapter, or the
 * list switches to an error state that offers retry. Tapping an item row opens
 * InventoryViewActivity with shared-element transitions. A later non-cancelled result for request
 * code 20001 fetches the list again, and a cash-update broadcast refreshes the header balance.
 */
package com.zenrovel.sdk.cashbutton.ui.common.inventory

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.InventoryDetailParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView.ComplexStatus
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyInventoryMainFragmentBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowInventoryBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowInventorySectionBinding
import com.zenrovel.sdk.cashbutton.ui.common.main.MainBaseFragment

class InventoryMainFragment : MainBaseFragment<AvtcbLyInventoryMainFragmentBinding>() {

    companion object {

        const val NAME = "InventoryMainFragment"
        const val CODE = "00000"

        fun createInstance() = InventoryMainFragment()
    }

    /**
     * Shows the loading dialog and fetches asynchronously. Each callback first checks isAvailable,
     * because the response can arrive after the fragment's view is gone and touching binding then
     * would fail. In that case the callback returns early, so the dialog is not dismissed there.
     */
    private fun requestInventoryItems() {
        loadingDialog.show()
        ApiInventory.getItems(object : IEnvelopeCallback<ResInventoryItems> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable().not()) return
                // The error status lets the list's retry action, wired in onCompleteViewBinding,
                // call this method again.
                binding.avtCpImfWrapList.setStatus(ComplexStatus.ERROR)
                loadingDialog.dismiss()
            }

            override fun onSuccess(success: ResInventoryItems) {
                if (isAvailable().not()) return
                // A fresh adapter is built on every success rather than updating the old one, so a
                // reload replaces all rows, including their positions and alternating backgrounds.
                binding.avtCpImfWrapList.setListAdapter(InventoryAdapter(success.itemList))
                loadingDialog.dismiss()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are dropped before the request code is checked, so even code 20001
        // does not reload when cancelled.
        if (resultCode == Activity.RESULT_CANCELED) return

        when (requestCode) {
            20001 -> requestInventoryItems()
        }
    }

    /**
     * The layout manager and the LOADING status are set before the first request, so the list
     * shows its loading state until a callback replaces it with rows or an error. Retry runs the
     * same request only while the fragment is still available.
     */
    override fun onCompleteViewBinding() {
        binding.avtCpImfHeader.actionClose { parentActivity.actionClose() }
        binding.avtCpImfWrapList.setListLayoutManager(LinearLayoutManager(parentActivity))
        binding.avtCpImfWrapList.setStatus(ComplexStatus.LOADING)
        binding.avtCpImfWrapList.actionRetry {
            if (isAvailable()) {
                requestInventoryItems()
            }
        }
        requestInventoryItems()
    }

    /**
     * Only ACTION_NAME_CASH_UPDATE is handled; it re-reads the balance shown in the header, and
     * every other action is ignored.
     */
    override fun receiveFlowerObserver(action: FlowerAction, extras: Bundle) {
        when (action) {
            FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                LogTracer.i { "InventoryMainFragment -> receiveFlowerObserver -> ACTION_NAME_CASH_UPDATE" }
                binding.avtCpImfHeader.refreshBalance()
            }
            else -> Unit
        }
    }

    /**
     * Holds one flat list that mixes section entries and item entries. An entry's view type is its
     * itemType.value, so any type other than SECTION is drawn with the content layout.
     */
    inner class InventoryAdapter(private val inventoryList: List<InventoryItemEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return inventoryList[position].itemType.value
        }

        override fun getItemCount(): Int {
            return inventoryList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                InventoryItemType.SECTION.value -> InventorySectionViewHolder(
                    AvtcbLyListRowInventorySectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )

                else -> InventoryContentViewHolder(
                    AvtcbLyListRowInventoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // When the fragment is unavailable, binding is skipped, so a recycled row keeps
            // whatever it last showed.
            if (isAvailable().not()) return
            when (getItemViewType(position)) {
                InventoryItemType.SECTION.value -> (holder as InventorySectionViewHolder).bindSection()
                else -> (holder as InventoryContentViewHolder).bindContent()
            }
        }

        inner class InventorySectionViewHolder(private val itemBinding: AvtcbLyListRowInventorySectionBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindSection() {
                // The entry is looked up by the holder's current adapterPosition rather than by
                // the position passed to onBindViewHolder.
                val entity = inventoryList[adapterPosition]
                itemBinding.avtCpLrislTvName.text = entity.name
                // The divider is hidden only on the very first row. A section at position 0 has no
                // line, while a section at position 5 shows one, separating it from the rows
                // above.
                itemBinding.avtCpLrislViewLine.isVisible = (adapterPosition != 0)
            }
        }

        inner class InventoryContentViewHolder(private val itemBinding: AvtcbLyListRowInventoryBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindContent() {
                val entity = inventoryList[adapterPosition]
                // Entries without a voucher entity give null here, so the shop text is cleared.
                itemBinding.avtCpLriTvShop.text = entity.voucherEntity?.usage
                itemBinding.avtCpLriTvName.text = entity.name
                // A null expiry shows "-". Otherwise the date is formatted with the pattern held
                // in string resources.
                itemBinding.avtCpLriTvExpireDatetime.text = entity.expireDateTime?.toString(getString(R.string.zenrovel_string_inventory_expire_datetime_pattern)) ?: "-"
                glider.load(entity.imageUrl).into(itemBinding.avtCpLriIvImage)
                // The barcode is shown only for VOUCHER entries whose status is CHECKED or USED.
                // Other item types never show it.
                itemBinding.avtCpLriIvBarcode.isVisible = when (entity.itemType) {
                    InventoryItemType.VOUCHER -> (entity.status == InventoryItemStatusType.CHECKED) || (entity.status == InventoryItemStatusType.USED)
                    else -> false
                }

                // EXPIRED entries only show a snackbar. Every other status, including USED, opens
                // the detail screen.
                itemBinding.root.setOnClickListener {
                    when {
                        entity.status == InventoryItemStatusType.EXPIRED -> {
                            parentActivity.showSnackBar(getString(R.string.zenrovel_string_inventory_item_used))
                        }

                        else -> {
                            // Below Lollipop no transition options are built, so null is passed
                            // on. Otherwise the image, shop, name and date views become shared
                            // elements, and the barcode is added as a fifth only when this bind
                            // made it visible.
                            val options = when {
                                (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) -> null
                                (itemBinding.avtCpLriIvBarcode.isVisible) -> ActivityOptions.makeSceneTransitionAnimation(
                                    parentActivity, Pair.create(itemBinding.avtCpLriIvImage, getString(R.string.zenrovel_transition_name_inventory_image)),
                                    Pair.create(itemBinding.avtCpLriTvShop, getString(R.string.zenrovel_transition_name_inventory_shop)),
                                    Pair.create(itemBinding.avtCpLriTvName, getString(R.string.zenrovel_transition_name_inventory_name)),
                                    Pair.create(itemBinding.avtCpLriTvExpireDatetime, getString(R.string.zenrovel_transition_name_inventory_date)),
                                    Pair.create(itemBinding.avtCpLriIvBarcode, getString(R.string.zenrovel_transition_name_inventory_barcode))
                                )

                                else -> ActivityOptions.makeSceneTransitionAnimation(
                                    parentActivity, Pair.create(itemBinding.avtCpLriIvImage, getString(R.string.zenrovel_transition_name_inventory_image)),
                                    Pair.create(itemBinding.avtCpLriTvShop, getString(R.string.zenrovel_transition_name_inventory_shop)),
                                    Pair.create(itemBinding.avtCpLriTvName, getString(R.string.zenrovel_transition_name_inventory_name)),
                                    Pair.create(itemBinding.avtCpLriTvExpireDatetime, getString(R.string.zenrovel_transition_name_inventory_date))
                                )
                            }
                            // The parcel carries the store ID, the name, and the position read
                            // when the row is clicked.
                            InventoryViewActivity.start(
                                activity = parentActivity,
                                parcel = InventoryDetailParcel(
                                    storeID = entity.storeID,
                                    name = entity.name,
                                    position = adapterPosition
                                ),
                                options = options?.toBundle()
                            )
                        }
                    }
                }

                when {
                    (entity.status == InventoryItemStatusType.EXPIRED) || (entity.status == InventoryItemStatusType.USED) -> {
                        // Expired or used rows are dimmed to 20% opacity and have their image
                        // turned grey through a saturation of 0, on a grey background.
                        itemBinding.root.alpha = 0.2f
                        itemBinding.avtCpLriIvImage.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
                        itemBinding.avtCpLriIvImage.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_gray)
                    }

                    else -> {
                        // Every styling change made above is reset here because holders are
                        // recycled. Without this, a row reused from a dimmed one would stay faded
                        // and grey.
                        itemBinding.root.alpha = 1f
                        itemBinding.avtCpLriIvImage.colorFilter = null
                        itemBinding.avtCpLriIvImage.setBackgroundResource(
                            when (adapterPosition % 2 == 0) {
                                // The background alternates by parity of position: position 2 gets
                                // t01 and position 3 gets t02. Section rows are counted too, so
                                // the pattern follows absolute positions, not item order.
                                true -> R.drawable.avtcb_shp_rt_pick_item_t01
                                else -> R.drawable.avtcb_shp_rt_pick_item_t02
                            }
                        )
                    }
                }
            }
        }
    }
}
