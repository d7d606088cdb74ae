package app.ads

import android.app.Activity
import android.content.Context
import app.bridge.CallbackBridge
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import prefs.SharedPreferenceHelper

class ConsentManager(context: Context) {
    val consentDebugSettings = SharedPreferenceHelper.getInstance(context)

    companion object {
        val lock = Any()

        // Being @Volatile, a value written to instance on one thread is seen by reads on other
        // threads.
        @Volatile
        var instance: ConsentManager? = null

        fun getInstance(context: Context): ConsentManager =
            instance ?: synchronized(lock) {
                instance ?: ConsentManager(context.applicationContext).also { instance = it }
            }
    }

    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    /**
     * Run on start: asks for the consent status and, where consent is required, shows the consent
     * form; onDone runs once the form is closed. A failed request goes to CallbackBridge.
     */
    fun gatherConsent(activity: Activity, onDone: () -> Unit) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { onDone() } },
            CallbackBridge(this, 0),
        )
    }
}
