/*
 * A view model bound to the Application whose only state is a private text LiveData seeded with a
 * fixed string.
 */
package dictionary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class DictionaryViewModel(application: Application) : AndroidViewModel(application) {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dictionary"
    }
}
