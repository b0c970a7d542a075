package com.altevo.freeofflinemusic.data.remote.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** GETs of absolute URLs the server hands out: track lists and stream links, search pages. */
interface ApiService {
    @GET
    fun getStream(@Url url: String): Call<Any>

    @GET
    suspend fun loadMore(@Url url: String): Any?
}
