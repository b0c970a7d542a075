/*
 * Base type that carries an UpdateState status and an optional throwable.
 */
package com.altevo.freeofflinemusic.data.resource

sealed class Resource<T>(
        val status: UpdateState,
        e: Throwable?)
