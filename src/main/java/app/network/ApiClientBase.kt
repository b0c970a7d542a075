package app.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * Base class, contains api service to use connect, get/post with server by RESTFUL API
 */
abstract class ApiClientBase {
    private val httpClient: OkHttpClient

    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
        clientBuilder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
        clientBuilder.addInterceptor(loggingInterceptor)

        httpClient = clientBuilder.build()

        initService()
    }

    /**
     * Init api service when instance of ApiClientBase is created
     */
    abstract fun initService()

    /**
     * Get [OkHttpClient] for get/post
     * use to call service in extend class
     */
    protected fun getHttpClient(): OkHttpClient {
        return this.httpClient
    }
}
