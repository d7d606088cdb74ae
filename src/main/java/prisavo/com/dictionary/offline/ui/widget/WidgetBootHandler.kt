/*
 * After the device finishes booting, reschedules the widget's periodic updates, printing any
 * exception and reporting it to Crashlytics instead of letting the receiver crash.
 */
package prisavo.com.dictionary.offline.ui.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import workers.scheduleWidgetUpdates

class WidgetBootHandler : BroadcastReceiver() {
	override fun onReceive(context: Context?, intent: Intent?) {
		// A null context or any other action is ignored.
		if (context != null && intent?.action == Intent.ACTION_BOOT_COMPLETED) {
			try {
				scheduleWidgetUpdates(context)
			} catch (e: Exception) {
				e.printStackTrace()
				try {
					FirebaseCrashlytics.getInstance().recordException(e)
				} catch (e: Exception) {
					e.message!!
				}
			}
		}
	}
}
