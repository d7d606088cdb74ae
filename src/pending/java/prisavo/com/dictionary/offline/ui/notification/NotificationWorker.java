/*
 * Runs as a WorkManager job that posts a notification for a suggested English word when the user
 * has turned on word notifications. It gets the suggestion from an h_2 instance and its matching
 * entries from that instance's q field, cast to DictionaryDao. The entries' words are joined into
 * a comma-separated line and a newline-separated block. Tapping the resulting notification opens
 * LaunchActivity with the word as a search query. On Android 8.0 and later a high-importance
 * channel is created first, and the job returns the same result whether or not it posted anything.
 */
package prisavo.com.dictionary.offline.ui.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.navigation.h_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import database.DictionaryDao;

import d0.k_2;
import d0.l_2;

import java.util.List;

import model.AbstractDictionaryItem;

import prefs.PreferenceHelper;

import prisavo.com.dictionary.offline.R;
import prisavo.com.dictionary.offline.ui.applaunch.LaunchActivity;

public class NotificationWorker extends Worker {

    /**
     * Starts at 1 in each worker instance and is incremented after a post, so a later notification
     * posted with the same id replaces the earlier one.
     */
    public int notificationId = 1;
    public final Context context;

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @androidx.annotation.NonNull
    @Override
    public Result doWork() {

        Context context = this.context;
        Application application = (Application) context.getApplicationContext();

        // A missing preference reads as false, so nothing is posted until the user enables the
        // setting.
        boolean isWordNotificationEnabled = PreferenceHelper.get(context,
                "prefKey_word_notification", Boolean.class, false);

        // Show a notification only if user has enabled to show a notification.
        if (isWordNotificationEnabled) {

            h_2 wordOfTheDay = new h_2(application, 0);

            // The English language string from resources is passed in here and is later sent again
            // as the search language extra.
            String wordOfTheDaySuggestion = wordOfTheDay.a(context.getString(R.string.language_english));

            // An empty list still produces a notification, with empty title and description text.
            List<AbstractDictionaryItem> retweetResponse = ((DictionaryDao)wordOfTheDay.q).findItems(wordOfTheDaySuggestion);


            StringBuilder description = new StringBuilder();
            StringBuilder title = new StringBuilder();
            // For the words run and race, the title becomes "run, race, " with a trailing
            // separator, and the description has run and race on separate lines, each ending in
            // the platform line separator.
            for (int i = 0; i < retweetResponse.size(); i ++) {
                String text = retweetResponse.get(i).getWord();
                title.append(text);
                title.append(", ");
                description.append(text).append(System.getProperty("line.separator"));
            }

            String mDescription = description.toString();
            String mTitle = title.toString();

            NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);

            Intent intent = new Intent(context, LaunchActivity.class);
            // The action and the query and language extras carry the suggested word and its
            // language to LaunchActivity.
            intent.setAction("ACTION_NOTIFICATION_CLICK");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(SearchManager.QUERY, wordOfTheDaySuggestion);
            intent.putExtra("com.example.dictionary.offline.SEARCH_LANGUAGE", context.getString(R.string.language_english));

            // Masking with 0xFFFFFFF keeps the low 28 bits of the current time, a non-negative int
            // of at most 268,435,455, so runs at different moments usually get distinct request
            // codes and their pending intents do not overwrite each other.
            int requestCode = (int) (System.currentTimeMillis() & 0xFFFFFFF);
            // From API 23 the intent is made immutable; older versions lack that flag and use
            // FLAG_UPDATE_CURRENT, so a matching pending intent takes the new extras.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? PendingIntent.getActivity(context, requestCode, intent, PendingIntent
                    .FLAG_IMMUTABLE)
                    : PendingIntent.getActivity(context, requestCode, intent, PendingIntent
                    .FLAG_UPDATE_CURRENT);

            String channelId = context.getString(R.string.word_notification_channel_id);
            String channelName = context.getString(R.string.word_notification_channel_title);

            Bitmap bitmapIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager1 =
                        context.getSystemService(NotificationManager.class);

                // High importance lets the notification appear as a heads-up alert on devices that
                // honour it.
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel channel =
                        new NotificationChannel(channelId, channelName, importance);

                notificationManager1.createNotificationChannel(channel);
            }

            l_2 notificationBuilder = new l_2(context, channelId);
            notificationBuilder.s.icon = R.drawable.ic_notification_launcher;
            notificationBuilder.e(wordOfTheDaySuggestion);
            notificationBuilder.d(mTitle);
            notificationBuilder.f(bitmapIcon);
            notificationBuilder.g = pendingIntent;
            k_2 bigTextStyle = new k_2();
            bigTextStyle.d(mDescription);
            notificationBuilder.h(bigTextStyle);
            notificationBuilder.c(true);

            Notification notification = notificationBuilder.a();

            // send notification.
            notificationManager.notify(notificationId, notification);

            notificationId++;
        }

        // The same result is returned whether the setting was off or a notification was posted.
        return new Result.c_2();
    }
}
