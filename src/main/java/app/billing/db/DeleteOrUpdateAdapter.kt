/*
 * Binds and builds the SQL for deleting or updating one row, by id, in the billing, favourite,
 * history or translation history tables, with entityType choosing both the table and the
 * operation. Even types 0, 2, 4 and 6 delete; odd types 1, 3, 5 and 7 update; any other value
 * deletes from translation_history. Room calls createQuery once to prepare the statement and then
 * bind for each entity, so for every entityType the bind indices in bind must match the
 * placeholder order in createQuery. This numbering differs from InsertAdapter's, where 0 to 4 each
 * name a different table.
 */
package app.billing.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import data.model.BillingPurchaseModel
import data.model.BillingSkuModel
import data.model.FavouriteModel
import data.model.HistoryEntity
import data.model.TranslationHistory

/**
 * Delete or update adapter for one of the app's tables, chosen by [entityType].
 */
class DeleteOrUpdateAdapter<T : Any>(val entityType: Int) : EntityDeleteOrUpdateAdapter<T>() {
  /**
   * The entity is cast to the model for entityType; passing another type throws ClassCastException
   * before anything is bound.
   */
  override fun bind(statement: SQLiteStatement, entity: T) {
    when (entityType) {
      // A delete binds only the id, which fills the single placeholder in the WHERE clause.
      0 -> statement.bindLong(1, (entity as BillingPurchaseModel).id.toLong())
      // The update binds every column in SET order and then the id again at index 13 for WHERE, 12
      // SET placeholders plus one.
      1 ->
        (entity as BillingPurchaseModel).apply {
          statement.bindLong(1, id.toLong())
          // Nullable text columns get an explicit NULL rather than a text value, since bindText
          // takes a non-null string.
          if (developerPayload == null) statement.bindNull(2) else statement.bindText(2, developerPayload)
          if (orderId == null) statement.bindNull(3) else statement.bindText(3, orderId)
          if (originalJson == null) statement.bindNull(4) else statement.bindText(4, originalJson)
          if (packageName == null) statement.bindNull(5) else statement.bindText(5, packageName)
          statement.bindLong(6, purchaseState.toLong())
          statement.bindLong(7, purchaseTime)
          if (purchaseToken == null) statement.bindNull(8) else statement.bindText(8, purchaseToken)
          if (signature == null) statement.bindNull(9) else statement.bindText(9, signature)
          if (sku == null) statement.bindNull(10) else statement.bindText(10, sku)
          // Booleans are stored as 1 or 0.
          statement.bindLong(11, if (acknowledged) 1L else 0L)
          statement.bindLong(12, if (autoRenewing) 1L else 0L)
          // Writing the same id into both SET and WHERE leaves the key unchanged while still
          // matching the row.
          statement.bindLong(13, id.toLong())
        }
      // Same id-only delete shape as type 0, for billing_sku.
      2 -> statement.bindLong(1, (entity as BillingSkuModel).id.toLong())
      // The sku update fills 19 SET placeholders and puts the WHERE id at index 20.
      3 ->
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
          // rewarded is stored as 1 or 0, like the purchase booleans.
          statement.bindLong(19, if (rewarded) 1L else 0L)
          // Index 20 must stay last; adding a column means shifting this bind and the SET list in
          // createQuery together.
          statement.bindLong(20, id.toLong())
        }
      // Favourite delete binds the id alone.
      4 -> statement.bindLong(1, (entity as FavouriteModel).id.toLong())
      5 ->
        (entity as FavouriteModel).apply {
          // source, target and phrase are bound with bindText and no null branch, unlike the
          // billing models' nullable fields.
          statement.bindLong(1, id.toLong())
          statement.bindText(2, source)
          statement.bindText(3, target)
          statement.bindText(4, phrase)
          // Index 5 is the WHERE id after four SET columns.
          statement.bindLong(5, id.toLong())
        }
      // History delete binds the id alone.
      6 -> statement.bindLong(1, (entity as HistoryEntity).id.toLong())
      7 ->
        (entity as HistoryEntity).apply {
          // History shares the favourite layout of id, source, target and phrase, and so the same
          // five binds.
          statement.bindLong(1, id.toLong())
          statement.bindText(2, source)
          statement.bindText(3, target)
          statement.bindText(4, phrase)
          statement.bindLong(5, id.toLong())
        }
      else -> statement.bindLong(1, (entity as TranslationHistory).id.toLong())
    }
  }

  /**
   * Each table and column name is wrapped in backticks with any backtick doubled; none of the
   * literal names contain one, so replace leaves them unchanged.
   */
  override fun createQuery() =
    when (entityType) {
      // One placeholder, filled by the id bound for type 0.
      0 -> "DELETE FROM `${"billing_purchase".replace("`", "``")}` WHERE `${"id".replace("`", "``")}` = ?"
      // UPDATE OR ABORT makes a constraint violation abort the statement and undo its changes
      // rather than overwrite or skip rows.
      1 ->
        "UPDATE OR ABORT `${"billing_purchase".replace("`", "``")}` SET `${"id".replace("`", "``")}` = ?,`${"developerPayload".replace("`", "``")}` = ?," +
          "`${"orderId".replace("`", "``")}` = ?,`${"originalJson".replace("`", "``")}` = ?,`${"packageName".replace("`", "``")}` = ?," +
          "`${"purchaseState".replace("`", "``")}` = ?,`${"purchaseTime".replace("`", "``")}` = ?,`${"purchaseToken".replace("`", "``")}` = ?," +
          "`${"signature".replace("`", "``")}` = ?,`${"sku".replace("`", "``")}` = ?,`${"acknowledged".replace("`", "``")}` = ?,`${"autoRenewing".replace(
          "`",
          "``",
        )}` = ? WHERE `${"id".replace("`", "``")}` = ?"
      // One placeholder, filled by the id bound for type 2.
      2 -> "DELETE FROM `${"billing_sku".replace("`", "``")}` WHERE `${"id".replace("`", "``")}` = ?"
      // Column order here sets the bind indices used for type 3 in bind.
      3 ->
        "UPDATE OR ABORT `${"billing_sku".replace("`", "``")}` SET `${"id".replace("`", "``")}` = ?,`${"description".replace("`", "``")}` = ?," +
          "`${"freeTrialPeriod".replace("`", "``")}` = ?,`${"iconUrl".replace("`", "``")}` = ?,`${"introductoryPrice".replace("`", "``")}` = ?," +
          "`${"introductoryPriceAmountMicros".replace("`", "``")}` = ?,`${"introductoryPriceCycles".replace(
          "`",
          "``",
        )}` = ?,`${"introductoryPricePeriod".replace("`", "``")}` = ?,`${"originalJson".replace(
          "`",
          "``",
        )}` = ?,`${"originalPrice".replace(
          "`",
          "``",
        )}` = ?,`${"originalPriceAmountMicros".replace("`", "``")}` = ?,`${"price".replace(
          "`",
          "``",
        )}` = ?,`${"priceAmountMicros".replace(
          "`",
          "``",
        )}` = ?,`${"priceCurrencyCode".replace("`", "``")}` = ?,`${"sku".replace(
          "`",
          "``",
        )}` = ?,`${"subscriptionPeriod".replace("`", "``")}` = ?,`${"title".replace("`", "``")}` = ?,`${"type".replace(
          "`",
          "``",
        )}` = ?,`${"rewarded".replace(
          "`",
          "``",
        )}` = ? WHERE `${"id".replace("`", "``")}` = ?"
      // One placeholder, filled by the id bound for type 4.
      4 -> "DELETE FROM `${"favourite".replace("`", "``")}` WHERE `${"id".replace("`", "``")}` = ?"
      // Five placeholders, matching the five binds for type 5.
      5 ->
        "UPDATE OR ABORT `${"favourite".replace("`", "``")}` SET `${"id".replace("`", "``")}` = ?,`${"source".replace("`", "``")}` = ?," +
          "`${"target".replace("`", "``")}` = ?,`${"phrase".replace("`", "``")}` = ? WHERE `${"id".replace("`", "``")}` = ?"
      // One placeholder, filled by the id bound for type 6.
      6 -> "DELETE FROM `${"history".replace("`", "``")}` WHERE `${"id".replace("`", "``")}` = ?"
      // Five placeholders, matching the five binds for type 7.
      7 ->
        "UPDATE OR ABORT `${"history".replace("`", "``")}` SET `${"id".replace("`", "``")}` = ?,`${"source".replace("`", "``")}` = ?," +
          "`${"target".replace("`", "``")}` = ?,`${"phrase".replace("`", "``")}` = ? WHERE `${"id".replace("`", "``")}` = ?"
      else -> "DELETE FROM `${"translation_history".replace("`", "``")}` WHERE `${"id".replace("`", "``")}` = ?"
    }
}
