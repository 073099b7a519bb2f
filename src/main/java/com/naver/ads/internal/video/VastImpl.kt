/*
 * Parses the root VAST element into its version attribute, its Error texts and its Ad entries.
 * Child tags are routed by parseElements to handlers that append to the lists.
 * createFromXmlPullParser delegates to parse.
 */
package com.naver.ads.internal.video

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import vast.RawVast
import app.xml2.XmlParserExtensions

data class VastImpl(
    val version: String?,
    val errors: List<String>,
    val ads: List<AdImpl>,
) : RawVast {
    companion object XmlObjectFactory : XmlParserExtensions<VastImpl> {
        const val VERSION = "version"
        const val ERROR = "Error"
        const val AD = "Ad"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun parse(xpp: XmlPullParser): VastImpl {
            val errors = mutableListOf<String>()
            val ads = mutableListOf<AdImpl>()
            // This is read before parseElements, while the parser is still on the VAST start tag,
            // the only position where its attributes are available.
            val version = xpp.getStringAttributeValue(VERSION)

            xpp.parseElements(
                ERROR to { errors.addIfNotNull(xpp.getContent()) },
                AD to { ads += AdImpl.parse(xpp) }
            )

            return VastImpl(version, errors, ads)
        }

        @Throws(IOException::class, XmlPullParserException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VastImpl = parse(xpp)
    }
}
