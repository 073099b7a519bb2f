/*
 * Extends Keyed with an optional NativeData.Link, where null means no link.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ads3.NativeData

interface ImageAssetSource : Keyed {
    val link: NativeData.Link?
}
