package app.ads

import android.content.Context
import app.prefs.SharedPreferenceHelper
import app.util.QueryHeuristics
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzj

class ConsentManager(context: Context) {
    val consentDebugSettings = SharedPreferenceHelper.holder.get(context)

    companion object {
        val lock = QueryHeuristics(13)

        // Being @Volatile, a value written to instance on one thread is seen by reads on other
        // threads.
        @Volatile
        var instance: ConsentManager? = null
    }

    val consentInformation: zzj = zza.zza(context).zzb()
}
