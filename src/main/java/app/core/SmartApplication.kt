/*
 * Sets up the app process and the ads around it. onCreate fills ApiConstants and ApiConfig from
 * the key decoder, registers the Unity Ads listener, starts Google Mobile Ads, reads the install
 * referrer and runs the config pipeline. startInit is throttled to once per ten minutes; it calls
 * loadConfig to fetch and decrypt an AdConfig, then saveData to store each section in PrefsStore
 * before notifying the InitListener. showAd, setAdCallback and showRewardedAd keep a single
 * BooleanCallback, which the Unity listener later answers. All coroutines share one
 * Main-dispatcher scope bound to job.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.RemoteException
import androidx.multidex.MultiDex
import app.ads.tracking.AdsTracker
import app.ads.tracking.StringDecoder
import app.ads.tracking.XorKeyDecoder
import app.api.response.ApiConstants
import app.api.response.DataRepository
import app.api.response.RequestBuilder
import app.config.ApiConfig
import app.config.AppUtils
import app.config.PrefsStore
import app.core.callback.BooleanCallback
import app.interstitial.AdActions
import app.interstitial.MultiAdController
import app.network.api.HomepageApiClient
import app.network.model.config.AdConfig
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ixbezo.bananaone.data.model.AdType
import ixbezo.bananaone.data.model.DudeModel
import java.util.ArrayList
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

abstract class SmartApplication : Application() {
	
		/**
		 * Assigned in onCreate; any member that reads it before then throws
		 * UninitializedPropertyAccessException.
		 */
		private lateinit var preferences: PrefsStore
		private lateinit var gson: Gson

		// Ad controller + loader
		private var adController: MultiAdController? = null
		private var adLoader: AdActions? = null

		// Callback nhận kết quả hiển thị quảng cáo
		var adCallback: BooleanCallback? = null
			private set

		// FLAGS: trạng thái ad/network
		private var mobileAdsReady: Boolean = false
		/**
		 * Set true when a config arrives or when startInit runs inside the throttle window;
		 * loadConfig sets it back to false while a request is in flight.
		 */
		var isInitDone = false
			private set
		var isSessionFlag = false

		/**
		 * Zero means the next startInit always fetches; failed fetches reset it to zero so a retry
		 * is not throttled.
		 */
		private var lastInitTime: Long = 0L
		/**
		 * 10 × 60 × 1000 = 600000 ms.
		 */
		private val intervalMillis: Long = 10 * 60 * 1000L // 10 phút

		// Coroutine scope cho nền + UI
		private var job = Job()
		/**
		 * Coroutines start on the main thread, so listener callbacks run there; the suspend
		 * functions move blocking work to IO or Default themselves. onTerminate cancels job.
		 */
		private val scope = CoroutineScope(Dispatchers.Main + job)

		// Activity hiện tại
		var currentActivity: Activity? = null

		// Reward callback riêng cho Unity Ads
		private var rewardAdHandler: AdActions.Listener? = null

		// Listener UI biết init có thành công hay không
		private var initListener: InitListener? = null

		// Người dùng có đang xem ad full-screen hay không
		var isAdShown: Boolean = false

		// -------------------------------------------------------
		// INTERFACE LẮNG NGHE INIT TỪ UI
		// -------------------------------------------------------
		interface InitListener {
			fun onInitSuccess()
			fun onInitFailure()
		}

		/**
		 * Only the most recently set listener is notified; passing null stops notifications.
		 */
		fun setInitListener(listener: InitListener?) {
			this.initListener = listener
		}

	private var installReferrerClient: InstallReferrerClient? = null

	/**
	 * Runs only until PrefsStore records a successful install. The connection is asynchronous, so
	 * the result arrives later in the listener.
	 */
	private fun initReferrer() {
		if (!preferences.isInstallSuccess) {
			try {
				installReferrerClient = InstallReferrerClient.newBuilder(this).build()

				installReferrerClient!!.startConnection(object : InstallReferrerStateListener {
					override fun onInstallReferrerSetupFinished(responseCode: Int) {
						// A non-OK response just closes the connection and does no tracking.
						if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
							try {
								val response = installReferrerClient!!.installReferrer
								if (response != null) {
									val referrerUrl = response.installReferrer
									preferences.saveReferer(referrerUrl)
								}
								installReferrerClient!!.endConnection()

								// Tracking runs only after the referrer has been saved and the
								// connection closed; its exceptions are swallowed.
								scope.launch {
									try {
										AdsTracker.getInstance().track(this@SmartApplication)
									} catch (ignored: Exception) {
									}
								}
							} catch (e: RemoteException) {
								// On RemoteException the connection is still closed, but tracking
								// is skipped.
								e.printStackTrace()
								installReferrerClient!!.endConnection()
							}
						} else {
							installReferrerClient!!.endConnection()
						}
					}

					override fun onInstallReferrerServiceDisconnected() {
						// Connection to the Play Store service is lost
					}
				})
			} catch (ignored: Exception) {
				// Track even when the referrer client fails
				scope.launch {
					try {
						AdsTracker.getInstance().track(this@SmartApplication)
					} catch (inner: Exception) {
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Held in a field so that the same instance can be removed in onTerminate.
	 */
	private val adsListener = AdsListener()
	override fun onCreate() {
		super.onCreate()

		// The !! makes onCreate crash if PrefsStore cannot produce an instance.
		preferences = PrefsStore.getInstance(this)!!
		try {
			// loadKey must run before any decodeKey call. Every result is force-unwrapped, so a
			// null decode throws, skips the rest of the block and leaves the later constants
			// unset.
			val xorKeyDecoder = XorKeyDecoder.getInstance()

			xorKeyDecoder.loadKey(this)

			val keyEncoded =
				"DgkPWEFXXwICXVwHUQwBBFsLWw1BV1FQBAoKCAtQDVA=".toByteArray()
			ApiConstants.key = xorKeyDecoder.decodeKey(keyEncoded)!!
			val privateKeyEncoded =
				"VlNdDAsLDlMAUUoZTlpZXANRCVkLCwABBgYcFhQGVQg=".toByteArray()
			ApiConstants.privateKey = xorKeyDecoder.decodeKey(privateKeyEncoded)!!
			val homeUrlEncoded =
				"XEZHEQpOHVpZUVwcCllIFBUFCU0KUUZbTRFFX0oYC1ZSXR1YURFCHlRYHVxWTA=="
					.toByteArray()
			ApiConstants.homeUrl = xorKeyDecoder.decodeKey(homeUrlEncoded)!!
			val smlUrlEncoded =
				"DUMWSA4dHAheTwtSR0ceUVwWVgFMDhIXFA4dHFALG1wERxIVV10dD1UV"
					.toByteArray()
			ApiConstants.smlUrl = xorKeyDecoder.decodeKey(smlUrlEncoded)!!
			val updateUrlEncoded =
				"WkdDRwkdHF9dEFwHEgJKDVNDSUhWCktZB0xcRkcRCk4dVFJDV1NHWRZdWRYWTgdbHF1cEQ=="
					.toByteArray()
			ApiConstants.updateUrl = xorKeyDecoder.decodeKey(updateUrlEncoded)!!
			val inforUrlEncoded =
				"CkxAQkBbH05bQ15ZVV0dUVdLUhUJDQxARkNKXxpKDEcLVlJdHQhfTlhAWFk="
					.toByteArray()
			ApiConstants.inforUrl = xorKeyDecoder.decodeKey(inforUrlEncoded)!!

			// Initialize encryption keys
			ApiConstants.ivSpec = IvParameterSpec(ApiConstants.key.toByteArray(Charsets.UTF_8))
			ApiConstants.keySpec = SecretKeySpec(
				ApiConstants.privateKey.toByteArray(Charsets.UTF_8),
				"AES"
			)

			val config = ApiConfig
			val moreEncoded =
				"WxVEEQgcGFpcQFYWAQVIFksACxpcVk1KXRERR1gXG19cE1VPC1JHRx5RXBZWAUxJ"
					.toByteArray()
			config.moreUrl = xorKeyDecoder.decodeKey(moreEncoded)!!

			val bruEncoded =
				"WBVGQw0YHFtdWlccFl8HExQZUVwXC1ARSl8WTEQIHE5ZD1BcTxkKU0NIFQdXSAgGEBs="
					.toByteArray()
			config.extraParam = xorKeyDecoder.decodeKey(bruEncoded)!!

			val gameEncoded =
				"UBBMFlxMS1daUlcCUBENUgRNV1kdFl8TWVxZW1pcVhZKC1sNFUwDVV9WFxVdFQ1DFkgOHRwCWABcVFJDW1dVTVsPFhEJEQ9bXF9QC1BLF1gBU0cdVABdBBxDX0c="
					.toByteArray()
			config.gameUrl = xorKeyDecoder.decodeKey(gameEncoded)!!

			val forceEncoded =
				"XgBQBQELWwFQAVEBVgpSBAcHU1FWUVIGBFcAAVpQClBeAFAFAQtbAVABUQFWClIEBwdTUVZRUgYEVwABWlAKUA=="
					.toByteArray()
			config.signKey = xorKeyDecoder.decodeKey(forceEncoded)!!


			ApiConstants.dataType = "datas"
		} catch (e: Exception) {
			e.printStackTrace()
		}
	    gson = Gson()
	// Must be created before showBanner, hideBanner, showAd or setAdCallback, which all
	// force-unwrap it.
	adController = MultiAdController.getOrCreate(this)
	
// Unity
	UnityAds.addListener(adsListener)
	
	   // Reset saved user apps
		preferences.saveAppsForApp("")

	   // Initialize mobile ads asynchronously
	   scope.launch {
		  // Launched on Main; initMobileAds moves to IO itself, so onCreate does not wait for it.
		  launch { initMobileAds() }
	   }

	initReferrer()
	
	// Start first init pipeline
		startInit()
	}
	
	fun showBanner() {
		adController!!.reloadConfig()
	}
	
	
	fun hideBanner() {
		adController!!.destroyMopub()
	}
	
	
	fun setAdCallback(callback: BooleanCallback?) {
		adCallback = callback
		// The controller receives the stored callback, either showing an ad now or loading one.
		adController!!.showOrLoad(adCallback)
	}
	
	
	fun showAd(callback: BooleanCallback?) {
		adCallback = callback
		adController!!.showAd(adCallback)
	}
	
	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		// Installed here, before onCreate, so classes from secondary dex files can be loaded
		// during startup.
		MultiDex.install(base)
	}
	suspend fun initMobileAds() {
		withContext(Dispatchers.IO) {
			// The flag makes every later call a no-op.
			if (!mobileAdsReady) {
				mobileAdsReady = true
				MobileAds.initialize(this@SmartApplication)
			}
		}
	}
	
	/**
	 * A section is saved only when it is non-null; info and the init-done flag are written every
	 * time. The result is always true unless a save throws.
	 */
	suspend fun saveData(config: AdConfig): Boolean = withContext(Dispatchers.IO) {
		config.network?.let { network ->
			preferences.saveFbConfig(network.facebook)
			preferences.saveGgConfig(network.google)
			preferences.saveUnityConfig(network.unity)
			preferences.saveMyAssConfig(network.inhouse)
			preferences.saveMoPubConfig(network.mopub)
		}
		
		config.among?.let { among ->
			preferences.saveDudeAmongConfig(among.smartAds)
			preferences.saveAppAmongConfig(among.interstitial)
			preferences.saveRewardAmongConfig(among.reward)
		}
		
		config.duration?.let { duration ->
			preferences.saveInDuraConfig(duration.interstitial)
			preferences.saveDuduDuraConfig(duration.smartAds)
		}
		
		preferences.saveAppInfoConfig(config.info)
		
		preferences.setInitDone(true)
		true
	}
suspend fun loadConfig(): AdConfig? = withContext(Dispatchers.Default) {
	var adConfig: AdConfig? = null
	try {
		isInitDone = false

		val homepageApiService = HomepageApiClient.getInstance()!!.apiService!!

		// Seconds since the epoch, hashed: for example 1700000000 becomes md5("1700000000"). The
		// !! throws if md5 returns null, and that failure is caught as null.
		val time = AppUtils.md5((System.currentTimeMillis() / 1000).toString() + "")

		// Gọi API
		val cfgResponse = homepageApiService.fetchData(
			ApiConstants.homeUrl,
			RequestBuilder.buildAdRequest(this@SmartApplication),
			time!!
		)

		// A null response, a decrypt error or a parse error all leave adConfig null. Callers treat
		// null as a failed init.
		if (cfgResponse != null) {
			try {
				// Giải mã data
				val encryptedData = cfgResponse.data
				val decryptedData = StringDecoder.Crypto.decrypt(encryptedData!!)

				// Parse cấu hình
				adConfig = gson.fromJson(decryptedData, AdConfig::class.java)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	} catch (ignored: Exception) {
	}
	adConfig
}
	/**
	 * Uses the same test as startInit; with lastInitTime at 0 it is true.
	 */
	fun isIntervalElapsed(): Boolean =
		System.currentTimeMillis() - lastInitTime > intervalMillis
	
	/**
	 * Returns the configured dudes whose package name does not appear quoted in the user-apps JSON
	 * string: "com.a.b" is dropped if the text contains "\"com.a.b\"". It is empty when dudes is
	 * null or empty, and null on any exception, including a null packageName.
	 */
	val filteredModels: List<DudeModel>?
		get() {
			var filteredModels: MutableList<DudeModel>
			try {
				// Tải preloadApps
				val config = DataRepository.getConfig(this)
				filteredModels = ArrayList()
				// Tải userApps
				val userApps = AppUtils.getUserAppsJson(this)
				
				// Lọc preloadApps để loại bỏ các ứng dụng đã có trong userApps
				config?.dudes?.takeIf { it.isNotEmpty() }?.forEach { dude ->
					if (!userApps.contains("\"${dude.packageName!!}\"")) {
						filteredModels.add(dude)
					}
				}
				
			} catch (e: Exception) {
				e.printStackTrace()
				return null
			}
			return filteredModels
		}
	
	fun startInit() {
		if (System.currentTimeMillis() - lastInitTime > intervalMillis) {
			// Stamped before the request starts, so a second call made while it runs takes the
			// else branch.
			lastInitTime = System.currentTimeMillis()
			
			scope.launch {
				try {
					val config: AdConfig? = loadConfig()
					if (config != null) {
						// saveData suspends, so preferences are written before fetchAdsForApp and
						// the success callback run.
						isInitDone = true
						saveData(config)
						
						AdsTracker.getInstance().fetchAdsForApp(this@SmartApplication)
						initListener?.onInitSuccess()
						AdsTracker.getInstance().fetchToopAds(this@SmartApplication)
					} else {
						// Resetting the stamp lets the next call retry at once; ads are still
						// fetched from AdsTracker even without a config.
						isInitDone = false
						lastInitTime = 0L
						AdsTracker.getInstance().fetchAdsForApp(this@SmartApplication)
						initListener?.onInitFailure()
						AdsTracker.getInstance().fetchToopAds(this@SmartApplication)
					}
				} catch (e: Exception) {
					// Here AdsTracker is not called.
					isInitDone = false
					lastInitTime = 0L
					initListener?.onInitFailure()
				}
			}
		} else {
			// Inside the window no request is made, and success is reported straight away.
			isInitDone = true
			initListener?.onInitSuccess()
		}
	}
	override fun onTerminate() {
		adController?.let {
			it.destroyFb()
			adController = null
		}
		
		adLoader?.let {
			it.close()
			adLoader = null
		}
     // Same instance as registered in onCreate.
     UnityAds.removeListener(adsListener)
	job.cancel()
		super.onTerminate()
	}

	// UNITY ADS
	
	private inner class AdsListener : IUnityAdsListener {
		override fun onUnityAdsError(error: UnityAds.UnityAdsError, message: String) {
			// Only errors whose message mentions "rewardedVideo" reach the reward handler.
			if (message.contains("rewardedVideo")) {
				rewardAdHandler?.onError()
			}
		}
		
		override fun onUnityAdsFinish(
			placementId: String, finishState: UnityAds.FinishState
		) {
			// Reports true whatever finishState is, then reloads the banner config.
			if ("video" == placementId) {
				isAdShown = false
				adCallback?.onResult(true)
				showBanner()
			} else if ("rewardedVideo" == placementId) {
				rewardAdHandler?.let {
					// A completed view grants 20 "Coins" of TYPE_UNITY; a skipped or failed one
					// only asks the handler to refresh its state.
					if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
						
						it.onReward(AdType.TYPE_UNITY, 20, "Coins")
					} else {
						rewardAdHandler?.onRewardStateChanged()
					}
				}
			}
		}
		
		override fun onUnityAdsReady(placementId: String) {
			if ("rewardedVideo" == placementId) {
				rewardAdHandler?.onRewardStateChanged()
			}
		}
		
		override fun onUnityAdsStart(placementId: String) {
			if ("rewardedVideo" == placementId) {
				rewardAdHandler?.onStart()
			}
		}
	}
	
	fun showRewardedAd(callback: BooleanCallback?) {
		val myA = preferences.getMyAssConfig()
		val ggRe = preferences.appAmongConfig
		
		// The ad opens only if the inhouse config's interstitial is 1 and the among config is
		// enabled with owner above 0. The callback is then kept for a later answer and isAdShown
		// is set.
		if (myA != null && myA!!.interstitial == 1) {
			if (ggRe != null && ggRe!!.enabled == 1 && ggRe!!.owner > 0) {
				adCallback = callback
				AdsTracker.getInstance().openUtilizeActivity(this, 1)
				isAdShown = true
				return
			}
		}
		
		// With no ad opened the callback gets false, unless a full-screen ad is already showing; a
		// null callback gets nothing.
		if (!isAdShown && callback != null) {
			callback.onResult(false)
		}
		
	}
}
