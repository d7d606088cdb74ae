/*
 * Wraps a payload and an integer kind in a no-argument function whose invoke casts the payload to
 * the type that kind expects and runs one action on it. Any unlisted kind loads all English words.
 */
package app.task

import app.billing.db.DictionaryDaoImpl
import dictionary.ui.EnglishViewModel
import prisavo.com.dictionary.offline.ui.database.DatabaseSetupActivity
import prisavo.com.dictionary.offline.ui.main.MainActivity

class TaskDispatcher(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> (payload as MainActivity).run {
            setAdsHidden(ttsViewModel.adsHidden)
            Unit
        }

        2 -> (payload as Array<Any?>).iterator()

        5 -> payload

        19 -> (payload as DatabaseSetupActivity).run {
            finish()
        }

        else -> ((payload as EnglishViewModel).repository.dao as DictionaryDaoImpl).getAllEnglishWords()
    }
}
