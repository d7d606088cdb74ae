/*
 * Describes the version 2 schema of a dictionary database to Room: it builds six tables and their
 * indexes in a fresh file, drops those tables on demand, and checks that each table on disk
 * matches the expected columns and indexes. Room drives the calls: createAllTables for a new
 * database, onPreMigrate before migrations run, onValidateSchema after migrations, and onOpen once
 * the connection is ready. The SQL in createAllTables and the TableInfo values in onValidateSchema
 * describe the same schema. Any column, type, nullability or index changed in one must be changed
 * in the other, along with the version and identity hash, or validation fails.
 */
package app.dictionary.schema

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase_Impl

/**
 * The identityHash passed here is the same string that createAllTables writes into
 * room_master_table. Room compares the stored value against it, or against legacyIdentityHash,
 * when opening. The database field is used only by onOpen.
 */
class SchemaOpenDelegate(
    val database: DictionaryDatabase_Impl,
) : RoomOpenDelegate(
    version = 2,
    identityHash = "d71f3d7d8ce03e839aa851b82a3ffd91",
    legacyIdentityHash = "fbec6cf7944052fc94ad41f28b02aaf9",
) {
    override fun createAllTables(connection: SQLiteConnection) {
        // Every table uses an AUTOINCREMENT integer id, so SQLite does not reuse the ids of
        // deleted rows. IF NOT EXISTS lets these statements run against a file that already holds
        // some of the tables without failing.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `en_si_dictionary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `english` TEXT NOT NULL, `sinhala` TEXT NOT NULL, `abbreviation` TEXT)")
        // Two non-unique single-column indexes, one per language column, so a lookup by either
        // word can use an index while duplicate words stay allowed.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_english` ON `en_si_dictionary` (`english`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_sinhala` ON `en_si_dictionary` (`sinhala`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favourite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source` TEXT NOT NULL, `target` TEXT NOT NULL, `phrase` TEXT NOT NULL)")
        // Unique over the triple (source, target, phrase): inserting the same phrase twice for the
        // same pair violates the constraint, while the same phrase with another source or target
        // is accepted. history gets the same rule below.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favourite_source_target_phrase` ON `favourite` (`source`, `target`, `phrase`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source` TEXT NOT NULL, `target` TEXT NOT NULL, `phrase` TEXT NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_source_target_phrase` ON `history` (`source`, `target`, `phrase`)")
        // Unlike history, translation_history has no unique index, so identical rows can coexist.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `translation_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source` TEXT NOT NULL, `target` TEXT NOT NULL, `phrase` TEXT NOT NULL, `translation` TEXT NOT NULL, `isTranslation` INTEGER NOT NULL)")
        // The unique index below is on the nullable sku column, which still admits many rows whose
        // sku is NULL because SQLite treats NULLs as distinct in unique indexes. Two rows with the
        // same non-null sku are rejected.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `billing_purchase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `developerPayload` TEXT, `orderId` TEXT, `originalJson` TEXT, `packageName` TEXT, `purchaseState` INTEGER NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseToken` TEXT, `signature` TEXT, `sku` TEXT, `acknowledged` INTEGER NOT NULL, `autoRenewing` INTEGER NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_billing_purchase_sku` ON `billing_purchase` (`sku`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `billing_sku` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `freeTrialPeriod` TEXT, `iconUrl` TEXT, `introductoryPrice` TEXT, `introductoryPriceAmountMicros` INTEGER NOT NULL, `introductoryPriceCycles` TEXT, `introductoryPricePeriod` TEXT, `originalJson` TEXT, `originalPrice` TEXT, `originalPriceAmountMicros` INTEGER NOT NULL, `price` TEXT, `priceAmountMicros` INTEGER NOT NULL, `priceCurrencyCode` TEXT, `sku` TEXT, `subscriptionPeriod` TEXT, `title` TEXT, `type` TEXT, `rewarded` INTEGER NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_billing_sku_sku` ON `billing_sku` (`sku`)")
        // Room's bookkeeping table keeps one row at id 42 holding the identity hash. INSERT OR
        // REPLACE overwrites that row rather than adding a second one if this runs again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd71f3d7d8ce03e839aa851b82a3ffd91')")
    }

    /**
     * Drops the six entity tables with IF EXISTS, so a partly created file does not make it fail.
     * SQLite removes each table's indexes along with it, and room_master_table is not named here.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `en_si_dictionary`")
        connection.execSQL("DROP TABLE IF EXISTS `favourite`")
        connection.execSQL("DROP TABLE IF EXISTS `history`")
        connection.execSQL("DROP TABLE IF EXISTS `translation_history`")
        connection.execSQL("DROP TABLE IF EXISTS `billing_purchase`")
        connection.execSQL("DROP TABLE IF EXISTS `billing_sku`")
    }

    /**
     * No extra statements run after the tables are first created.
     */
    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Runs on each open, so the database object's invalidation tracker is set up on this
     * connection.
     */
    override fun onOpen(connection: SQLiteConnection) {
        database.initInvalidationTracker(connection)
    }

    /**
     * Clears any full-text sync triggers Room may have installed, before migration steps alter
     * tables. createAllTables defines no full-text tables, so with this schema there is normally
     * nothing to drop.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    /**
     * Nothing runs after migrations either.
     */
    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * Checks the six tables in the same order as createAllTables and stops at the first mismatch,
     * so a report names only one table even if several differ. For each table it builds the
     * expected TableInfo, reads the actual one from the connection with read, and compares the two
     * with equals.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsEnsiDictionary: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, not-null flag, primary-key position and
        // default. id is the only key column, so it gets position 1 and every other column gets 0;
        // no column has a default.
        _columnsEnsiDictionary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEnsiDictionary.put("english", TableInfo.Column("english", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEnsiDictionary.put("sinhala", TableInfo.Column("sinhala", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // abbreviation is the only nullable column in this table, matching the missing NOT NULL in
        // its CREATE TABLE. Flipping the flag without changing that SQL makes the comparison fail.
        _columnsEnsiDictionary.put("abbreviation", TableInfo.Column("abbreviation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEnsiDictionary: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEnsiDictionary: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index names, uniqueness and ASC order must match the CREATE INDEX statements exactly,
        // since the indexes read back from the file are part of the comparison.
        _indicesEnsiDictionary.add(TableInfo.Index("idx_english", false, listOf("english"), listOf("ASC")))
        _indicesEnsiDictionary.add(TableInfo.Index("idx_sinhala", false, listOf("sinhala"), listOf("ASC")))
        val _infoEnsiDictionary: TableInfo = TableInfo("en_si_dictionary", _columnsEnsiDictionary, _foreignKeysEnsiDictionary, _indicesEnsiDictionary)
        val _existingEnsiDictionary: TableInfo = read(connection, "en_si_dictionary")
        // For example, if the file declared english without NOT NULL, the column read back would
        // have notNull false. equals would then fail here, and no later table would be checked.
        if (!_infoEnsiDictionary.equals(_existingEnsiDictionary)) {
            // trimMargin strips the leading whitespace and pipe from each line. The message then
            // reads as the table name and entity class, then Expected: with the built TableInfo,
            // then a blank line and Found: with what was read from disk.
            return ValidationResult(false, """
                |en_si_dictionary(prisavo.com.dictionary.offline.persistance.model.DictionaryModel).
                | Expected:
                |""".trimMargin() + _infoEnsiDictionary + """
                |
                | Found:
                |""".trimMargin() + _existingEnsiDictionary)
        }
        val _columnsFavourite: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFavourite.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavourite.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavourite.put("target", TableInfo.Column("target", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavourite.put("phrase", TableInfo.Column("phrase", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavourite: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavourite: MutableSet<TableInfo.Index> = mutableSetOf()
        // Declared unique with its three columns in the same order as the SQL. Reversing the
        // column order or marking the index non-unique would no longer match the index read back.
        _indicesFavourite.add(TableInfo.Index("index_favourite_source_target_phrase", true, listOf("source", "target", "phrase"), listOf("ASC", "ASC", "ASC")))
        val _infoFavourite: TableInfo = TableInfo("favourite", _columnsFavourite, _foreignKeysFavourite, _indicesFavourite)
        val _existingFavourite: TableInfo = read(connection, "favourite")
        if (!_infoFavourite.equals(_existingFavourite)) {
            return ValidationResult(false, """
                |favourite(prisavo.com.dictionary.offline.persistance.model.FavouriteModel).
                | Expected:
                |""".trimMargin() + _infoFavourite + """
                |
                | Found:
                |""".trimMargin() + _existingFavourite)
        }
        val _columnsHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("target", TableInfo.Column("target", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("phrase", TableInfo.Column("phrase", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesHistory.add(TableInfo.Index("index_history_source_target_phrase", true, listOf("source", "target", "phrase"), listOf("ASC", "ASC", "ASC")))
        val _infoHistory: TableInfo = TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory)
        val _existingHistory: TableInfo = read(connection, "history")
        if (!_infoHistory.equals(_existingHistory)) {
            return ValidationResult(false, """
                |history(prisavo.com.dictionary.offline.persistance.model.HistoryModel).
                | Expected:
                |""".trimMargin() + _infoHistory + """
                |
                | Found:
                |""".trimMargin() + _existingHistory)
        }
        val _columnsTranslationHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTranslationHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("target", TableInfo.Column("target", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("phrase", TableInfo.Column("phrase", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("translation", TableInfo.Column("translation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("isTranslation", TableInfo.Column("isTranslation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTranslationHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTranslationHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        // An empty index set is expected here, so an index added to translation_history on disk
        // without updating this code makes validation fail.
        val _infoTranslationHistory: TableInfo = TableInfo("translation_history", _columnsTranslationHistory, _foreignKeysTranslationHistory, _indicesTranslationHistory)
        val _existingTranslationHistory: TableInfo = read(connection, "translation_history")
        if (!_infoTranslationHistory.equals(_existingTranslationHistory)) {
            return ValidationResult(false, """
                |translation_history(prisavo.com.dictionary.offline.persistance.model.TranslationHistoryModel).
                | Expected:
                |""".trimMargin() + _infoTranslationHistory + """
                |
                | Found:
                |""".trimMargin() + _existingTranslationHistory)
        }
        val _columnsBillingPurchase: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBillingPurchase.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("developerPayload", TableInfo.Column("developerPayload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("orderId", TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("originalJson", TableInfo.Column("originalJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("packageName", TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("purchaseState", TableInfo.Column("purchaseState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("purchaseTime", TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("purchaseToken", TableInfo.Column("purchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("signature", TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // sku is nullable yet carries the unique index below, and both facts are compared. The
        // flag and the index must stay in step with the CREATE TABLE for billing_purchase.
        _columnsBillingPurchase.put("sku", TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("acknowledged", TableInfo.Column("acknowledged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingPurchase.put("autoRenewing", TableInfo.Column("autoRenewing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBillingPurchase: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBillingPurchase: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesBillingPurchase.add(TableInfo.Index("index_billing_purchase_sku", true, listOf("sku"), listOf("ASC")))
        val _infoBillingPurchase: TableInfo = TableInfo("billing_purchase", _columnsBillingPurchase, _foreignKeysBillingPurchase, _indicesBillingPurchase)
        val _existingBillingPurchase: TableInfo = read(connection, "billing_purchase")
        if (!_infoBillingPurchase.equals(_existingBillingPurchase)) {
            return ValidationResult(false, """
                |billing_purchase(prisavo.com.dictionary.offline.persistance.model.BillingPurchaseModel).
                | Expected:
                |""".trimMargin() + _infoBillingPurchase + """
                |
                | Found:
                |""".trimMargin() + _existingBillingPurchase)
        }
        val _columnsBillingSku: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBillingSku.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("freeTrialPeriod", TableInfo.Column("freeTrialPeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("iconUrl", TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("introductoryPrice", TableInfo.Column("introductoryPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Apart from id and rewarded, the three AmountMicros columns are the only NOT NULL columns
        // in billing_sku; the rest are nullable TEXT.
        _columnsBillingSku.put("introductoryPriceAmountMicros", TableInfo.Column("introductoryPriceAmountMicros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("introductoryPriceCycles", TableInfo.Column("introductoryPriceCycles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("introductoryPricePeriod", TableInfo.Column("introductoryPricePeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("originalJson", TableInfo.Column("originalJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("originalPrice", TableInfo.Column("originalPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("originalPriceAmountMicros", TableInfo.Column("originalPriceAmountMicros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("price", TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("priceAmountMicros", TableInfo.Column("priceAmountMicros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("priceCurrencyCode", TableInfo.Column("priceCurrencyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("sku", TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("subscriptionPeriod", TableInfo.Column("subscriptionPeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBillingSku.put("rewarded", TableInfo.Column("rewarded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBillingSku: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBillingSku: MutableSet<TableInfo.Index> = mutableSetOf()
        // This is the last table checked, and like billing_purchase it expects a unique ascending
        // index on sku alone.
        _indicesBillingSku.add(TableInfo.Index("index_billing_sku_sku", true, listOf("sku"), listOf("ASC")))
        val _infoBillingSku: TableInfo = TableInfo("billing_sku", _columnsBillingSku, _foreignKeysBillingSku, _indicesBillingSku)
        val _existingBillingSku: TableInfo = read(connection, "billing_sku")
        // For example, if the file's billing_sku lacks index_billing_sku_sku, the index set read
        // back is empty. equals then returns false, and the result is invalid with a message
        // naming billing_sku.
        if (!_infoBillingSku.equals(_existingBillingSku)) {
            return ValidationResult(false, """
                |billing_sku(prisavo.com.dictionary.offline.persistance.model.BillingSkuModel).
                | Expected:
                |""".trimMargin() + _infoBillingSku + """
                |
                | Found:
                |""".trimMargin() + _existingBillingSku)
        }
        // Reached only when all six tables matched, so a valid result carries no message.
        return ValidationResult(true, null)
    }
}
