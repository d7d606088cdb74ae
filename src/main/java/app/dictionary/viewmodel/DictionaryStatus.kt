package app.dictionary.viewmodel

/**
 * Whether the dictionary database holds words (RowCountLoader). The order is what MainUiObserver
 * reads: ordinal 1, EMPTY, opens the database setup.
 */
enum class DictionaryStatus { LOADING, EMPTY, SUCCESSFUL, UNSUCCESSFUL }
