/*
 * Loading result whose status the caller chooses; it never carries an error.
 */
package app.api.response

class LoadingResponse<T>(status: LoadStatus) : ApiResponse<T>(status, null)
