package com.zenrovel.sdk.cashbutton.core.cashscreen

/** The host's handler for the lock screen ("cash screen"), set with CashScreenConfig.setOnCashScreenCallback. */
interface ICashScreenCallback
