/*
 * Wraps an error as a Resource with ERROR status and its throwable.
 */
package com.altevo.freeofflinemusic.data.resource

data class DataErrorResponse<T>(
        val er: Throwable?
) : Resource<T>(UpdateState.ERROR, er)
