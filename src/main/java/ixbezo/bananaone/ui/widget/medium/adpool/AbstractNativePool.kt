package ixbezo.bananaone.ui.widget.medium.adpool

import android.content.Context
import app.config.PrefsStore
import ixbezo.bananaone.ui.widget.medium.model.AdSize

/**
 * The Class AbstractNativePool.
 */
abstract class AbstractNativePool
/**
 * Instantiates a new abstract native pool.
 *
 * @param poolManager
 * the pool manager
 * @param context
 * the context
 * @param adsSize
 * the ads size
 * @param listener
 * the listener
 */
constructor(
		/** The pool manager.  */
		val poolManager: NativePoolManager,
		/** The context.  */
		val context: Context,
		/** The ads size.  */
		val adsSize: AdSize,
		/** The listener.  */
		val listener: AdsLoadedListener) {
	/** The maximum ad count.  */
	val maxAdCount = 3

	/** The loading.  */
	var loading = false

	/** The failure count.  */
	var failureCount = 0

	/**
	 * Log error.
	 *
	 * @param tag
	 * the tag
	 * @param errMsg
	 * the err msg
	 */
	fun logError(tag: String, errMsg: String) {
		// no-op
	}

	/** The remote config.  */
	val remoteConfig: PrefsStore

	// This block runs before any subclass init block, so remoteConfig is already set when
	// subclasses read it while building their loaders. The !! throws if PrefsStore.getInstance
	// returns null.
	init {
		remoteConfig = PrefsStore.getInstance(context)!!
	}

}
