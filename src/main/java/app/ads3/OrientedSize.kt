/*
 * Passes the orientation and three sizes unchanged to AbstractPanelSpec, adding nothing.
 */
package app.ads3

open class OrientedSize(
    orientation: Orientation,
    top: Float,
    right: Float,
    bottom: Int
) : AbstractPanelSpec(orientation, top, right, bottom)
