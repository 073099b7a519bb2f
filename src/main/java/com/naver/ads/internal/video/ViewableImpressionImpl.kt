/*
 * Holds three string lists read from a VAST ViewableImpression element, built either from XML or
 * from a Parcel. In parse, parseElements runs one handler per matching child tag, and each handler
 * adds that element's content to its own list. The lists are then wrapped in this data class.
 * createFromXmlPullParser just calls parse. writeToParcel and CREATOR must agree on list order:
 * viewable, notViewable, then viewUndetermined.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import vast.ViewableImpression
import org.xmlpull.v1.XmlPullParser
import app.xml2.XmlParserExtensions

data class ViewableImpressionImpl(
    override val viewable: List<String>,
    override val notViewable: List<String>,
    override val viewUndetermined: List<String>
) : ViewableImpression {
    override fun describeContents(): Int = 0

    /**
     * Writes the lists in a fixed order that createFromParcel reads back positionally, so
     * reordering one side alone would swap the lists on restore.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(viewable)
        out.writeStringList(notViewable)
        out.writeStringList(viewUndetermined)
    }

    companion object : XmlParserExtensions<ViewableImpressionImpl> {
        /**
         * These names are the keys parse pairs with handlers, so a child element whose name
         * differs is not collected.
         */
        const val VIEWABLE_TAG = "Viewable"
        const val NOT_VIEWABLE_TAG = "NotViewable"
        const val VIEW_UNDETERMINED_TAG = "ViewUndetermined"

        @JvmField
        val CREATOR: Parcelable.Creator<ViewableImpressionImpl> = object : Parcelable.Creator<ViewableImpressionImpl> {
            override fun createFromParcel(parcel: Parcel): ViewableImpressionImpl {
                // Reads the lists back in exactly the order writeToParcel wrote them.
                return ViewableImpressionImpl(
                    viewable = parcel.createStringArrayList(),
                    notViewable = parcel.createStringArrayList(),
                    viewUndetermined = parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<ViewableImpressionImpl?> {
                return arrayOfNulls(size)
            }
        }

        // Collects the text content of every Viewable, NotViewable and ViewUndetermined element.
        @JvmStatic
        fun parse(xpp: XmlPullParser): ViewableImpressionImpl {
            // A tag that never appears leaves its list empty rather than null.
            val viewable = mutableListOf<String>()
            val notViewable = mutableListOf<String>()
            val viewUndetermined = mutableListOf<String>()

            xpp.parseElements(
                VIEWABLE_TAG to {
                    viewable.addContent(xpp.getContent())
                },
                NOT_VIEWABLE_TAG to {
                    notViewable.addContent(xpp.getContent())
                },
                VIEW_UNDETERMINED_TAG to {
                    viewUndetermined.addContent(xpp.getContent())
                }
            )

            return ViewableImpressionImpl(
                viewable = viewable,
                notViewable = notViewable,
                viewUndetermined = viewUndetermined
            )
        }

        /**
         * Adds no logic of its own, so parsing changes belong in parse.
         */
        override fun createFromXmlPullParser(xpp: XmlPullParser): ViewableImpressionImpl {
            return parse(xpp)
        }
    }
}
