package app.ads3

/** How an ad's slots are laid out: side by side, in one horizontal line, or stacked. */
enum class Orientation {
    HORIZONTAL, HORIZONTAL_LINE, VERTICAL
}
