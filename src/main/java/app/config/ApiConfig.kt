/*
 * Holds mutable endpoint URLs and a signing key; reading extraParam throws until it is assigned.
 */
package app.config

object ApiConfig {

    var moreUrl = "http://api.service.example/more"

    var gameUrl = "http://api.service.example/game"

    var signKey = "YOUR_SIGN_KEY"

    lateinit var extraParam: String
}
