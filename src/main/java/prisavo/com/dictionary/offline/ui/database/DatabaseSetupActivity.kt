/*
 * Shows progress while the view model fills the dictionary database: each status update carries a
 * status and a message, the message is displayed, and the screen closes on success.
 */
package prisavo.com.dictionary.offline.ui.database

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import layouts.LayoutFactory
import app.ui.helpers.FunctionObserver
import setup.database.DatabaseSetupViewModel
import setup.database.Status

class DatabaseSetupActivity : AppCompatActivity() {
    private val viewModel: DatabaseSetupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binder =
            LayoutFactory.inflate(layoutInflater)
        val messageText = binder.message
        setContentView(binder.root)
        viewModel.status.observe(this, FunctionObserver(2) { state ->
            val (status, text) = state as Pair<*, *>
            messageText.text = text as String
            // Once the dictionary is in, the screen closes and the app goes on from where it opened it.
            if (status == Status.SUCCESSFUL) finish()
        })
        // The observer is registered before the work starts, so the first status updates reach the
        // screen.
        viewModel.populateDictionaryDatabase()
    }
}
