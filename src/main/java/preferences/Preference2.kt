/*
 * Holds a key and a nullable Long value; toString labels it Preference.
 */
package preferences

data class Preference2(val key: String, val value: Long?) {
    override fun toString(): String {
        return "Preference(key=" + key + ", value=" + value + ")"
    }
}
