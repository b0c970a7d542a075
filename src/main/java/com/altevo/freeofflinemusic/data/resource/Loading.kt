/*
 * Marks loading with IDLE status, with no data and no error.
 */
package com.altevo.freeofflinemusic.data.resource

class Loading<T> : Resource<T>(UpdateState.IDLE, null)
