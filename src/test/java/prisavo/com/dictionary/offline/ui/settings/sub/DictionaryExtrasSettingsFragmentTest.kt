/*
 * Checks that the word-notification switch enqueues the unique work learn_new_word_worker when
 * turned on and cancels it when turned off. A fresh WorkManager is installed as the delegate
 * before the screen is built, so the fragment and state() both reach the same instance. The
 * delegate is cleared at the end.
 */
package prisavo.com.dictionary.offline.ui.settings.sub

import androidx.preference.SwitchPreference
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.ui.helpers.ScreenHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prisavo.com.dictionary.offline.R

@RunWith(RobolectricTestRunner::class)
class DictionaryExtrasSettingsFragmentTest {

    @Test
    fun wordNotificationSwitchSchedulesAndCancelsItsWork() {
        val app = RuntimeEnvironment.getApplication()
        // A fresh in-memory WorkManager for this application, as work-testing's helper makes one (that
        // helper fails on work-runtime 2.10; the maker is internal to Kotlin callers).
        val direct = java.util.concurrent.Executor { it.run() }
        val make = Class.forName("androidx.work.impl.WorkManagerImplExtKt").getMethod("createTestWorkManager",
            android.content.Context::class.java, Configuration::class.java, TaskExecutor::class.java)
        // setDelegate makes WorkManager.getInstance return this instance. invoke gets null as its
        // receiver because the method is static, and the direct executor runs every task on the
        // calling thread, so enqueueing and cancelling take effect without waiting.
        WorkManagerImpl.setDelegate(make.invoke(null, app, Configuration.Builder().setExecutor(direct).build(), WorkManagerTaskExecutor(direct)) as WorkManagerImpl)
        ScreenHost.reset()
        val screen = ScreenHost(R.id.nav_dictionary_extras)
        val fragment = screen.fragment as DictionaryExtrasSettingsFragment
        val switch = fragment.findPreference<SwitchPreference>("pref_key_word_notification")!!
        // singleOrNull gives the state of the one entry under that name, or null if there is none.
        fun state() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("learn_new_word_worker").get().singleOrNull()?.state

        switch.performClick()
        screen.settle { state() == WorkInfo.State.ENQUEUED }
        assertEquals(WorkInfo.State.ENQUEUED, state())

        switch.performClick()
        screen.settle { state() == WorkInfo.State.CANCELLED }
        assertEquals(WorkInfo.State.CANCELLED, state())
        // Clearing the delegate lets later tests get their own WorkManager.
        WorkManagerImpl.setDelegate(null)
    }
}
