/*
 * Handles dialog button clicks for the main activity, and listenerId picks the action. The actions
 * are: offering a rewarded ad, exiting with or without turning off the exit prompt, asking for the
 * notification permission, or writing the permission-reminder preference. The which argument is
 * ignored, so each button needs its own listener instance.
 */
package app.dictionary.viewmodel

import app.ads.AdsManager
import android.content.DialogInterface
import android.widget.Toast
import app.bridge.CallbackBridge
import prisavo.com.dictionary.offline.ui.main.MainActivity
import prisavo.com.dictionary.offline.R

class DialogClickListener(val mainActivity: MainActivity, val listenerId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (listenerId) {
            0 -> {
                dialog.dismiss()
                val adsHelper = mainActivity.adsHelper
                val adsRemoved = adsHelper.adsDisabled
                if (!adsRemoved) {
                    val rewardedAd = adsHelper.rewardedAd
                    // The ad is shown only if one is loaded and no rewarded, interstitial or
                    // app-open ad is already showing, so this path never stacks two full-screen
                    // ads.
                    if (rewardedAd != null && !AdsManager.rewardedShowing && !AdsManager.interstitialShowing && !AdsManager.appOpenShowing && !adsRemoved) {
                        // The flag is set before show(), so a second click in the meantime finds
                        // it set and gets the toast instead.
                        AdsManager.rewardedShowing = true
                        rewardedAd.show(adsHelper.activity, CallbackBridge(adsHelper, 1))
                    } else {
                        val context = adsHelper.currentActivity
                        if (context != null) {
                            val message = context.getString(R.string.ad_show_error_msg, "Ad not ready")
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            1 -> mainActivity.finish()
            2 -> {
                // "Exit and don't ask again": the exit confirmation is turned off, then the app exits.
                mainActivity.sharedPreferenceHelper.putBoolean("pref_key_exit_confirmation", false)
                mainActivity.finish()
            }
            3 -> mainActivity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            else -> mainActivity.sharedPreferenceHelper.putInt(1, "pref_key_notification_permission_reminder")
        }
    }
}
