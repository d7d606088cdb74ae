/*
 * Compares list items for RecyclerView diffing by casting both items to the type that the integer
 * key fixes at construction. areItemsTheSame decides whether two entries are the same row, and
 * areContentsTheSame decides whether that row must be rebound. DiffUtil asks the second question
 * only after the first returns true. If an adapter's items do not match its key, the first
 * comparison throws ClassCastException.
 */
package app.ui.helpers

import androidx.recyclerview.widget.DiffUtil
import content.Emoji
import content.SubSubject
import content.Subject
import data.model.DictionaryModel
import data.model.FavouriteModel
import data.model.HistoryEntity
import data.model.TranslationHistory
import app.usage.CharacterObject
import app.usage.DataMuseQueryObject

/**
 * The key chooses the item type, and both items are cast to it. Keys 2, 6 and 8 share
 * DictionaryModel but use different identity rules. Key 10 is the finder's DataMuseQueryObject. Any key outside 0 to 10 treats the items as
 * Emoji.
 */
class DiffItemCallback(val key: Int): DiffUtil.ItemCallback<Any>() {
    /**
     * For keys 0 to 10 this is plain equals on the cast type, so which fields count depends on
     * that type's equals. Only the Emoji branch lists its fields here.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        when(key){
            0 -> {
                oldItem as HistoryEntity
                newItem as HistoryEntity
                return oldItem == newItem
            }
            1 -> {
                oldItem as TranslationHistory
                newItem as TranslationHistory
                return oldItem == newItem
            }
            2 -> {
                oldItem as DictionaryModel
                newItem as DictionaryModel
                return oldItem == newItem
            }
            3 -> {
                oldItem as String
                newItem as String
                return oldItem == newItem
            }
            4 -> {
                oldItem as Subject
                newItem as Subject
                return oldItem == newItem
            }
            5 -> {
                oldItem as SubSubject
                newItem as SubSubject
                return oldItem == newItem
            }
            6 -> {
                oldItem as DictionaryModel
                newItem as DictionaryModel
                return oldItem == newItem

            }
            7 ->{
                oldItem as CharacterObject
                newItem as CharacterObject
                return oldItem == newItem
            }
            8 ->{
                oldItem as DictionaryModel
                newItem as DictionaryModel
                return oldItem == newItem
            }
            9 -> {
                return (oldItem as FavouriteModel) == (newItem as FavouriteModel)
            }
            10 -> return (oldItem as DataMuseQueryObject) == (newItem as DataMuseQueryObject)
            else ->{
                oldItem as Emoji
                newItem as Emoji
                // Emoji contents match only when name, category and code all match. The identity
                // check below instead uses full equals.
                return oldItem.name == newItem.name &&
                        oldItem.category == newItem.category &&
                        oldItem.code == newItem.code
            }
        }


    }

    /**
     * Identity decides whether DiffUtil treats an entry as moved or changed rather than removed
     * and inserted. So these rules must stay stable for an item whose displayed contents change.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        when(key){
            0 -> {
                oldItem as HistoryEntity
                newItem as HistoryEntity
                // History rows are matched by their text, not an id. Two entries with the same
                // phrase and the same source and target are therefore taken for one row.
                return oldItem.source == newItem.source &&
                        oldItem.target == newItem.target &&
                        oldItem.phrase == newItem.phrase
            }
            1 -> {
                oldItem as TranslationHistory
                newItem as TranslationHistory
                return oldItem.id == newItem.id
            }
            2 -> {
                oldItem as DictionaryModel
                newItem as DictionaryModel
                // Key 2 matches on the English and Sinhala pair, while keys 6 and 8 below match on
                // id. A DictionaryModel list therefore diffs differently depending on which key
                // its adapter passes.
                return oldItem.english == newItem.english && oldItem.sinhala == newItem.sinhala
            }
            3 -> {
                oldItem as String
                newItem as String
                // For plain strings, identity and contents are the same test, so a changed string
                // is always a remove plus an insert.
                return oldItem == newItem
            }
            4 -> {
                oldItem as Subject
                newItem as Subject
                // Either a matching title or a matching id is enough. Two subjects with the same
                // title but different ids are therefore treated as the same row.
                return oldItem.title == newItem.title || oldItem.id == newItem.id
            }
            5 -> {
                oldItem as SubSubject
                newItem as SubSubject
                // As with subjects, either a matching name or a matching id counts as the same
                // row.
                return oldItem.name == newItem.name || oldItem.id == newItem.id
            }
            6 -> {
                oldItem as DictionaryModel
                newItem as DictionaryModel
                return oldItem.id == newItem.id

            }
            7 ->{
                oldItem as CharacterObject
                newItem as CharacterObject
                // Characters are identified only by their Sinhala character, so a change to any
                // other field is a content change.
                return oldItem.sinhalaCharacter == newItem.sinhalaCharacter
            }
            8 ->{
                oldItem as DictionaryModel
                newItem as DictionaryModel
                return oldItem.id == newItem.id
            }

            9 -> {
                oldItem as FavouriteModel
                newItem as FavouriteModel
                // Favourites use the same source, target and phrase rule as history entries in key
                // 0.
                return oldItem.source == newItem.source &&
                        oldItem.target == newItem.target &&
                        oldItem.phrase == newItem.phrase
            }

            10 -> {
                oldItem as DataMuseQueryObject
                newItem as DataMuseQueryObject
                // The same rule the finder uses for duplicate entries.
                return oldItem.query == newItem.query && oldItem.actionCode == newItem.actionCode
            }

            else ->{
                oldItem as Emoji
                newItem as Emoji
                // Emoji identity uses full equals, which is stricter than or equal to the
                // three-field contents check above, depending on Emoji's equals.
                return oldItem == newItem
            }
        }
    }

}
