/*
 * Declares one form-encoded POST whose target URL is passed on each call. It sends the datas and
 * token fields and decodes the reply into ObjData.
 */
package com.altevo.freeofflinemusic.data.remote.upload

import com.altevo.freeofflinemusic.data.remote.model.ObjData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface UploadService {

    @FormUrlEncoded
    @POST
    suspend fun upload(@Url url: String, @Field("datas") json: String?, @Field("token") token: String?): ObjData

}
