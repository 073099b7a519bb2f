/*
 * Binds a list of user apps to rows that show each app name. The row for the current app, once
 * login is verified, is highlighted and does nothing on click. Every other row reports its entity
 * through the callback when clicked. When the adapter is hosted by ProfileAppLinkActivity, a click
 * first opens LoginAnotherAccountPopupDialog, and the callback runs only if that dialog reports
 * isLoginAllow as true.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore.account.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.item.UserAppItemEntity
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoginAnotherAccountPopupDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtCmAccountItemRowBinding
import com.zenrovel.sdk.cashbutton.ui.common.profile.ProfileAppLinkActivity

class AccountListAdapter(
    val activity: Activity,
    val callback: (UserAppItemEntity) -> Unit
) : RecyclerView.Adapter<AccountListAdapter.ItemViewHolder>() {

    companion object {
        const val NAME = "AccountListAdapter"
    }

    /**
     * Starts empty, so the item count is 0 until setList is called.
     */
    private var appList: List<UserAppItemEntity> = arrayListOf()
    /**
     * Fixed from the activity's type when the adapter is built; it does not change later.
     */
    private val needPasswordVerification = activity is ProfileAppLinkActivity

    /**
     * Replaces the list reference without notifying observers, so callers must set it before
     * attaching the adapter or refresh the view themselves.
     */
    fun setList(appList: List<UserAppItemEntity>) {
        this.appList = appList
    }

    override fun getItemCount(): Int {
        return this.appList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        LogTracer.d { "$Companion -> onBindViewHolder" }
        holder.bindView(this.appList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        LogTracer.d { "$Companion -> onCreateViewHolder" }
        return ItemViewHolder(
            AvtCmAccountItemRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class ItemViewHolder(
        private val binding: AvtCmAccountItemRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Captured from the freshly inflated row before any bind. This lets a recycled holder that
         * once showed the highlighted app be reset to the layout's original colour and
         * connected-marker visibility.
         */
        private val defaultNameColors = binding.avtCmAirTvName.textColors
        private val defaultConnectedVisibility = binding.avtCmAirTvConnected.visibility

        fun bindView(entity: UserAppItemEntity) {
            binding.avtCmAirTvName.text = entity.appName
            // The row for the current app, after login is verified, is highlighted and marked
            // connected, and this branch clears any click listener. An empty appID never matches.
            if (ZenrovelSDK.isLoginVerify && entity.appID.isNotEmpty() && entity.appID == ZenrovelSDK.appID) {
                binding.avtCmAirTvName.setTextColor(Color.parseColor("#0091EA"))
                binding.avtCmAirTvConnected.visibility = View.VISIBLE
                this.itemView.setOnClickListener(null)
            } else {
                binding.avtCmAirTvName.setTextColor(defaultNameColors)
                binding.avtCmAirTvConnected.visibility = defaultConnectedVisibility
                // The listener captures this bind's entity, so a recycled row reports the app it
                // currently shows.
                this.itemView.setOnClickListener {
                    if (this@AccountListAdapter.needPasswordVerification) {
                        LoginAnotherAccountPopupDialog(this@AccountListAdapter.activity, entity.appName) { isLoginAllow ->
                            if (isLoginAllow) {
                                this@AccountListAdapter.callback(entity)
                            }
                        }.show()
                    } else {
                        this@AccountListAdapter.callback(entity)
                    }
                }
            }
        }
    }
}
