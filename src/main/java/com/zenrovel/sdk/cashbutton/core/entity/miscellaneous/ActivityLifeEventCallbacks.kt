package com.zenrovel.sdk.cashbutton.core.entity.miscellaneous

import android.app.Application

/** The activity lifecycle events ZenrovelSDK forwards to the shown cash button's views. */
interface ActivityLifeEventCallbacks : Application.ActivityLifecycleCallbacks
