package content

/** An emoji entry as the lists compare it (DiffItemCallback). */
data class Emoji(val name: String, val category: String, val code: String)
