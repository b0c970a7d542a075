package com.altevo.freeofflinemusic.data.remote.song

import retrofit2.http.GET

/** The splash's configuration fetch (relative to the base URL). */
interface RemoteSource {
    @GET("karaoke/config")
    suspend fun fetchConfig(): Any?
}
