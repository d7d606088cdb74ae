package content

/** A sub-subject entry as the lists compare it (DiffItemCallback). */
data class SubSubject(val id: Int, val name: String)
