package com.naver.gfpsdk.internal.mediation.nda

import app.util.ClickHandler

/**
 * 광고 클릭에 대한 동작을 수행하는 [ClickHandler] 를 제공하면 구현되어야 하는 계약입니다.
 */
internal interface ClickHandlerProvider {
    /**
     * Lets code handling any rendering options reach the click handler.
     */
    val clickHandler: ClickHandler
}
