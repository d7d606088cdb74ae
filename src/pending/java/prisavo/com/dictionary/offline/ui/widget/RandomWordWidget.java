/*
 * Drives a home-screen widget that shows one random dictionary word and a list of its entries, in
 * English or Sinhala. onUpdate builds each widget's layout, binds the definition list to
 * RandomWordWidgetService, and wires the language, refresh and logo buttons to pending intents.
 * Button taps and a repeating alarm set in onEnabled come back through onReceive, which sets the
 * static currentLanguage and asks the list to reload. The service then reads currentLanguage,
 * loads the entries and broadcasts ON_REFRESH with the chosen word, which onReceive draws into the
 * widget as a bitmap. onDisabled cancels the alarm once no widgets remain.
 */
package prisavo.com.dictionary.offline.ui.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import f.d.b.a.g.i.o2;

import java.util.Calendar;

import app.dictionary.common.base.ui.graphics.TextBitmapRenderer;

import p.a.a;

import prisavo.com.dictionary.offline.R;
import prisavo.com.dictionary.offline.ui.applaunch.LaunchActivity;

/**
 * currentLanguage is static, so it is shared by every widget instance and by the factory in
 * RandomWordWidgetService; a language picked on one widget changes the list on all of them.
 */
public class RandomWordWidget extends AppWidgetProvider {

    // 0 = English, 1 = Sinhala
    public static int currentLanguage = 1;

    /**
     * Each widget gets a fresh RemoteViews, so every click target and the list adapter are rebound
     * on every update.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        for (int appWidgetId : appWidgetIds) {

            // Overwrites currentLanguage with the value o2.T returns for the startup dictionary
            // key, so a language chosen with the buttons lasts only until the next onUpdate.
            currentLanguage = o2.T(context, "prefKey_startup_dictionary", Integer.class, 0);

            // Remote adapter that backs the definition list
            Intent serviceIntent = new Intent(context, RandomWordWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            serviceIntent.putExtra("appmaker.example.dictionary.offline.widget.language", currentLanguage);
            // Intent matching ignores extras, so copying the intent into its data URI makes each
            // widget id's intent distinct and gives each widget its own factory.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_random_word_4_2);
            views.setRemoteAdapter(R.id.lv_definition, serviceIntent);
            // While the adapter reports zero items, the emptyView is shown in place of the list.
            views.setEmptyView(R.id.lv_definition, R.id.emptyView);

            // Broadcast that switches the widget to English
            Intent launchEnglishIntent = new Intent(context, RandomWordWidget.class);
            launchEnglishIntent.setAction("appmaker.example.dictionary.offline.widget.ENGLISH");
            launchEnglishIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // All three broadcast pending intents use request code 0 but stay distinct because
            // their actions differ.
            PendingIntent englishPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    launchEnglishIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.btn_english_to_sinhala, englishPendingIntent);

            // Broadcast that switches the widget to Sinhala
            Intent launchSinhalaIntent = new Intent(context, RandomWordWidget.class);
            launchSinhalaIntent.setAction("appmaker.example.dictionary.offline.widget.SINHALA");
            launchSinhalaIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent sinhalaPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    launchSinhalaIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.btn_sinhala_to_english, sinhalaPendingIntent);

            // Broadcast that loads a new random word
            Intent launchRefreshIntent = new Intent(context, RandomWordWidget.class);
            launchRefreshIntent.setAction("appmaker.example.dictionary.offline.widget.REFRESH");
            launchRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    launchRefreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.btn_refresh, refreshPendingIntent);


            // The logo opens LaunchActivity with the fixed query "dictionary" in the language that
            // was current when this update ran.
            Intent launchLogoIntent = new Intent(context, LaunchActivity.class);
            launchLogoIntent.setAction("appmaker.example.dictionary.offline.CUSTOM_SUBMISSION");
            launchLogoIntent.putExtra("appmaker.example.dictionary.offline.SEARCH_QUERY", "dictionary");
            launchLogoIntent.putExtra("appmaker.example.dictionary.offline.SEARCH_LANGUAGE", currentLanguage);

            PendingIntent logoPendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    launchLogoIntent,
                    0);
            views.setOnClickPendingIntent(R.id.widget_logo, logoPendingIntent);

            // Pushes the full layout, replacing whatever the widget showed before.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Runs when the first instance of this widget is added, so only one repeating alarm exists for
     * all widgets.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Context appContext = context.getApplicationContext();
// Schedule a repeating alarm that refreshes the widget
        int refreshInterval = o2.T (appContext, "prefKey_widget_refresh_interval", Integer.class, 86400000);
        Calendar now = Calendar.getInstance();
        // The first alarm fires one interval from now, not immediately.
        now.add(Calendar.MILLISECOND, refreshInterval);
        Intent autoScrollIntent = new Intent(appContext, RandomWordWidget.class);
        autoScrollIntent.setAction("ACTION_AUTO_UPDATE_WIDGET");
        // These ids are the ones present when the alarm is set; onReceive does not read them and
        // instead looks up the current ids when the alarm fires.
        autoScrollIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                AppWidgetManager.getInstance(appContext).
                        getAppWidgetIds(new ComponentName(appContext, RandomWordWidget.class)));
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for this action, so a re-enable
        // starts a fresh alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, autoScrollIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC does not wake the device; a missed alarm is delivered the next time the device
            // is awake.
            alarmManager.setRepeating(AlarmManager.RTC, now.getTimeInMillis(),
                    refreshInterval, pendingIntent);
        }
        a.a("onEnabled");
    }

    /**
     * Runs when the last instance is removed; the length check keeps the alarm if any widget ids
     * are still reported.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Context appContext = context.getApplicationContext();
        int[] appWidgetIds = AppWidgetManager.getInstance(appContext).getAppWidgetIds(new ComponentName(appContext, RandomWordWidget.class));
        if (appWidgetIds.length == 0) {
            // No extras are added, but the intent still matches the alarm's pending intent because
            // matching compares action and component, not extras.
            Intent autoScrollIntent = new Intent(appContext, RandomWordWidget.class);
            autoScrollIntent.setAction("ACTION_AUTO_UPDATE_WIDGET");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, autoScrollIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 when no id is present; only the ON_REFRESH case uses this id.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, RandomWordWidget.class);

        String action = intent.getAction();
        a.a(action);
        // A null action skips the switch but still reaches super.onReceive.
        if (action != null) {
            switch (action) {
                case "appmaker.example.dictionary.offline.widget.ENGLISH":
                    currentLanguage = 0;
                    // Notifies every widget of this provider, not just the one tapped, so each
                    // factory reloads with the new language.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(thisWidget), R.id.lv_definition);
                    break;
                case "appmaker.example.dictionary.offline.widget.SINHALA":
                    currentLanguage = 1;
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(thisWidget), R.id.lv_definition);
                    break;
                case "appmaker.example.dictionary.offline.widget.REFRESH":
                // Refresh taps and the alarm share one path and leave the language unchanged; the
                // reload makes the factory pick a new random word.
                case "ACTION_AUTO_UPDATE_WIDGET":
                    a.a(String.valueOf(currentLanguage));
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(thisWidget), R.id.lv_definition);
                    break;
                // Sent by the factory after it has picked a word, so the headline image follows
                // the list reload.
                case "appmaker.example.dictionary.offline.widget.ON_REFRESH":
                    String word = intent.getStringExtra("appmaker.example.dictionary.offline.widget.word");
                    if (word != null) {
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_random_word_4_2);
                        views.setImageViewBitmap(R.id.tv_random_word_image, TextBitmapRenderer.changeTextToBitmap(context, word, R.color.textDarkPrimary));
                        // A partial update swaps only the word image and keeps the adapter and
                        // click intents set in onUpdate.
                        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
                    }
                    break;
            }
        }
        // super dispatches the standard widget broadcasts to onUpdate, onEnabled and onDisabled;
        // custom actions pass through it unchanged.
        super.onReceive(context, intent);
    }
}
