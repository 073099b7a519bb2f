/*
 * Plain TextOption for a label: only the text is supplied, so it reports not bold, no highlight
 * colour and null colours.
 */
package app.ads3

import android.content.Context
import ads.core.TextOption

internal class DefaultLabelOption(
    private val text: String
) : TextOption {
    private var isBold: Boolean = false
    private var highlightedBgColor: Int? = null

    override fun getText(): String = text
    override fun isBold(): Boolean = isBold
    override fun getHighlightedBgColor(): Int? = highlightedBgColor
    override fun getTextColor(context: Context): Int? = null
    override fun getBgColor(context: Context): Int? = null
    override fun getBorderColor(context: Context): Int? = null

    override fun toString(): String {
        return "DefaultLabelOption(text=$text)"
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    /**
     * Equality and the hash both use text alone, so two labels with the same text are
     * interchangeable.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is DefaultLabelOption -> false
            text != other.text -> false
            else -> true
        }
    }
}
