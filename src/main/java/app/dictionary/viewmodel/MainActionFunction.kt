/*
 * Runs one of six menu and navigation actions on the MainActivity held as the function reference's
 * receiver, picked by kind. Kind 0 returns the result of navigateUp, and every other kind returns
 * Unit, including kinds not listed. Kinds 3 and 4 start an outside activity only when the package
 * manager resolves one; if none resolves, nothing happens.
 */
package app.dictionary.viewmodel

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.dictionary.about.AboutDialogFragment
import app.ads.AdsManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.FunctionReferenceImpl
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity

class MainActionFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> return (this.receiver as MainActivity).navigateUp()
            1 -> {
                val activity = this.receiver as MainActivity
                // When a reward is already active, the user is told how many whole minutes remain
                // instead of being offered another ad.
                if (activity.adsHelper.isRewardActive()) {
                    val helper = activity.adsHelper
                    val prefs = helper.prefs
                    var remaining = 0L
                    if (helper.isRewardActive()) {
                        val timestamp = prefs.getLong("reward_ad_timestamp", 0L)
                        // Remaining time is the stored duration, 600000 ms by default, minus the
                        // time since the stored timestamp. It stays 0 if the reward expires
                        // between the two isRewardActive checks.
                        remaining = prefs.getLong("reward_ad_duration", 600000L) - (System.currentTimeMillis() - timestamp)
                    }
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.remove_ad_error_msg, remaining / 1000 / 60),
                        0,
                    ).show()
                } else if (activity.adsHelper.rewardedAd != null && !AdsManager.rewardedShowing) {
                    // The offer appears only if an ad is loaded and none is showing. The dialog is
                    // kept in activeDialog, and its positive button hands off to
                    // DialogClickListener with kind 0.
                    MaterialAlertDialogBuilder(activity, 0).setTitle(activity.getString(R.string.ad_title)).setMessage(activity.getString(R.string.ad_msg, 10).trim()).setPositiveButton(activity.getString(R.string.ad_ok_btn), DialogClickListener(activity, 0)).setNegativeButton(activity.getString(R.string.no_thanks_btn), null).setCancelable(true).show().also { activity.activeDialog = it }
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.coming_soon_msg),
                        0,
                    ).show()
                }
            }
            2 -> {
                val activity = this.receiver as MainActivity
                AboutDialogFragment().show(activity.supportFragmentManager, "AboutDialogFragment")
            }
            3 -> {
                val activity = this.receiver as MainActivity
                val uri = Uri.parse(activity.getString(R.string.privacy_policy_url))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
            4 -> {
                val activity = this.receiver as MainActivity
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text))
                intent.type = "text/plain"
                // A chooser with no title wraps the send intent so the user picks which app shares
                // the text.
                val chooser = Intent.createChooser(intent, null)
                if (chooser.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(chooser)
                }
            }
            5 -> (this.receiver as MainActivity).openRateLink()
        }
        return Unit
    }
}
