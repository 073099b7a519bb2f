package com.naver.gfpsdk.internal.mediation.nda

import webview.ResponseSize

/**
 * 마크업 소스 데이터
 * @param key unique key
 * @param markup 마크업 소스
 * @param baseUrl 마크업에 의존하는 리소스들을 처리하기 위한 base url
 */
internal data class MarkupResource(
    override val key: String,
    val markup: String,
    val baseUrl: String,
    val responseSize: ResponseSize
) : Keyed
