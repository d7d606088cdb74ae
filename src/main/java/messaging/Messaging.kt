/*
 * Device-messaging helpers. One stores the token and device id in the shared preferences; the
 * other fetches a notification's picture and passes it to the service for display.
 */
package messaging

import android.content.Context
import android.graphics.BitmapFactory
import com.google.firebase.messaging.RemoteMessage
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.service.notifications.DictionaryFirebaseMessagingService
import java.net.URL

/** Keeps the device's messaging token, with the device id it was issued for. */
suspend fun saveToken(context: Context, postId: String?, token: String) {
    // One editor carries both puts and a single apply, so the two keys are written together; a
    // null postId removes that key.
    SharedPreferenceHelper.getInstance(context).editor
        .putString("pref_key_fcm_device_id", postId).putString("pref_key_fcm_token", token).apply()
}

/** Shows a push notification with the picture at its image URL; a picture that can't be loaded leaves it plain. */
fun showImageNotification(service: DictionaryFirebaseMessagingService, message: RemoteMessage, notification: RemoteMessage.Notification) {
    val bitmap = try {
        // With no image URL, toString yields "null", which URL rejects, and that lands in the
        // catch like any read failure. use closes the stream, and undecodable data also gives a
        // null bitmap.
        URL(notification.imageUrl.toString()).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }
    service.showNotification(notification.title, notification.body, bitmap)
}
