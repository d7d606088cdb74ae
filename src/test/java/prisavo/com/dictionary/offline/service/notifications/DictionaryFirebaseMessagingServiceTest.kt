/*
 * Exercises DictionaryFirebaseMessagingService directly, outside Firebase delivery. It feeds the
 * service a RemoteMessage built from a bundle and checks the single notification it posts: title,
 * text and the activity its tap opens. It then hands the service a new token and polls the shared
 * preferences until the token appears, because the token is stored asynchronously.
 */
package prisavo.com.dictionary.offline.service.notifications

import android.Manifest
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.ui.main.MainActivity

/** Push messages: a received message's notification, and a new token kept. */
@RunWith(RobolectricTestRunner::class)
class DictionaryFirebaseMessagingServiceTest {

    @Test
    fun receivedMessagePostsItsNotificationOpeningMainActivityAndANewTokenIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        // The notification permission is granted first, so posting is not refused on SDK levels
        // that require it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(DictionaryFirebaseMessagingService::class.java).create().get()
        // The "gcm.n." keys are how a RemoteMessage carries its notification title and body.
        service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.title" to "New words", "gcm.n.body" to "Twenty words added")))

        // single() fails if no notification was posted, or if more than one was.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New words", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("Twenty words added", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // The shadow of the PendingIntent exposes the intent it wraps; its component must be
        // MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        service.onNewToken("token-1")
        val preferences = SharedPreferenceHelper.getInstance(app).preferences
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 seconds. If the token never arrives, the assert below
        // fails with null.
        while (preferences.getString("pref_key_fcm_token", null) == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("token-1", preferences.getString("pref_key_fcm_token", null))
    }
}
