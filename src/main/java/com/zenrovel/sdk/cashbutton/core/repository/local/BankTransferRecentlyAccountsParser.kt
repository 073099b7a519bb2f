/*
 * Turns JSON objects into BankingRecentlyEntity values and appends them to a list owned by the
 * caller. Each call receives one object together with its index.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue

import java.util.ArrayList

import org.json.JSONObject

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class BankTransferRecentlyAccountsParser(
    private val list: ArrayList<BankingRecentlyEntity>,
) : (Int, JSONObject) -> Unit {
    /**
     * Indices 0 and 1 are added and index 2 onward is ignored. Nothing checks for entries already
     * in the list.
     */
    override fun invoke(index: Int, item: JSONObject) {
        // only the first two entries are kept
        if (index <= 1) {
            // Fields are read by key in the same order the constructor takes them.
            list.add(
                BankingRecentlyEntity(
                    item.toStringValue("bankCode"),
                    item.toStringValue("bankName"),
                    item.toStringValue("bankIcon"),
                    item.toStringValue("imageUrl"),
                    item.toStringValue("bankAccountName"),
                    item.toStringValue("bankAccountNumber"),
                )
            )
        }
    }
}
