/*
 * Binds and builds the INSERT statement for one of six tables, chosen by entityType: 0
 * billing_purchase, 1 billing_sku, 2 en_si_dictionary, 3 favourite, 4 history, and any other value
 * translation_history. Room prepares the statement from createQuery and calls bind once per
 * entity, so each branch of bind must fill exactly the placeholders of the matching query in
 * column order. Every query wraps the id placeholder in nullif(?, 0), so an entity whose id is 0
 * inserts NULL into the id column. All tables except the dictionary use INSERT OR REPLACE; the
 * dictionary uses INSERT OR ABORT.
 */
package app.billing.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import data.model.BillingPurchaseModel
import data.model.BillingSkuModel
import data.model.DictionaryModel
import data.model.FavouriteModel
import data.model.HistoryEntity
import data.model.TranslationHistory

/**
 * Insert adapter for one of the app's tables, chosen by [entityType].
 */
class InsertAdapter<T : Any>(val entityType: Int) : EntityInsertAdapter<T>() {
  /**
   * A type mismatch between entity and entityType throws ClassCastException at the cast.
   */
  override fun bind(statement: SQLiteStatement, entity: T) {
    when (entityType) {
      0 ->
        (entity as BillingPurchaseModel).apply {
          // Index 1 is always the id; a value of 0 reaches the query's nullif and becomes NULL.
          statement.bindLong(1, id.toLong())
          // Nullable text columns are bound as NULL explicitly, since bindText takes a non-null
          // string.
          if (developerPayload == null) statement.bindNull(2) else statement.bindText(2, developerPayload)
          if (orderId == null) statement.bindNull(3) else statement.bindText(3, orderId)
          if (originalJson == null) statement.bindNull(4) else statement.bindText(4, originalJson)
          if (packageName == null) statement.bindNull(5) else statement.bindText(5, packageName)
          statement.bindLong(6, purchaseState.toLong())
          statement.bindLong(7, purchaseTime)
          if (purchaseToken == null) statement.bindNull(8) else statement.bindText(8, purchaseToken)
          if (signature == null) statement.bindNull(9) else statement.bindText(9, signature)
          if (sku == null) statement.bindNull(10) else statement.bindText(10, sku)
          // Booleans become 1 or 0; there is no WHERE id here, so purchases take 12 binds against
          // the update's 13.
          statement.bindLong(11, if (acknowledged) 1L else 0L)
          statement.bindLong(12, if (autoRenewing) 1L else 0L)
        }
      // The sku insert binds 19 values, matching the 19 placeholders in the type 1 query.
      1 ->
        (entity as BillingSkuModel).apply {
          statement.bindLong(1, id.toLong())
          if (description == null) statement.bindNull(2) else statement.bindText(2, description)
          if (freeTrialPeriod == null) statement.bindNull(3) else statement.bindText(3, freeTrialPeriod)
          if (iconUrl == null) statement.bindNull(4) else statement.bindText(4, iconUrl)
          if (introductoryPrice == null) statement.bindNull(5) else statement.bindText(5, introductoryPrice)
          // Micro-amounts are Long values bound directly, not as text.
          statement.bindLong(6, introductoryPriceAmountMicros)
          if (introductoryPriceCycles == null) statement.bindNull(7) else statement.bindText(7, introductoryPriceCycles)
          if (introductoryPricePeriod == null) statement.bindNull(8) else statement.bindText(8, introductoryPricePeriod)
          if (originalJson == null) statement.bindNull(9) else statement.bindText(9, originalJson)
          if (originalPrice == null) statement.bindNull(10) else statement.bindText(10, originalPrice)
          statement.bindLong(11, originalPriceAmountMicros)
          if (price == null) statement.bindNull(12) else statement.bindText(12, price)
          statement.bindLong(13, priceAmountMicros)
          if (priceCurrencyCode == null) statement.bindNull(14) else statement.bindText(14, priceCurrencyCode)
          if (sku == null) statement.bindNull(15) else statement.bindText(15, sku)
          if (subscriptionPeriod == null) statement.bindNull(16) else statement.bindText(16, subscriptionPeriod)
          if (title == null) statement.bindNull(17) else statement.bindText(17, title)
          if (type == null) statement.bindNull(18) else statement.bindText(18, type)
          // rewarded is stored as 1 or 0.
          statement.bindLong(19, if (rewarded) 1L else 0L)
        }
      // The dictionary row binds english and sinhala as required text and only abbreviation as
      // nullable.
      2 ->
        (entity as DictionaryModel).apply {
          statement.bindLong(1, id.toLong())
          statement.bindText(2, english)
          statement.bindText(3, sinhala)
          // Index 4 is the last placeholder of the type 2 query.
          if (abbreviation == null) statement.bindNull(4) else statement.bindText(4, abbreviation)
        }
      // Favourite binds id, source, target and phrase into four placeholders.
      3 ->
        (entity as FavouriteModel).apply {
          statement.bindLong(1, id.toLong())
          statement.bindText(2, source)
          statement.bindText(3, target)
          statement.bindText(4, phrase)
        }
      // History has the same four columns and the same bind order as favourite.
      4 ->
        (entity as HistoryEntity).apply {
          statement.bindLong(1, id.toLong())
          statement.bindText(2, source)
          statement.bindText(3, target)
          statement.bindText(4, phrase)
        }
      else ->
        (entity as TranslationHistory).apply {
          // The fallback branch serves every entityType above 4, so an unexpected type is cast to
          // TranslationHistory.
          statement.bindLong(1, id.toLong())
          statement.bindText(2, source)
          statement.bindText(3, target)
          statement.bindText(4, phrase)
          // translation is bound with bindText and no null branch, like source, target and phrase.
          statement.bindText(5, translation)
          // isTranslation is widened to Long for the integer column at index 6.
          statement.bindLong(6, isTranslation.toLong())
        }
    }
  }

  /**
   * Table and column names are backtick-quoted with any backtick doubled; the literal names
   * contain none, so they pass through unchanged.
   */
  override fun createQuery() =
    when (entityType) {
      // INSERT OR REPLACE removes a row that conflicts on a key or unique constraint and writes
      // the new one, so re-inserting a purchase with an existing id overwrites it.
      0 ->
        "INSERT OR REPLACE INTO `${"billing_purchase".replace("`", "``")}` (`${"id".replace("`", "``")}`,`${"developerPayload".replace("`", "``")}`," +
          "`${"orderId".replace("`", "``")}`,`${"originalJson".replace("`", "``")}`,`${"packageName".replace("`", "``")}`,`${"purchaseState".replace("`", "``")}`," +
          "`${"purchaseTime".replace("`", "``")}`,`${"purchaseToken".replace("`", "``")}`,`${"signature".replace("`", "``")}`,`${"sku".replace("`", "``")}`," +
          "`${"acknowledged".replace("`", "``")}`,`${"autoRenewing".replace("`", "``")}`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
      // Nineteen columns and nineteen placeholders; changing either list means changing the type 1
      // binds in the same order.
      1 ->
        "INSERT OR REPLACE INTO `${"billing_sku".replace("`", "``")}` (`${"id".replace("`", "``")}`,`${"description".replace("`", "``")}`," +
          "`${"freeTrialPeriod".replace("`", "``")}`,`${"iconUrl".replace("`", "``")}`,`${"introductoryPrice".replace("`", "``")}`," +
          "`${"introductoryPriceAmountMicros".replace("`", "``")}`,`${"introductoryPriceCycles".replace("`", "``")}`," +
          "`${"introductoryPricePeriod".replace("`", "``")}`,`${"originalJson".replace("`", "``")}`,`${"originalPrice".replace("`", "``")}`," +
          "`${"originalPriceAmountMicros".replace("`", "``")}`,`${"price".replace("`", "``")}`,`${"priceAmountMicros".replace("`", "``")}`," +
          "`${"priceCurrencyCode".replace("`", "``")}`,`${"sku".replace("`", "``")}`,`${"subscriptionPeriod".replace("`", "``")}`," +
          "`${"title".replace("`", "``")}`,`${"type".replace("`", "``")}`,`${"rewarded".replace("`", "``")}`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      // OR ABORT makes a conflicting dictionary row fail the statement and raise an error instead
      // of replacing the existing word.
      2 ->
        "INSERT OR ABORT INTO `${"en_si_dictionary".replace("`", "``")}` (`${"id".replace("`", "``")}`,`${"english".replace("`", "``")}`," +
          "`${"sinhala".replace("`", "``")}`,`${"abbreviation".replace("`", "``")}`) VALUES (nullif(?, 0),?,?,?)"
      // Replacing on conflict lets saving an existing favourite by id update it in place.
      3 ->
        "INSERT OR REPLACE INTO `${"favourite".replace("`", "``")}` (`${"id".replace("`", "``")}`,`${"source".replace("`", "``")}`," +
          "`${"target".replace("`", "``")}`,`${"phrase".replace("`", "``")}`) VALUES (nullif(?, 0),?,?,?)"
      // History uses the same four-column shape and replace-on-conflict rule as favourite.
      4 ->
        "INSERT OR REPLACE INTO `${"history".replace("`", "``")}` (`${"id".replace("`", "``")}`,`${"source".replace("`", "``")}`," +
          "`${"target".replace("`", "``")}`,`${"phrase".replace("`", "``")}`) VALUES (nullif(?, 0),?,?,?)"
      else ->
        "INSERT OR REPLACE INTO `${"translation_history".replace("`", "``")}` (`${"id".replace("`", "``")}`,`${"source".replace("`", "``")}`," +
          "`${"target".replace("`", "``")}`,`${"phrase".replace("`", "``")}`," +
          "`${"translation".replace("`", "``")}`,`${"isTranslation".replace("`", "``")}`) VALUES (nullif(?, 0),?,?,?,?,?)"
    }
}
