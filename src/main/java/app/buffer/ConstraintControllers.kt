/*
 * Turns a JSON array of word senses into HTML sections, one DefinitionItem per sense.
 * buildRelationSections reads each sense object key by key. It maps known relation keys to a
 * display label and a sort index, and uses toNameArray to join array values with commas. Entries
 * are then sorted by index, HTML-escaped and joined; a key whose value fails to convert is
 * reported to Crashlytics and dropped. The class itself only holds a constraints list whose
 * starting state depends on which constructor is used.
 */
package app.buffer

import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonArray
import app.usage.DefinitionItem
import app.usage.ThesaurusDetail

class ConstraintControllers {
    /**
     * Null after the no-argument constructor and an empty list after the Int one, whose argument
     * is not read; callers must handle both states.
     */
    var constraints: ArrayList<Any?>? = null

    // Every variant starts with an empty list.
    constructor(variant: Int) {
        constraints = ArrayList()
    }

    /**
     * Leaves constraints null until the list is assigned.
     */
    constructor()

    companion object {
        // Reads each element with asString, so numbers and booleans come back as their text, while
        // an object or JSON null throws. The array is sized up front, so no slot stays null when
        // the loop completes.
        fun toNameArray(list: JsonArray): Array<String?> {
            val elements = list.size()
            val names = arrayOfNulls<String>(elements)
            for (i in 0 until elements) {
                names[i] = list.get(i).asString
            }
            return names
        }

        // Example: a single sense with definition "a cat" and synonyms ["feline", "puss"] gives
        // one item holding the Definition section and then the Synonyms section with "feline,
        // puss". Definition sorts at 10 and synonyms at 20, and the content ends with one line
        // break tag instead of two.
        fun buildRelationSections(query: JsonArray): ArrayList<DefinitionItem> {
            val allDefs = ArrayList<DefinitionItem>()
            // One DefinitionItem is added per array element, so a returned list has as many items
            // as query, including senses that parse to nothing.
            for (entry in 0 until query.size()) {
                val sectionBuilder = StringBuilder()
                // This sits outside the per-key try, so an element that is not a JSON object
                // throws out of the whole method and no list is returned.
                val item = query.get(entry).asJsonObject
                val defList = ArrayList<ThesaurusDetail>()

                // Keys without a known label keep the order of the key before them.
                var d = 1000

                // Keys are visited in the object's own order. That order decides ties after
                // sorting and which index an unlabelled key inherits; for example, a key foo that
                // comes after synonyms gets index 20 and stays after Synonyms.
                for (relName in item.keySet()) {
                    try {
                        // This stays the raw key for the else branch, so an unknown key is shown
                        // under its own name, with the value's JSON text as content.
                        var secandardRelName = relName

                        // Indices run from 10 for definition up to 270 for cause, and examples
                        // gets 2000 so it follows every other labelled relation. An unknown key
                        // before any known one keeps 1000. d is set only after the value converts,
                        // so a failing key leaves it unchanged.
                        val text: String = when (relName) {

                            "hasAttribute" -> {
                                secandardRelName = "Has attribute"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 240 }
                            }

                            "also" -> {
                                secandardRelName = "Also"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 250 }
                            }

                            "cause" -> {
                                secandardRelName = "Cause"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 270 }
                            }

                            "substanceOf" -> {
                                secandardRelName = "Is a substance of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 230 }
                            }

                            "hasTypes" -> {
                                secandardRelName = "Has types"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 70 }
                            }

                            "hasCategories" -> {
                                secandardRelName = "Has categories"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 120 }
                            }

                            "hasParts" -> {
                                secandardRelName = "Has parts"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 140 }
                            }

                            "hasMembers" -> {
                                secandardRelName = "Has members"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 220 }
                            }

                            "hasSubstances" -> {
                                secandardRelName = "Has substances"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 150 }
                            }

                            "hasInstances" -> {
                                secandardRelName = "Has instances"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 170 }
                            }

                            "hasUsages" -> {
                                secandardRelName = "Has usage"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 210 }
                            }

                            "derivation" -> {
                                secandardRelName = "Derivation"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 100 }
                            }

                            "inCategory" -> {
                                secandardRelName = "Category"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 90 }
                            }

                            "inRegion" -> {
                                secandardRelName = "In region"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 180 }
                            }

                            "verbGroup" -> {
                                secandardRelName = "Verb group"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 260 }
                            }

                            "similarTo" -> {
                                secandardRelName = "Similar to"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 40 }
                            }

                            "typeOf" -> {
                                secandardRelName = "Is a type of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 60 }
                            }

                            "pertainsTo" -> {
                                secandardRelName = "Pertains to"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 80 }
                            }

                            "memberOf" -> {
                                secandardRelName = "Is a member of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 130 }
                            }

                            "instanceOf" -> {
                                secandardRelName = "Is an instance of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 160 }
                            }

                            "partOf" -> {
                                secandardRelName = "Part of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 110 }
                            }

                            "regionOf" -> {
                                secandardRelName = "Region of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 190 }
                            }

                            "usageOf" -> {
                                secandardRelName = "Usage of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 200 }
                            }

                            "antonyms" -> {
                                secandardRelName = "Antonyms"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 30 }
                            }

                            "synonyms" -> {
                                secandardRelName = "Synonyms"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 20 }
                            }

                            "definition" -> {
                                secandardRelName = "Definition"
                                // Definition and part of speech are read as one string with
                                // asString rather than joined from an array.
                                item.get(relName).asString.also { d = 10 }
                            }

                            "examples" -> {
                                secandardRelName = "Examples"
                                TextUtils.join(", ", toNameArray(item.get(relName).asJsonArray)).also { d = 2000 }
                            }

                            "partOfSpeech" -> {
                                secandardRelName = "Part of speech"
                                item.get(relName).asString.also { d = 50 }
                            }

                            else -> item.get(relName).toString()
                        }

                        // This entry is built only after the text converts, so a failing key adds
                        // no entry.
                        val k = ThesaurusDetail()

                        k.title = secandardRelName
                        k.content = text
                        k.sortIndex = d

                        defList.add(k)
                    } catch (e: Exception) {
                        // A failed key is recorded to Crashlytics and skipped, and the loop goes
                        // on with the next key of the same sense.
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e2: Exception) {
                            e2.message!!
                        }
                    }
                }

                // sortWith is stable, so entries that share an index keep their key order; this is
                // what keeps an unknown key next to the key whose index it inherited.
                if (defList.size > 1) {
                    defList.sortWith(compareBy<ThesaurusDetail> { it.sortIndex })
                }

                // htmlEncode escapes both title and content, so values containing angle brackets
                // or ampersands show as text, not markup. Each entry ends with two line breaks,
                // and one of them is trimmed below for the last entry.
                for (k in defList) {
                    sectionBuilder.append(
                        "<h5><b>${TextUtils.htmlEncode(k.title)}</b></h5>${TextUtils.htmlEncode(k.content)}<br/><br/>"
                    )
                }

                // Drop the trailing <br/>; a sense with no parsed relation stays empty.
                sectionBuilder.delete(
                    /*startIndex =*/ (sectionBuilder.length - 5).coerceAtLeast(0),
                    /*endIndex   =*/ sectionBuilder.length,
                )

                // Every section is marked visible, even when its content is empty.
                val newDefinitionItem = DefinitionItem().apply {
                    isVisible = true
                    content = sectionBuilder.toString()
                }

                allDefs.add(newDefinitionItem)
            }

            return allDefs
        }
    }
}
