/*
 * Builds a Retrofit ApiService as soon as the object is constructed. init first creates an OkHttp
 * client with ten-second timeouts and a silent logging interceptor. It then wraps that client in a
 * Retrofit instance that uses a lenient Gson converter. Callers read the result through
 * getService.
 */
package com.altevo.freeofflinemusic.data.remote.service

import com.google.gson.GsonBuilder
import com.altevo.freeofflinemusic.helper.NonceGenerator
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceClient(url: String) {

    private var client: OkHttpClient? = null
    private var service: ApiService? = null

    init {
        init(url)
    }

    protected fun init(url: String) {

        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        val mInitClient = OkHttpClient.Builder()
        mInitClient.readTimeout(10000, TimeUnit.MILLISECONDS)
        mInitClient.connectTimeout(10000, TimeUnit.MILLISECONDS)
        mInitClient.addInterceptor(interceptor)

        client = mInitClient.build()

        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names, instead of
        // throwing.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        val mInitRetrofit = Retrofit.Builder()
        // The base URL is taken from NonceGenerator; the url argument is not used here.
        mInitRetrofit.baseUrl(NonceGenerator.getBaseUrl())
        mInitRetrofit.addConverterFactory(GsonConverterFactory.create(gson))
        // Binding this client makes its ten-second timeouts apply to every call the service makes.
        mInitRetrofit.client(client)

        service = mInitRetrofit.build().create(ApiService::class.java)
    }

    fun getService(): ApiService? {
        return service
    }


}
