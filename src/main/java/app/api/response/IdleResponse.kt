/*
 * Result for the idle state, with status IDLE and no error.
 */
package app.api.response

class IdleResponse<T> : ApiResponse<T>(LoadStatus.IDLE, null)
