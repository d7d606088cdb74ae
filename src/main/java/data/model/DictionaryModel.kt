/*
 * Dictionary entry pairing English text with stored Sinhala text, where getSinhala rebuilds
 * readable text on each read.
 */
package data.model

data class DictionaryModel(
    val id: Int,
    val english: String,
    val sinhala: String,
    val abbreviation: String?
) {
    /**
     * Builds an entry without an id, which is then set to 0.
     */
    constructor(
        english: String,
        sinhala: String,
        abbreviation: String?
    ) : this(
        0,
        english,
        sinhala,
        abbreviation
    )

    // get sinhala text; each stored character is shifted up by 10
    val getSinhala: String
        get() {
            // Builds the result one char at a time by concatenation. For example, stored code 75
            // yields 65, and an empty stored text yields an empty string.
            var mSinhala = ""
            sinhala?.let { englishList ->
                for (element in englishList) {
                    mSinhala += (element.code - 10).toChar()
                }
            }
            return mSinhala
        }
}
