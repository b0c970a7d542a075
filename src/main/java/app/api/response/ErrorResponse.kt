/*
 * Error result compared by its wrapped throwable, so instances holding equal throwables are equal,
 * and two null errors are equal with hash 0.
 */
package app.api.response

@Suppress("unused")
class ErrorResponse<T>(private val error: Throwable?) : ApiResponse<T>(LoadStatus.ERROR, error) {

    override fun equals(other: Any?): Boolean {
        return this === other || (other is ErrorResponse<*> && this.error == other.error)
    }

    override fun hashCode(): Int {
        return error?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ApiErrorResponse(er=$error)"
    }
}
