package content

/** A subject entry as the lists compare it (DiffItemCallback). */
data class Subject(val id: Int, val title: String)
