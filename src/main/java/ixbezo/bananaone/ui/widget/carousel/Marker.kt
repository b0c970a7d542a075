/*
 * An empty marker interface with an empty companion, implemented by CarouselAdapter.
 */
package ixbezo.bananaone.ui.widget.carousel

interface Marker {
    companion object
}
