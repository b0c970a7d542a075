/*
 * Gives every screen a shared base that registers itself with the SmartApplication, shows the
 * banner and, once ad setup has finished, decides between an update prompt and an app suggestion.
 * onCreate must run first, because it sets context and app, which every other method reads.
 * setupAds drives the flow: it routes both outcomes of application init, or an immediate check,
 * into checkVersion. checkVersion then calls showUpdateDialog or showSuggestDialog. onDestroy
 * undoes the registrations and dismisses the shared update dialog.
 */
package ixbezo.bananaone.ui.screen

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.api.response.DataRepository
import app.config.AdsHelper
import app.config.AppUtils
import app.config.PrefsStore
import app.interstitial.InterstitialManager
import app.core.SmartApplication
import app.core.callback.BooleanCallback
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.dialog.SuggestAppDialog
import ixbezo.bananaone.ui.dialog.UpdateDialog

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Holds the shared UpdateDialog instance once it has been requested, so that onDestroy can
     * dismiss it and clear it.
     */
    private var updateDialog: UpdateDialog? = null
    protected lateinit var context: Context
    protected lateinit var app: SmartApplication

    private fun initApplication() {
        app = (this.application as SmartApplication).also {
            it.currentActivity = this
        }
        app.showBanner()
    }

    /**
     * Reuses the single UpdateDialog.instance rather than creating a new dialog each time the
     * check runs.
     */
    private fun showUpdateDialog() {
        updateDialog = UpdateDialog.instance
        // Already on screen and not being removed: nothing to show
        if (updateDialog!!.dialog != null && !updateDialog!!.isRemoving) return
        updateDialog!!.show(supportFragmentManager, "UpdateDialog")
    }

    /**
     * Compares the installed version code with the configured one. For example, installed 12
     * against configured 15 shows the update dialog, and installed 15 falls through to
     * suggestions. A lookup failure gives 0, which skips the update branch. When appInfoConfig is
     * null, neither dialog is shown.
     */
    fun checkVersion() {
        val adHelper: PrefsStore = PrefsStore.getInstance(this)!!
        val appInfoConfig = adHelper.appInfoConfig
        val currentVersionCode = try {
            AppUtils.getAppVersionCode(this)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        appInfoConfig?.also {
            if (currentVersionCode > 0 && currentVersionCode < it.versionCode) {
                showUpdateDialog()
            } else {
                showSuggestDialog()
            }
        }
    }

    protected fun setupAds() {
        // The listener is set before init starts, so that success and failure both end in
        // checkVersion.
        app.setInitListener(object : SmartApplication.InitListener {
            override fun onInitSuccess() {
                checkVersion()
            }

            override fun onInitFailure() {
                checkVersion()
            }
        })
        // If init is already done and the interval has not elapsed, the version check runs at
        // once. Otherwise init restarts and the listener above decides.
        if (app.isInitDone) {
            if (app.isIntervalElapsed()) {
                app.startInit()
            } else {
                checkVersion()
            }
        } else {
            app.startInit()
        }
    }

    fun addAdListener(booleanCallback: BooleanCallback?) {
        app.setAdCallback(booleanCallback)
    }

    /**
     * The session flag is set before any other check, so this runs at most once while the flag
     * stays true, even when nothing is shown. It needs context, so it only works after onCreate.
     */
    protected fun showSuggestDialog() {
        if (app.isSessionFlag) return
        app.isSessionFlag = true
        val adHelper: PrefsStore = PrefsStore.getInstance(this)!!
        val myAsConfig = adHelper.getMyAssConfig()!!
        val isShowNativeAfterVersionCheck = myAsConfig.adsSuggestionApp == 1
        val isShowSuggestDialog = myAsConfig.showNow == 1
        // adsSuggestionApp enables the single stored suggestion, and showNow enables a random pick
        // from the config list. With neither enabled, there is nothing to show.
        if (!isShowNativeAfterVersionCheck && !isShowSuggestDialog) return
        try {
            val suggestionModel: DudeModel? = DataRepository.getSuggestion(context)
            // Uses the config list when there is no stored suggestion or stored suggestions are
            // disabled. Otherwise it falls through and shows the stored one with true.
            if (suggestionModel == null || !isShowNativeAfterVersionCheck) {
                val configResponse = DataRepository.getConfig(this)
                if (configResponse != null && configResponse.dudes != null) {
                    val suggestionApps = configResponse.dudes!!
                    if (suggestionApps.isNotEmpty() && isShowSuggestDialog) {
                        val recommended: MutableList<DudeModel> = ArrayList()
                        val allApps = AppUtils.getUserAppsJson(this)
                        for (suggestion in suggestionApps) {
                            // Matches the package name inside quotes, so a name that is only a
                            // prefix of an installed package does not count as installed. A null
                            // package name throws, the catch below handles it, and no dialog is
                            // shown.
                            if (!allApps.contains("\"${suggestion.packageName!!}\"")) {
                                recommended.add(suggestion)
                            }
                        }
                        if (recommended.isNotEmpty()) {
                            SuggestAppDialog.newInstance(
                                recommended[AdsHelper.randomBetween(0, recommended.size - 1)],
                                false
                            )
                                .show(supportFragmentManager, "Suggest")
                        }
                    }
                }
                return
            }
            SuggestAppDialog.newInstance(suggestionModel, true)
                .show(supportFragmentManager, "Suggest")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        initApplication()
    }

    /**
     * Clears the init listener so that a late init result cannot call checkVersion on this
     * destroyed activity. It also resets the shared dialog instance and releases the interstitial
     * manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        app.hideBanner()
        app.setInitListener(null)
        if (updateDialog != null) {
            if (updateDialog!!.dialog != null && !updateDialog!!.isRemoving) {
                updateDialog!!.dismiss()
            }
            updateDialog!!.clearInstance()
        }
        val inter: InterstitialManager = InterstitialManager.getOrCreate(this)!!
        inter.release()
    }

    override fun onResume() {
        super.onResume()
        // Resetting the flag on every resume lets a new ad count as unshown after the user
        // returns.
        app.isAdShown = false
    }
}
