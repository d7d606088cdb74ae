package app.dictionary.viewmodel

import ads.AdsHelper
import android.content.DialogInterface
import android.widget.Toast
import rewards.RewardEarnedListener
import prisavo.com.dictionary.offline.ui.main.MainActivity

class DialogClickListener(val mainActivity: MainActivity, val listenerId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (listenerId) {
            0 -> {
                dialog.dismiss()
                val adsHelper = mainActivity.adsHelper
                val adsRemoved = adsHelper.adsRemoved
                if (!adsRemoved) {
                    val rewardedAd = adsHelper.rewardedAd
                    // All three ad flags are checked, so at most one full-screen ad is shown at a
                    // time.
                    if (rewardedAd != null && !AdsHelper.isRewardedAdShowing && !AdsHelper.isInterstitialAdShowing && !AdsHelper.isAppOpenAdShowing && !adsRemoved) {
                        // The flag is set before show() so that a second tap cannot start another
                        // rewarded ad.
                        AdsHelper.isRewardedAdShowing = true
                        rewardedAd.show(adsHelper.activity, RewardEarnedListener(adsHelper, 1))
                    } else {
                        val context = adsHelper.context
                        if (context != null) {
                            // When the ad is unavailable, a toast tells the user; nothing is shown
                            // if there is no context.
                            val message = context.getString(2132017827, "Ad not ready")
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            1 -> mainActivity.finish()
            2 -> mainActivity.openRateLink()
            3 -> mainActivity.notificationPermissionLauncher.a("android.permission.POST_NOTIFICATIONS")
            else -> mainActivity.sharedPreferenceHelper.setInt(1, "pref_key_notification_permission_reminder")
        }
    }
}
