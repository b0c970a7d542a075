/*
 * Builds a Retrofit ApiService over the OkHttp client from ApiClientBase, using a lenient Gson
 * converter. getInstance creates the client on its first call and returns that same object
 * afterward.
 */
package app.network.api

import app.network.ApiClientBase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HomepageApiClient private constructor() : ApiClientBase() {
    lateinit var apiService: ApiService
        private set

    init {
        initService()
    }

    override fun initService() {
        val builder = GsonBuilder()
        // Lenient mode lets Gson accept loosely formed JSON instead of failing on it.
        builder.setLenient()
        val gson: Gson = builder.create()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl("https://api.example")
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        // Reuses the base class's OkHttpClient, so its 10-second read and connect timeouts apply
        // to every call.
        retrofitBuilder.client(getHttpClient())

        val retrofit = retrofitBuilder.build()
        apiService = retrofit.create(ApiService::class.java)
    }

    companion object {
        private var instance: HomepageApiClient? = null

        fun getInstance(): HomepageApiClient? {
            if (instance == null) {
                instance = HomepageApiClient()
            }
            return instance
        }
    }
}
