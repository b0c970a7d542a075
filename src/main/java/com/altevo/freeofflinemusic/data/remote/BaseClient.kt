/*
 * Builds one OkHttp client that subclasses share. initClient creates it with five-second read and
 * connect timeouts and a logging interceptor set to log nothing. getClient returns that client, or
 * null until initClient has run.
 */
package com.altevo.freeofflinemusic.data.remote

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

open class BaseClient {

    private var client: OkHttpClient? = null

    protected open fun initClient() {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        val mInitClient = OkHttpClient.Builder()
        mInitClient.readTimeout(5000, TimeUnit.MILLISECONDS)
        mInitClient.connectTimeout(5000, TimeUnit.MILLISECONDS)
        mInitClient.addInterceptor(interceptor)

        client = mInitClient.build()
    }

    protected fun getClient(): OkHttpClient? {
        return client
    }
}
