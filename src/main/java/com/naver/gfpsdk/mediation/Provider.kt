package com.naver.gfpsdk.mediation

import app.ads3.AdFormat
import app.ads3.AdNetwork
import app.ads3.AdType
import app.ads3.ImageFit

/**
 * Marks an adapter class with the answers it renders; MediationProcessor picks the adapter whose
 * annotation matches the ad's render, creative and product type.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Provider(
    val creativeType: Array<AdFormat>,
    val renderType: Array<AdNetwork>,
    val productType: AdType = AdType.DEFAULT,
    val renderSubType: ImageFit = ImageFit.NONE,
)
