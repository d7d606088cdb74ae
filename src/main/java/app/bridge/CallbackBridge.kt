/*
 * Handles Google Mobile Ads and consent (UMP) callbacks for a target object, choosing behaviour by
 * kind. For kind 1, an earned reward becomes a timed grant saved in the AdsManager's preferences,
 * and a toast is shown if there is a current activity. A consent update failure only casts the
 * target to ConsentManager.
 */
package app.bridge

import app.ads.AdsManager

import android.widget.Toast

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
import com.google.android.ump.FormError

import app.ads.ConsentManager
import prisavo.com.dictionary.offline.R

class CallbackBridge(
    val target: Any,
    val kind: Int,
) : OnUserEarnedRewardListener, OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        target as ConsentManager
    }

    override fun onUserEarnedReward(item: RewardItem) {
        // Only kind 1 is handled; any other kind ignores the reward.
        when (kind) {
            1 -> {
                val manager = target as AdsManager
                val amount = item.amount
                val rewardType: String = item.type
                // The amount is read as minutes and turned into milliseconds: an amount of 5 gives
                // 5 * 60 * 1000 = 300000. The 1000L makes the product a Long.
                val duration = amount * 60 * 1000L
                val currentTimeMillis = System.currentTimeMillis()
                val sharedPreferences = manager.prefs
                val editor = sharedPreferences.edit()
                // The start time and the length are written in one edit, so both keys are applied
                // together.
                editor.putLong("reward_ad_timestamp", currentTimeMillis).putLong("reward_ad_duration", duration)
                editor.apply()
                val minutes = duration / 1000 / 60
                val context = manager.currentActivity
                if (context != null) {
                    val string = context.getString(R.string.ad_reward_msg, amount)
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(context, string, 1).show()
                }
            }
        }
    }
}
