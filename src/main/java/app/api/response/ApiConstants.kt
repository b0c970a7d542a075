/*
 * Holds mutable, process-wide settings in one shared object: key strings, endpoint base addresses,
 * type labels, an optional cipher IV and key spec, and a fixed array of eight color ids.
 */
package app.api.response

import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import ixbezo.bananaone.view.ColorIds

object ApiConstants {
    @JvmField var key = "YOUR_KEY"
    @JvmField var privateKey = "YOUR_PRIVATE_KEY"
    @JvmField var homeUrl = "http://homepage.vendor.example"
    @JvmField var smlUrl = "http://sml.vendor.example"
    @JvmField var updateUrl = "http://update.vendor.example"
    @JvmField var inforUrl = "http://infor.vendor.example"
    @JvmField var dataType = "data"
    /**
     * Both cipher specs start null, so any reader must handle the case where nothing has assigned
     * them yet.
     */
    @JvmField var ivSpec: IvParameterSpec? = null
    @JvmField var keySpec: SecretKeySpec? = null
    @JvmField var nativeType = "native"
    @JvmField var fullType = "full"

    @JvmField
    val viewIds = intArrayOf(
        ColorIds.firstColor,
        ColorIds.secondColor,
        ColorIds.thirdColor,
        ColorIds.fourthColor,
        ColorIds.fifthColor,
        ColorIds.sixthColor,
        ColorIds.seventhColor,
        ColorIds.eighthColor
    )
}
