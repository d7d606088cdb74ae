/*
 * Handles Firebase Cloud Messaging events. Incoming messages that carry a notification payload
 * become a local notification that opens MainActivity. Each new registration token is sent to the
 * app's API. Message handling builds the notification on the default channel with the default
 * notification sound and creates that channel on Android 8.0 and later before posting. Token
 * handling clears the saved flag in TokenPreferences before handing the request to TokenCallback.
 */
package prisavo.com.dictionary.offline.service.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import d0.l_2;

import java.util.Map;

import prisavo.com.dictionary.offline.MainActivity;
import prisavo.com.dictionary.offline.R;

import api.ApiClient;
import api.ApiService;

import callbacks.TokenCallback;

import prefs.TokenPreferences;

import utils.DeviceUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.q.getString("from");

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String,String> stringStringMap = remoteMessage.getData();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String body = remoteMessage.getNotification().a;
            String title = remoteMessage.getNotification().a;

            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity in the task by finishing the activities
            // above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this pending intent fire only once, and request code 0 means
            // every notification from here uses the same request slot.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            l_2 notificationBuilder = new l_2(this, channelId);
            notificationBuilder.s.icon = R.drawable.ic_notification_launcher;
            // The app name, not the payload title, goes to the builder here, followed by the
            // payload body.
            notificationBuilder.e(getString(R.string.app_name));
            notificationBuilder.d(body);
            notificationBuilder.c(true);
            notificationBuilder.g(defaultSoundUri);
            notificationBuilder.g = pendingIntent;

            NotificationManagerCompat notificationManager =
                    new NotificationManagerCompat(this);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-creating an existing channel id does not add a second channel, so running
                // this on every message still leaves one channel.
                NotificationChannel channel = new NotificationChannel(channelId,
                        getString(R.string.default_notification_channel_title),
                        NotificationManager.IMPORTANCE_DEFAULT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.b.createNotificationChannel(channel);
                }
            }

            // A fixed id of 0 means each new message replaces the previous notification rather
            // than adding another.
            int notificationId = 0;
            notificationManager.notify(notificationId, notificationBuilder.a());
        }

    }


    // Sends the new FCM token through the API.
    @Override
    public void onNewToken(String token) {
        // Builds the API service on the shared client from ApiClient.
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient());
        // The request pairs this device's id with the token type label and the new token itself.
        t9.b_2<com.google.gson.l_2> call = apiService.storeToken(DeviceUtils.getDeviceId(this), "FCM", token);
        TokenPreferences tokenPreferences = new TokenPreferences(this);
        // The flag is cleared before the request is enqueued, and the same TokenPreferences
        // instance goes to TokenCallback, so any update made there lands on this object.
        tokenPreferences.setTokenSaved(false);
        call.z(new TokenCallback(this, tokenPreferences));
    }

}
