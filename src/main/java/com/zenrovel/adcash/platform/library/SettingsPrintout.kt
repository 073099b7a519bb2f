/*
 * Builds a new PrintOut with this library's fixed tag on every call.
 */
package com.zenrovel.adcash.platform.library

import com.zenrovel.adcash.platform.library.printout.PrintOut

internal object SettingsPrintout : () -> PrintOut {

    override fun invoke(): PrintOut = PrintOut("ADCASH:Platform:Library:Basement")
}
