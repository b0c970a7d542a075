/*
 * Sealed base for load results; it keeps the status but not the error argument.
 */
package app.api.response

sealed class ApiResponse<T>(val status: LoadStatus, error: Throwable?)
