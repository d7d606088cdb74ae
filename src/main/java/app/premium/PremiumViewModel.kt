/*
 * Creates one MultiHolder from the application with argument 16, held for the ViewModel's
 * lifetime.
 */
package app.premium

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.network.MultiHolder

class PremiumViewModel(application: Application) : AndroidViewModel(application) {
    val repository: MultiHolder = MultiHolder(application, 16)
}
