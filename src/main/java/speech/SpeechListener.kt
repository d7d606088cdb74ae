/*
 * Holds the latest speech outcome as observable LiveData.
 */
package speech

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Where a speech engine reports each outcome with its message; any thread may post. */
class SpeechListener {
    private val stateData = MutableLiveData<Pair<SpeechState, String>>()
    val state: LiveData<Pair<SpeechState, String>> get() = stateData

    /**
     * postValue works from any thread; of several posts made before delivery, only the last is
     * kept.
     */
    fun post(state: SpeechState, message: String) = stateData.postValue(state to message)
}
