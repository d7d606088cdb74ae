/*
 * Background worker that picks a random English word from the dictionary and collects its Sinhala
 * definitions. It shows them in an expandable notification that opens MainActivity with the word
 * as a search query. When the user has switched the word notification preference off, it exits
 * early with success, and that preference defaults to on. All database reads run synchronously
 * inside doWork, on the worker's background thread.
 */
package prisavo.com.dictionary.offline.service.notifications

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import prisavo.com.dictionary.offline.ui.main.MainActivity
import prefs.SharedPreferenceHelper

class LocalNotificationWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    var notificationId = 1

    override fun doWork(): Result {
        // Skip unless enabled in the user preferences
        if (!SharedPreferenceHelper.getInstance(context).preferences
                .getBoolean("pref_key_word_notification", true)
        ) return Result.success()

        // All three DAOs come from the database instance returned by getInstance.
        val application = context.applicationContext as android.app.Application
        val dictionaryDao = DictionaryDatabase.getInstance(application).getDictionaryDao()
        val historyDao = DictionaryDatabase.getInstance(application).getHistoryDao()
        val favouriteDao = DictionaryDatabase.getInstance(application).getFavouriteDao()

        // Fixed to English, so only the first branch runs. randomWord stays empty when no word is
        // returned.
        val language = "English"
        var randomWord = ""

        // The word is drawn in English, matching the English definition lookup and search below.
        if (language == "English") {
            randomWord = dictionaryDao.getRandomEnglishWord() ?: ""
        } else {
            val sinhalaWord = dictionaryDao.getRandomSinhalaWord()
            if (sinhalaWord != null) {
                val decrypted = StringBuilder()
                for (i in sinhalaWord.indices) {
                    decrypted.append(sinhalaWord[i].minus(10))
                }
                randomWord = decrypted.toString()
            }
        }

        // Fetch Sinhala definitions
        val dictionaryModelList = dictionaryDao.getSinhalaDefinitionsForWidgetEnglish(randomWord)
        // Both strings are built from the same rows: the comma form is the collapsed text and the
        // newline form is the expanded body. Each entry adds a trailing separator. Two rows "a"
        // and "b" give "a, b, " and "a" and "b" each followed by a line separator. No rows give
        // two empty strings.
        val joinedWithNewline = StringBuilder()
        val joinedWithComma = StringBuilder()

        dictionaryModelList.forEach {
            val sinhala = it.getSinhala
            joinedWithComma.append(sinhala).append(", ")
            joinedWithNewline.append(sinhala).append(System.lineSeparator())
        }

        val bodyText = joinedWithNewline.toString()
        val summaryText = joinedWithComma.toString()

        // Notification setup
        val notificationManager = NotificationManagerCompat.from(context)
        // Carries the word and the search language as extras under a custom action.
        val intent = Intent(context, MainActivity::class.java).apply {
            action = "prisavo.com.dictionary.offline.ACTION_NOTIFICATION_CLICK"
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("query", randomWord)
            putExtra("prisavo.com.dictionary.offline.SEARCH_LANGUAGE", "English")
        }

        // The request code keeps the low 28 bits of the current time, so as an Int it is never
        // negative and it differs between runs. Extras are not part of PendingIntent matching, so
        // a fixed code would reuse an earlier PendingIntent with that earlier word.
        val pendingIntent = PendingIntent.getActivity(
            context,
            (System.currentTimeMillis() and 0xfffffff).toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_humans)
        val channelId = context.getString(R.string.default_notifcation_channel)

        // Creating a channel that already exists leaves its settings as they were, so this runs on
        // every execution on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.text_text_clipboard),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager!!.createNotificationChannel(channel)
        }

        // The title is the word itself and may be empty. The collapsed text is the comma list, and
        // expanding the notification shows one definition per line.
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_info_notification)
            .setContentTitle(randomWord)
            .setContentText(summaryText)
            .setLargeIcon(largeIcon)
            .setContentIntent(pendingIntent)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(
                        bodyText
                    )
            )
            .setAutoCancel(true)

        val notification = notificationBuilder.build()

        // When POST_NOTIFICATIONS is not granted, nothing is shown, but the work still reports
        // success.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(notificationId, notification)
            notificationId++
        }

        // Each normal return reports success, so this worker never asks WorkManager for a retry.
        return Result.success()
    }
}
