/*
 * Keeps one lazily created instance serving the form-upload UploadService. It reuses BaseClient's
 * OkHttp client with its five-second timeouts, under a Retrofit instance with a lenient Gson
 * converter built when the instance is constructed.
 */
package com.altevo.freeofflinemusic.data.remote.upload

import com.google.gson.GsonBuilder
import com.altevo.freeofflinemusic.data.remote.BaseClient
import com.altevo.freeofflinemusic.helper.NonceGenerator
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UploadClient private constructor() : BaseClient() {

    private var api: UploadService? = null

    companion object {

        private var instance: UploadClient? = null

        fun getInstance(): UploadClient? {
            if (instance == null) {
                instance = UploadClient()
            }
            return instance
        }

    }

    init {
        initClient()
    }

    override fun initClient() {
        // The OkHttp client is built first; otherwise getClient would give Retrofit a null client
        // below.
        super.initClient()

        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        val mInitRetrofit = Retrofit.Builder()
        mInitRetrofit.baseUrl(NonceGenerator.getBaseUrl())
        mInitRetrofit.addConverterFactory(GsonConverterFactory.create(gson))
        mInitRetrofit.client(getClient())

        // UploadService takes its target through @Url, so an absolute URL passed there overrides
        // this base URL, and a relative one resolves against it.
        api = mInitRetrofit.build().create(UploadService::class.java)
    }

    fun getApi(): UploadService? {
        return api
    }

}
