/*
 * Holds one ad verification entry, built either from XML by parse or from a Parcel by
 * VerificationCreator. parse reads the vendor attribute and then walks the child elements. It
 * keeps the JavaScriptResource, the content of the Tracking element whose event is
 * verificationNotExecuted, and the VerificationParameters text. writeToParcel and createFromParcel
 * must use the same field order, and an int flag marks whether the resource is present.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import org.xmlpull.v1.XmlPullParser
import util.Checks
import app.util.WriteOnceDelegate
import vast.AdVerification
import app.xml2.XmlParserExtensions

data class Verification(
    override val vendor: String,
    override val javaScriptResource: JavaScriptResourceImpl?,
    override val verificationNotExecutedUrl: String?,
    val verificationParameters: String?,
) : AdVerification {

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vendor)
        val resource = javaScriptResource
        // The 0/1 flag comes before the resource so the reader knows whether to call the
        // resource's creator; createFromParcel checks it in the same position.
        if (resource == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            resource.writeToParcel(out, flags)
        }
        out.writeString(verificationNotExecutedUrl)
        out.writeString(verificationParameters)
    }

    override fun toString(): String =
        "VerificationImpl(vendor=$vendor, javaScriptResource=$javaScriptResource, " +
            "verificationNotExecutedUrl=$verificationNotExecutedUrl, verificationParameters=$verificationParameters)"

    companion object : XmlParserExtensions<Verification> {
        const val TAG_VENDOR = "vendor"
        const val TAG_JAVASCRIPT_RESOURCE = "JavaScriptResource"
        const val TAG_TRACKING_EVENTS = "TrackingEvents"
        const val TAG_TRACKING = "Tracking"
        const val TAG_VERIFICATION_PARAMETERS = "VerificationParameters"

        const val ATTR_EVENT = "event"
        const val EVENT_NOT_EXECUTED = "verificationNotExecuted"

        @JvmField
        val CREATOR: Parcelable.Creator<Verification> = VerificationCreator()

        override fun createFromXmlPullParser(parser: XmlPullParser) = parse(parser)

        @JvmStatic
        fun parse(xpp: XmlPullParser): Verification {
            // The vendor is read first but checked for null only after all child elements are
            // parsed.
            val vendorValue = xpp.getStringAttributeValue(TAG_VENDOR)

            var javaScriptResource: JavaScriptResourceImpl? by WriteOnceDelegate()
            var verificationNotExecutedUrl: String? by WriteOnceDelegate()
            var verificationParameters: String? by WriteOnceDelegate()

            xpp.parseElements(
                TAG_JAVASCRIPT_RESOURCE to {
                    javaScriptResource = JavaScriptResourceImpl.parse(xpp)
                },
                TAG_TRACKING_EVENTS to {
                    xpp.parseElements(
                        TAG_TRACKING to {
                            // Matching ignores case. Tracking elements with any other event are
                            // skipped whole, so their content isn't read.
                            if (EVENT_NOT_EXECUTED.equals(xpp.getStringAttributeValue(ATTR_EVENT), ignoreCase = true)) {
                                verificationNotExecutedUrl = xpp.getContent()
                            } else {
                                xpp.skip()
                            }
                        },
                    )
                },
                TAG_VERIFICATION_PARAMETERS to {
                    verificationParameters = xpp.getContent()
                },
            )

            return Verification(
                vendor = Checks.checkNotNull(vendorValue, "vendor is required attribute."),
                javaScriptResource = javaScriptResource,
                verificationNotExecutedUrl = verificationNotExecutedUrl,
                verificationParameters = verificationParameters,
            )
        }
    }

    class VerificationCreator : Parcelable.Creator<Verification> {
        override fun createFromParcel(parcel: Parcel) = Verification(
            vendor = parcel.readString()!!,
            javaScriptResource = if (parcel.readInt() == 0) null else JavaScriptResourceImpl.CREATOR.createFromParcel(parcel),
            verificationNotExecutedUrl = parcel.readString(),
            verificationParameters = parcel.readString(),
        )

        /**
         * Required by Parcelable.Creator; returns an array of the given size filled with nulls.
         */
        override fun newArray(size: Int): Array<Verification?> = arrayOfNulls(size)
    }
}
