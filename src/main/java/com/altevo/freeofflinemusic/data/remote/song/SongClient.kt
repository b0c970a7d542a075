/*
 * Keeps one lazily created instance whose RemoteSource API runs on BaseClient's OkHttp client.
 * Construction calls the overridden initClient. That method first builds the base client and then
 * places it under a Retrofit instance with a lenient Gson converter.
 */
package com.altevo.freeofflinemusic.data.remote.song

import com.google.gson.GsonBuilder
import com.altevo.freeofflinemusic.data.remote.BaseClient
import com.altevo.freeofflinemusic.helper.NonceGenerator
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SongClient private constructor() : BaseClient() {

    private var api: RemoteSource? = null

    companion object {

        private var instance: SongClient? = null

        fun getInstance(): SongClient? {
            if (instance == null) {
                // The first call creates the instance, which builds its clients in init; later
                // calls return that same object.
                instance = SongClient()
            }
            return instance
        }
    }

    init {
        initClient()
    }

    override fun initClient() {
        // This has to run first, because getClient below returns null until the base client
        // exists.
        super.initClient()

        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        val mInitRetrofit = Retrofit.Builder()
        mInitRetrofit.baseUrl(NonceGenerator.getBaseUrl())
        mInitRetrofit.addConverterFactory(GsonConverterFactory.create(gson))
        mInitRetrofit.client(getClient())

        api = mInitRetrofit.build().create(RemoteSource::class.java)
    }

    fun getApi(): RemoteSource? {
        return api
    }

}
