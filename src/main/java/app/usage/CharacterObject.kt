/*
 * Mutable pairing of a Sinhala character with its English counterpart.
 */
package app.usage

data class CharacterObject(
    var sinhalaCharacter: String, var englishCharacter: String
)
