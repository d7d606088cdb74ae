package app.search

import speech.TtsManager
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.usage.CommonApiResponseObject
import dictionary.repository.DictionaryRepository

/**
 * Both result streams expose a read-only LiveData view over a mutable backing field that the fetch
 * tasks write into.
 */
class DictionaryViewModel(application: Application) : AndroidViewModel(application) {
     val mutableDefinitions: MutableLiveData<CommonApiResponseObject> =
        MutableLiveData<CommonApiResponseObject>()

    val definitions: LiveData<CommonApiResponseObject> = mutableDefinitions
     val mutableSynonyms: MutableLiveData<CommonApiResponseObject> =
        MutableLiveData<CommonApiResponseObject>()

    val synonyms: LiveData<CommonApiResponseObject> = mutableSynonyms
     /**
      * Created with the application context so it does not hold onto an Activity.
      */
     val cache: TtsManager = TtsManager(getApplication())
    val repository = DictionaryRepository(getApplication(), 0)
}
