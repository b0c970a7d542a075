package app.core.callback

/**
 * Tells whether an ad was shown (true after it closes) or not shown (false).
 */
fun interface BooleanCallback {
    fun onResult(result: Boolean)
}
