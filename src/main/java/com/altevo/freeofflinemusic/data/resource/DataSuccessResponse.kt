package com.altevo.freeofflinemusic.data.resource

/**
 * Status is always SUCCESS; data is null only when T is nullable.
 */
data class DataSuccessResponse<T>(val data: T) : Resource<T>(UpdateState.SUCCESS, null)
