/*
 * A Parcelable snapshot of the user's coin balance, receivable ticket total, account and
 * notification-bar flags, invite code and out list. Every field except pageCode defaults to the
 * current value in AppDataStore or PrefRepository, so a caller usually passes only pageCode.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order.
 */
package com.zenrovel.sdk.cashbutton.core.external.parcel

import android.os.Parcel
import android.os.Parcelable

import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * Default values are read each time an instance is built without that argument, so the object
 * captures the stores' state at that moment. For example, ticket becomes 2 + 3 = 5 when the two
 * receivable counts are 2 and 3.
 */
data class BroadcastExternalDataParcel(
    val coin: Int = AppDataStore.Coin.balance,
    val ticket: Int = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount,
    val pageCode: String,
    val userID: String = PrefRepository.Account.userID,
    val useCash: Boolean = PrefRepository.NotificationBar.useCash,
    val useCashNotify: Boolean = PrefRepository.NotificationBar.useCashNotify,
    val usePopPopBox: Boolean = PrefRepository.Account.allowCashPopNotificationBar,
    val popPopBoxAvailable: Boolean = PrefRepository.PopPopBox.isAvailable,
    val inviteCode: String = PrefRepository.Account.inviteCode,
    val outList: String = PrefRepository.OfferWall.outList
) : Parcelable {

    companion object {
        const val NAME = "parcel:external:broadcast"
        @JvmField
        val CREATOR: Parcelable.Creator<BroadcastExternalDataParcel> = Creator()
    }

    /**
     * The write order here defines the wire layout, so any added or reordered field must change
     * createFromParcel the same way. Each Boolean is written as an Int, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coin)
        parcel.writeInt(ticket)
        parcel.writeString(pageCode)
        parcel.writeString(userID)
        parcel.writeInt(if (useCash) 1 else 0)
        parcel.writeInt(if (useCashNotify) 1 else 0)
        parcel.writeInt(if (usePopPopBox) 1 else 0)
        parcel.writeInt(if (popPopBoxAvailable) 1 else 0)
        parcel.writeString(inviteCode)
        parcel.writeString(outList)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<BroadcastExternalDataParcel> {
        /**
         * The values are read back in write order, and any nonzero Int becomes true. A null string
         * read throws on the !! operator.
         */
        override fun createFromParcel(parcel: Parcel): BroadcastExternalDataParcel = BroadcastExternalDataParcel(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!
        )
        override fun newArray(size: Int): Array<BroadcastExternalDataParcel?> = arrayOfNulls(size)
    }
}
