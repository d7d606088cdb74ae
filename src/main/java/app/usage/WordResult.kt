/*
 * Mutable result of a word translation query. It records the source and target languages, the
 * query and its translation, and how the translation was produced. It also holds daily-limit and
 * purchase details, error state, and the data source and API used. Equality and hashing cover
 * every property, so a result can only be compared once it is fully filled.
 */
package app.usage

class WordResult {
    /**
     * Eight properties here are lateinit, and equals, hashCode and toString read all of them. Each
     * must be assigned first, including errorType and errorMessage on a successful result, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var source: String
    lateinit var target: String
    lateinit var query: String
    /**
     * translation, purchaseItem and purchaseTime may stay null, and hashCode counts a null one as
     * 0.
     */
    var translation: String? = null
    lateinit var translationType: TranslationType
    var isDailyLimitReached = false
    var purchaseItem: String? = null
    var purchaseTime: String? = null
    var isError = false
    lateinit var errorType: TranslationError
    lateinit var errorMessage: String
    lateinit var dataSource: SearchMode
    lateinit var apiType: ApiType
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WordResult) return false

        return source == other.source
                && target == other.target
                && query == other.query
                && translation == other.translation
                && translationType == other.translationType
                && isDailyLimitReached == other.isDailyLimitReached
                && purchaseItem == other.purchaseItem
                && purchaseTime == other.purchaseTime
                && isError == other.isError
                && errorType == other.errorType
                && errorMessage == other.errorMessage
                && dataSource == other.dataSource
                && apiType == other.apiType
    }
    override fun hashCode(): Int {
        // This is a 31-multiplier fold in declaration order, so reordering these lines changes
        // every hash value.
        var result = source.hashCode()
        result = 31 * result + target.hashCode()
        result = 31 * result + query.hashCode()
        result = 31 * result + (translation?.hashCode() ?: 0)
        result = 31 * result + translationType.hashCode()
        result = 31 * result + isDailyLimitReached.hashCode()
        result = 31 * result + (purchaseItem?.hashCode() ?: 0)
        result = 31 * result + (purchaseTime?.hashCode() ?: 0)
        result = 31 * result + isError.hashCode()
        result = 31 * result + errorType.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + apiType.hashCode()
        return result
    }
    override fun toString(): String {
        return "TranslationResourceObject(source=$source, target=$target, query=$query, " +
                "translation=$translation, translationType=$translationType, " +
                "isDailyLimitReached=$isDailyLimitReached, purchaseItem=$purchaseItem, " +
                "purchaseTime=$purchaseTime, isError=$isError, errorType=$errorType, " +
                "errorMessage=$errorMessage, dataSource=$dataSource, apiType=$apiType)"
    }
}
