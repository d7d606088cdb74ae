/*
 * Drives the home-screen dictionary widget. onUpdate wires each instance's list to
 * HomeScreenRemoteViewService and attaches pending intents to its buttons; the language, refresh
 * and settings taps come back as broadcasts to onReceive, except settings, which opens
 * MainActivity. onReceive stores the chosen dictionary index in shared preferences, swaps the
 * visible language button and asks every list to reload. The on_refresh action instead draws a
 * supplied word, styled from preferences, into one instance. onEnabled schedules periodic updates
 * when the first instance is placed, and onDisabled cancels the unique work named WidgetUpdateWork
 * when the last one goes.
 */
package prisavo.com.dictionary.offline.ui.widget

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import workers.scheduleWidgetUpdates
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity

class HomeScreenWidget : AppWidgetProvider() {

	override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
		for (appWidgetId in appWidgetIds) {
			val views = RemoteViews(context.packageName, R.layout.widget_home_screen)

			// Set up the collection
			val svcIntent = Intent(context, HomeScreenRemoteViewService::class.java)
			svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
			// Intent equality ignores extras, so the intent's own URI is put in its data to make
			// each widget id's service intent distinct; without it, every instance would share one
			// factory and show the same list.
			svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))
			views.setRemoteAdapter(R.id.widget_search_list_view, svcIntent)
			// The loading view stays visible whenever the list adapter has no items.
			views.setEmptyView(R.id.widget_search_list_view, R.id.widget_empty_loading)

			// Click Intent for English Button
			val englishIntent = Intent(context, HomeScreenWidget::class.java)
			englishIntent.action = "com.example.dictionary.offline.widget.english"
			englishIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
			// The broadcast is addressed to this provider, so a tap arrives in onReceive under the
			// english action with this widget id as an extra.
			val englishPendingIntent = PendingIntent.getBroadcast(context, 0, englishIntent, FLAG_IMMUTABLE)
			views.setOnClickPendingIntent(R.id.widget_btn_en, englishPendingIntent)

			// Click Intent for Sinhala Button
			val sinhalaIntent = Intent(context, HomeScreenWidget::class.java)
			sinhalaIntent.action = "com.example.dictionary.offline.widget.sinhala"
			sinhalaIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
			val sinhalaPendingIntent = PendingIntent.getBroadcast(context, 0, sinhalaIntent, FLAG_IMMUTABLE)
			views.setOnClickPendingIntent(R.id.widget_btn_si, sinhalaPendingIntent)

			// Click Intent for Refresh Button
			val refreshIntent = Intent(context, HomeScreenWidget::class.java)
			refreshIntent.action = "com.example.dictionary.offline.widget.refresh"
			refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
			val refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, FLAG_IMMUTABLE)
			views.setOnClickPendingIntent(R.id.widget_btn_refresh, refreshPendingIntent)

			// Settings Button
			val mainIntent = Intent(context, MainActivity::class.java)
				.setAction("com.example.dictionary.offline.CUSTOM_SUBMISSION")
				.putExtra("com.example.dictionary.offline.SEARCH_QUERY", "widget_settings")
			// MainActivity receives the custom action with the query "widget_settings"; what it
			// opens is decided there.
			val pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, FLAG_IMMUTABLE)
			views.setOnClickPendingIntent(R.id.widget_btn_settings, pendingIntent)

			// Replaces the whole layout of this instance; the later partial updates in onReceive
			// build on what is set here.
			appWidgetManager.updateAppWidget(appWidgetId, views)
		}
	}

	override fun onEnabled(context: Context) {
		super.onEnabled(context)
		scheduleWidgetUpdates(context)
	}

	override fun onReceive(context: Context, intent: Intent?) {
		// The base class turns the standard widget broadcasts into the onUpdate, onEnabled and
		// onDisabled calls; the custom actions below pass through it unhandled.
		super.onReceive(context, intent)

		// The id is INVALID_APPWIDGET_ID when the extra is absent, and only the on_refresh branch
		// uses it.
		val appWidgetId = intent!!.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
		val appWidgetManager = AppWidgetManager.getInstance(context)
		val provider = ComponentName(context, HomeScreenWidget::class.java)
		val prefs = SharedPreferenceHelper.getInstance(context)
        val sharedPreferenceEditor = prefs.editor
		// The language and refresh branches apply to every placed instance, not only the one
		// tapped.
		val appWidgetIds = appWidgetManager.getAppWidgetIds(provider)

		when (intent.action) {
			"com.example.dictionary.offline.widget.english" -> {
				// English is stored as 1 and Sinhala as 0; apply updates the in-memory preferences
				// at once, so the list reload that follows already sees the new index.
				sharedPreferenceEditor.putInt("dictionary_index_widget", 1).apply()

				// Update widget visuals
				val views = RemoteViews(context.packageName, R.layout.widget_home_screen)
				// The two language buttons act as a toggle: after choosing English, only the
				// Sinhala button is shown, so the user can switch back.
				views.setViewVisibility(R.id.widget_btn_si, View.VISIBLE)
				views.setViewVisibility(R.id.widget_btn_en, View.GONE)
				// A partial update merges only these visibility changes, keeping the adapter and
				// click intents set in onUpdate.
				appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views)
				// This makes each list's factory reload its data, now using the stored index.
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(provider), R.id.widget_search_list_view)
			}

			"com.example.dictionary.offline.widget.sinhala" -> {
				sharedPreferenceEditor.putInt("dictionary_index_widget", 0).apply()

				// Update widget visuals
				val views = RemoteViews(context.packageName, R.layout.widget_home_screen)
				views.setViewVisibility(R.id.widget_btn_en, View.VISIBLE)
				views.setViewVisibility(R.id.widget_btn_si, View.GONE)
				appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views)
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(provider), R.id.widget_search_list_view)
			}

			"com.example.dictionary.offline.widget.refresh" -> {
				// Reloads the lists without changing any preference.
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(provider), R.id.widget_search_list_view)
			}

			"com.example.dictionary.offline.widget.on_refresh" -> {
                // A null or missing word makes this branch do nothing.
                val word = intent.getStringExtra("com.example.dictionary.offline.widget.word")
                word?.apply {
                    // Inside apply, this is the word. The stored size setting maps to sp: -1 gives
                    // 14, 0 gives 18, 1 gives 22, 2 gives 24, and any other value gives 18.
                    val views = RemoteViews(context.packageName, R.layout.widget_home_screen)
                    // Apply settings
                    val fontSize = when(prefs.getInt(16, "pref_key_widget_random_word_font_size")!!) {
                        -1 -> 14f
                        0 -> 18f
                        1 -> 22f
                        2 -> 24f
                        else -> 18f
                    }
                    // Used as the text colour when no colour has been saved.
                    val defaultColor = ContextCompat.getColor(prefs.context, android.R.color.tab_indicator_text)
                    val fontColor = prefs.preferences.getInt("pref_key_widget_random_word_font_colour", defaultColor)

                    views.setTextColor(R.id.widget_text_random_word, fontColor)
                    views.setTextViewTextSize(R.id.widget_text_random_word, TypedValue.COMPLEX_UNIT_SP, fontSize)
                    views.setTextViewText(R.id.widget_text_random_word, this)

                    // Only the instance named by the intent's widget id gets the new word; other
                    // instances keep their text.
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
                }
            }

			"com.example.dictionary.offline.widget.auto_update" -> {
				// This is the action WidgetUpdateWorker broadcasts on each run; it reloads the
				// lists of all instances.
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(provider), R.id.widget_search_list_view)
			}
		}
	}

	override fun onDisabled(context: Context) {
		super.onDisabled(context)
		WorkManager.getInstance(context).cancelUniqueWork("WidgetUpdateWork")
	}
}
