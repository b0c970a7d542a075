/*
 * Declares two suspend POST calls that send form-encoded datas and token fields; Gson decodes the
 * reply into DataResponse or StatusResponse.
 */
package app.network.api

import app.network.model.DataResponse
import app.network.model.StatusResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    @FormUrlEncoded
    @POST
    suspend fun fetchData(
        @Url url: String,
        @Field("datas") datas: String,
        @Field("token") token: String
    ): DataResponse?

    @FormUrlEncoded
    @POST
    suspend fun fetchStatus(
        @Url url: String,
        @Field("datas") datas: String,
        @Field("token") token: String
    ): StatusResponse?
}
