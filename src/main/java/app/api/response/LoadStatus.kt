package app.api.response

/**
 * Load state of the more-apps and game lists.
 */
enum class LoadStatus {
    IDLE, LOADING, REFRESH, SUCCESS, ERROR
}
