package app.callback

/**
 * Interface used to handle ad loading/failing callback
 */
interface AdCallback {
    /**
     * Call this function when the ad is loaded successfully or show
     */
    fun onLoaded()

    /**
     * Call this function when the ad is failed to show
     */
    fun onFailed()
}
