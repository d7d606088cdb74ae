package app.definition

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.database.AppDatabaseProvider
import app.widget.WidgetAdapter

/**
 * Both repositories are created once per view model from the application, so they outlive fragment
 * recreation.
 */
class DefinitionViewModel(application: Application) : AndroidViewModel(application) {
    val dictionaryRepository: AppDatabaseProvider
    val historyRepository: WidgetAdapter

    init {
        dictionaryRepository = AppDatabaseProvider(application)
        historyRepository = WidgetAdapter(application)
    }
}
