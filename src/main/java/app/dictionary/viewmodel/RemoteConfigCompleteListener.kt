/*
 * Handles two results for the main activity. A true activity result turns on the
 * cloud-notification preference, and a successful remote-config task saves the config locally and
 * then applies it.
 */
package app.dictionary.viewmodel

import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import prisavo.com.dictionary.offline.service.api.ai.config.AIConfig
import prisavo.com.dictionary.offline.ui.main.MainActivity

class RemoteConfigCompleteListener(val mainActivity: MainActivity) : ActivityResultCallback<Boolean>, OnCompleteListener<Boolean> {
    override fun onActivityResult(result: Boolean) {
        if (result as Boolean) {
            // A false result changes nothing here.
            mainActivity.sharedPreferenceHelper.editor.putBoolean("pref_key_cloud_notification", true).apply()
        }
    }

    override fun onComplete(task: Task<Boolean>) {
        // A failed task saves and applies nothing.
        if (task.isSuccessful) {
            task.result
            val applicationContext = mainActivity.applicationContext
            AIConfig.saveRemoteConfigLocally(applicationContext, mainActivity.remoteConfig)
            AIConfig.applyStoredConfig(mainActivity.applicationContext)
        }
    }
}
