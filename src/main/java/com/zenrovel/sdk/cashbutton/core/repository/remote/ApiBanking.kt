package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqRealName
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqTransfer
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResBanksEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResRealNameEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResTransferEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** Cash sent to a bank account: the products, the banks, the holder's name, the transfer. */
internal object ApiBanking {
    fun getProduct(callback: IEnvelopeCallback<ResProductEntity>) {
        Envelope(Envelope.MethodType.GET, "/banking/products").enqueue(ResProductEntity::class.java, callback)
    }

    fun getBanks(callback: IEnvelopeCallback<ResBanksEntity>) {
        Envelope(Envelope.MethodType.GET, "/banking/banks").enqueue(ResBanksEntity::class.java, callback)
    }

    fun getRealName(request: ReqRealName, callback: IEnvelopeCallback<ResRealNameEntity>) {
        Envelope(Envelope.MethodType.GET, "/banking/real-name", params = request.toMap()).enqueue(ResRealNameEntity::class.java, callback)
    }

    fun postTransfer(request: ReqTransfer, callback: IEnvelopeCallback<ResTransferEntity>) {
        Envelope(Envelope.MethodType.POST, "/banking/transfer", body = request.toMap()).enqueue(ResTransferEntity::class.java, callback)
    }
}
