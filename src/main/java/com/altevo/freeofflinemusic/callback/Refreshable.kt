/*
 * Declares a single no-argument onRefresh callback for implementers.
 */
package com.altevo.freeofflinemusic.callback

interface Refreshable {
    fun onRefresh()
}
