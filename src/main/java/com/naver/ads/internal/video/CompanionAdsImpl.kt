/*
 * Builds a CompanionAds value from a parser positioned on its element. It reads the required
 * attribute into a nullable RequirementMode. It collects each Companion child parsed by
 * CompanionImpl into the companions list.
 */
package com.naver.ads.internal.video

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import ads.vast.MediaConstraints.RequirementMode
import vast.CompanionAds
import app.xml2.XmlParserExtensions
import java.io.IOException

data class CompanionAdsImpl(
    override val required: RequirementMode?,
    val companions: List<CompanionImpl>
) : CompanionAds {

    companion object : XmlParserExtensions<CompanionAdsImpl> {

        private const val REQUIRED_ATTR = "required"
        private const val COMPANION_TAG = "Companion"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): CompanionAdsImpl {
            val required =
                RequirementMode.fromName(xpp.getStringAttributeValue(REQUIRED_ATTR))

            val companions = mutableListOf<CompanionImpl>()

            // Only Companion children are added to the list; other child tags contribute nothing.
            xpp.parseElements(
                COMPANION_TAG to { companions.add(CompanionImpl.createFromXmlPullParser(xpp)) }
            )

            return CompanionAdsImpl(required, companions)
        }
    }
}
