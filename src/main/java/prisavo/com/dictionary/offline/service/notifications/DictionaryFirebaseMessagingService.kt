/*
 * Receives Firebase Cloud Messaging events and turns them into system notifications or background
 * work. onMessageReceived enqueues a one-off MyWorker for any data payload. For a notification
 * payload, it sends image notifications to showImageNotification on an IO coroutine and builds the
 * others through showNotification. onNewToken saves the refreshed token together with the device's
 * ANDROID_ID on serviceScope, which onDestroy cancels. The image coroutine runs in GlobalScope, so
 * it is not tied to that lifecycle.
 */
package prisavo.com.dictionary.offline.service.notifications

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.network.MultiHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import messaging.saveToken
import messaging.showImageNotification
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity

class DictionaryFirebaseMessagingService : FirebaseMessagingService() {

    private val dispatcherGroup = MultiHolder(18)

    /**
     * SupervisorJob keeps one failed token save from cancelling the others. The scope is cancelled
     * in onDestroy.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    class MyWorker(appContext: Context, workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {
        // Reports success at once and does no other work.
        override fun doWork(): Result {
            return Result.success()
        }
    }

    /**
     * The title falls back to the text_info string when it is null or blank. Body text is set only
     * when it is not blank.
     */
    fun showNotification(title: String?, body: String?, imageBitmap: Bitmap?) {
        // Create an explicit intent for an Activity in your app
        val dispatcher = Intent(this, MainActivity::class.java).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        }
        // Uses request code 0 and the same intent on every call, so each call yields an equivalent
        // PendingIntent that opens MainActivity. CLEAR_TOP removes the activities above an
        // existing MainActivity instance.
        val targetDispatcher = PendingIntent.getActivity(
            this,
            0,
            dispatcher,
            PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = getString(R.string.translations_notification_channel)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_info_notification)
        if (title != null && title.isBlank().not()) {
            builder.setContentTitle(title)
        } else {
            builder.setContentTitle(getString(R.string.text_info))
        }

        // Extend with BigPictureStyle if bitmap exists
        if (imageBitmap != null) {
            val bigPictureStyle = NotificationCompat.BigPictureStyle()
                .bigPicture(imageBitmap)
            builder.setStyle(bigPictureStyle)
        }

        if (body != null && body.isBlank().not()) {
            builder.setContentText(body)
            // A builder keeps only one style. For a body longer than 50 characters, this
            // BigTextStyle replaces any BigPictureStyle set above.
            if (body.length > 50) {
                val bigTextStyle = NotificationCompat.BigTextStyle()
                    .bigText(body) // Only add BigTextStyle if text is long
                builder.setStyle(bigTextStyle)
            }

        }
        builder.setAutoCancel(true)
        builder.setSound(defaultSoundUri)

        builder.setContentIntent(targetDispatcher)

        val notificationManager = NotificationManagerCompat.from(this)

        // --- Build the channel if needed (API 26+) ---
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not change its importance, so later
            // calls keep the first settings.
            val channelName = getString(R.string.app_name)

            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                .apply {
                    enableVibration(false)
                }
            notificationManager
                .createNotificationChannel(channel)
        }
        // Without the POST_NOTIFICATIONS grant, the notification is dropped silently and is
        // neither retried nor reported.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            // The ID is fixed at 0, so each new notification from this method replaces the
            // previous one instead of stacking.
            notificationManager.notify(0, builder.build())
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            // A data payload with any content triggers one worker run. The payload itself is not
            // passed to the worker.
            val work = OneTimeWorkRequestBuilder<MyWorker>()
                .build()

            WorkManager.getInstance(this)
                .beginWith(work)
                .enqueue()
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // With an image URL, the work goes to showImageNotification on an IO thread and does
            // not pass through showNotification.
            if (it.imageUrl != null) {
                GlobalScope.launch(Dispatchers.IO) {
                    showImageNotification(this@DictionaryFirebaseMessagingService, remoteMessage, it)
                }

            } else {
                showNotification(it.title, it.body, null)
            }
        }
    }

    override fun onNewToken(token: String) {
        // ANDROID_ID is read on the calling thread and sent along with the token. The save itself
        // runs on serviceScope.
        val postId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        serviceScope.launch { saveToken(this@DictionaryFirebaseMessagingService, postId, token) }
    }

    override fun onDestroy() {
        // Cancels pending token saves before the service is torn down.
        serviceScope.cancel()
        super.onDestroy()
    }
}
