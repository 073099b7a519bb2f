/*
 * Gives implementers of createFromXmlPullParser extension helpers for walking an XmlPullParser:
 * reading trimmed text, reading attribute values with type conversion, skipping unwanted subtrees,
 * and dispatching child elements to handlers by tag name. parseElements drives the usual flow. It
 * is called while the parser stands on an element's start tag, advances through the children,
 * hands matching ones to handlers and skips the rest through skip and skipToEndTag, and stops at
 * the element's end tag. Attribute lookups match names without regard to case and return null, or
 * the given default, when a value is missing or can't be parsed.
 */
package app.xml2

import app.util.Preconditions
import app.util.trimOrNull
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Extensions for reading elements and attributes with an [XmlPullParser]; an implementing
 * companion builds a [T] from the element the parser stands on.
 */
interface XmlParserExtensions<T> {

    /**
     * Implementations read the element the parser is positioned on; XmlPullParserException and
     * IOException thrown by the parser propagate to the caller.
     */
    @Throws(XmlPullParserException::class, java.io.IOException::class)
    fun createFromXmlPullParser(xpp: XmlPullParser): T

    /** Adds a content string unless it is null or blank. */
    fun MutableList<String>.addContent(content: String?) {
        if (!content.isNullOrBlank()) add(content)
    }

    /**
     * Null elements are dropped, so callers can pass optional parse results directly.
     */
    fun <E> MutableList<E>.addIfNotNull(element: E?) {
        if (element != null) add(element)
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.isEndDocument(): Boolean {
        return eventType == XmlPullParser.END_DOCUMENT
    }

    fun XmlPullParser.isStartTag(): Boolean {
        return eventType == XmlPullParser.START_TAG
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.isEndTag(): Boolean {
        return eventType == XmlPullParser.END_TAG
    }

    /**
     * Must be called on a start tag, and checkState rejects any other event. The whole subtree is
     * then consumed, leaving the parser on the matching end tag.
     */
    fun XmlPullParser.skip() {
        Preconditions.checkState(isStartTag(), "Can't skip. expected start tag.")
        skipToEndTag()
    }

    fun XmlPullParser.skipToEndTag() {
        // Depth starts at 1 for the element that is already open. For example, starting from a in
        // <a><b/></a>: the b start makes depth 2, the b end makes it 1, and the a end makes it 0,
        // which stops the loop on </a>.
        var depth = 1
        while (depth != 0) {
            next()
            // Reaching END_DOCUMENT before depth returns to zero means the element's end tag never
            // arrived.
            if (isEndDocument() && depth > 0) {
                throw XmlPullParserException("XML END tag is missing.")
            }
            if (isStartTag()) {
                depth++
            } else if (isEndTag()) {
                depth--
            }
        }
    }

    /**
     * Advances one event. On TEXT, the text is kept after trimOrNull and nextTag moves on to the
     * following tag; on any other event, null is returned and the parser stays on that event,
     * which for an empty element is its end tag.
     */
    fun XmlPullParser.getContent(): String? {
        var content: String? = null
        if (next() == XmlPullParser.TEXT) {
            content = text.trimOrNull()
            nextTag()
        }
        return content
    }

    fun XmlPullParser.getStringAttributeValue(attributeName: String): String? {
        // Names match without regard to case, and the first matching attribute wins.
        for (i in 0 until attributeCount) {
            if (attributeName.equals(getAttributeName(i), true)) {
                return getAttributeValue(i).trimOrNull()
            }
        }
        return null
    }

    fun XmlPullParser.getStringAttributeValue(attributeName: String, fallback: String): String {
        return getStringAttributeValue(attributeName) ?: fallback
    }

    /**
     * Accepts true or false in any case; any other value is read as an integer where above zero
     * means true. For example, "1" gives true, "0" or "-2" gives false, and "yes" gives null.
     */
    fun XmlPullParser.getBooleanAttributeValue(attributeName: String): Boolean? {
        val attrValue = getStringAttributeValue(attributeName)
        if (attrValue != null) {
            if ("true".equals(attrValue, true)) {
                return true
            }
            if ("false".equals(attrValue, true)) {
                return false
            }
            return attrValue.toIntOrNull()?.let { it > 0 }
        }
        return null
    }

    fun XmlPullParser.getBooleanAttributeValue(
        attributeName: String,
        defaultValue: Boolean
    ): Boolean {
        return getBooleanAttributeValue(attributeName) ?: defaultValue
    }

    /**
     * Missing or unparseable values give null, e.g. "12px" yields null, which the overload below
     * replaces with defaultValue.
     */
    fun XmlPullParser.getIntegerAttributeValue(attributeName: String): Int? {
        return getStringAttributeValue(attributeName)?.toIntOrNull()
    }

    fun XmlPullParser.getIntegerAttributeValue(attributeName: String, defaultValue: Int): Int {
        return getIntegerAttributeValue(attributeName) ?: defaultValue
    }

    fun XmlPullParser.getFloatAttributeValue(attributeName: String): Float? {
        return getStringAttributeValue(attributeName)?.toFloatOrNull()
    }

    fun XmlPullParser.getFloatAttributeValue(attributeName: String, defaultValue: Float): Float {
        return getFloatAttributeValue(attributeName) ?: defaultValue
    }

    /**
     * Runs the handler whose tag name matches each child start tag until the end tag
     * of the current element; child elements without a handler are skipped.
     */
    fun XmlPullParser.parseElements(vararg pairs: Pair<String, () -> Unit>) {
        // The loop ends at the first END_TAG returned by next. That tag is the current element's
        // own only if every handler leaves the parser on its child's end tag, as skip does.
        while (next() != XmlPullParser.END_TAG) {
            if (isEndDocument()) {
                throw XmlPullParserException("XML END tag is missing.")
            }
            if (isStartTag()) {
                // Tag names match without regard to case, and if names repeat, the first matching
                // pair wins; no match yields the (null to null) pair, which leads to skip.
                val (tagName, handler) = pairs.firstOrNull { (tagName, _) ->
                    tagName.equals(name, true)
                } ?: (null to null)

                if (tagName != null && handler != null) {
                    handler()
                } else {
                    skip()
                }
            }
        }
    }
}
