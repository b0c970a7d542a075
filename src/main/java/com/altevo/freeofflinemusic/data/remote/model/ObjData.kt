/*
 * Gson maps a response's "data" field here and leaves it null when it is absent.
 */
package com.altevo.freeofflinemusic.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ObjData(

    @Expose
    @SerializedName("data")
    var data: String? = null

)
