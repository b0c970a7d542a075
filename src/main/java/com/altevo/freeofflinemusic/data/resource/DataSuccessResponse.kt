package com.altevo.freeofflinemusic.data.resource

/**
 * Status is always SUCCESS; body is null only when T is nullable.
 */
data class DataSuccessResponse<T>(val body: T) : Resource<T>(UpdateState.SUCCESS, null)
