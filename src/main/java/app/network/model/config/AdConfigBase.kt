package app.network.model.config

/**
 * Base of the network configs read by Gson.
 */
open class AdConfigBase
