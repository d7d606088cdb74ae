package prisavo.com.dictionary.offline.ui.database

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.t0
import layouts.LayoutFactory
import observers.ObserverAdapter
import setup.database.DatabaseSetupViewModel

class DatabaseSetupActivity : AppCompatActivity() {
    private val viewModel: DatabaseSetupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binder =
            LayoutFactory.inflate(layoutInflater)
        val messageText = binder.message
        setContentView(binder.root)
        // The observer is registered before population starts so the first status update reaches
        // the message text.
        viewModel.status.observe(this, ObserverAdapter(2, t0(messageText, this, binder, 4)))
        viewModel.populateDictionaryDatabase()
    }
}
