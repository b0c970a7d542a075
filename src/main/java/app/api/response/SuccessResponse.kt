/*
 * Success result holding a body; equality and hash depend only on the body, so results with equal
 * bodies are equal.
 */
package app.api.response

class SuccessResponse<T>(val body: T) : ApiResponse<T>(LoadStatus.SUCCESS, null) {

    override fun equals(other: Any?): Boolean {
        return this === other || (other is SuccessResponse<*> && this.body == other.body)
    }

    override fun hashCode(): Int {
        return body?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ApiSuccessResponse(body=$body)"
    }
}
