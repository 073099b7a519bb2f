package resize

/**
 * Listener a ResizeMeasurer can be given; the measurer keeps none (see setListener).
 */
interface ResizeListener
