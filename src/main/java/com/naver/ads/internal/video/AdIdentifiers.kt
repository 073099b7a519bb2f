/*
 * Exposes a load error together with its error URL templates and creative extensions.
 */
package com.naver.ads.internal.video

import app.video.LoadException
import vast.CreativeExtension

internal interface AdIdentifiers {
    val error: LoadException
    val errorUrlTemplates: List<String>
    val extensions: List<CreativeExtension>
}
