/*
 * Lists the kinds of media content: image, audio, video, text, HTML.
 */
package ixbezo.bananaone.ui.dialog.media

enum class MediaType {
    IMAGE, AUDIO, VIDEO, TEXT, HTML
}
