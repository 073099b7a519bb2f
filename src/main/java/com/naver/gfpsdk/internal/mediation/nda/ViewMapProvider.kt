package com.naver.gfpsdk.internal.mediation.nda

import android.view.View

/**
 * 외부에서 지정한 viewId 등과 연관시킬 view 목록을 제공할 때 사용한다.
 */
internal interface ViewMapProvider : ClickHandlerProvider {
    /**
     * Keyed by the externally supplied viewId, each mapped to its view.
     */
    val clickableViews: Map<String, View>
}
