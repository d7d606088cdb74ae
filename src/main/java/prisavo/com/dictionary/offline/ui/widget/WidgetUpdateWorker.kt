/*
 * Background work that refreshes the widget. Each run broadcasts the auto_update intent to
 * HomeScreenWidget, whose onReceive reloads every instance's list, and then reports success. Any
 * exception is printed, sent to Crashlytics and returned as a failure result.
 */
package prisavo.com.dictionary.offline.ui.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics

class WidgetUpdateWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
	override fun doWork(): Result {
		try {
			applicationContext.sendBroadcast(
				createAutoUpdateIntent(applicationContext)
			)

			return Result.success()
		}
		catch (e: Exception) {
			e.printStackTrace()
			try {
				FirebaseCrashlytics.getInstance().recordException(e)
			} catch (e: Exception) {
				e.message!!
			}
			return Result.failure()
		}
	}

	companion object {
		/**
		 * The intent names HomeScreenWidget explicitly and carries the ids of all its current
		 * instances, an empty array when none are placed.
		 */
		fun createAutoUpdateIntent(context: Context): Intent {
			return Intent(context, HomeScreenWidget::class.java)
				.setAction("com.example.dictionary.offline.widget.auto_update")
				.putExtra(
					AppWidgetManager.EXTRA_APPWIDGET_IDS,
					AppWidgetManager.getInstance(context).getAppWidgetIds(
						ComponentName(context, HomeScreenWidget::class.java)
					)
				)
		}
	}
}
