/*
 * Room database implementation that hands out the DAOs and tells Room which tables exist. Each DAO
 * is built lazily on the first call to its getter and then reused, and every DAO is bound to this
 * database instance. Opening the schema is delegated to SchemaOpenDelegate, which calls back into
 * initInvalidationTracker on each open. The invalidation tracker and clearAllTables list the same
 * six table names.
 */
package prisavo.com.dictionary.offline.persistance.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.billing.db.BillingPurchaseDao
import app.billing.db.BillingPurchaseDaoImpl
import app.billing.db.BillingSkuDao
import app.billing.db.BillingSkuDaoImpl
import app.billing.db.DictionaryDaoImpl
import app.billing.db.EnSiDictionaryDao
import app.billing.db.FavouriteDao
import app.billing.db.FavouriteDaoImpl
import app.billing.db.HistoryDao
import app.billing.db.HistoryDaoImpl
import app.billing.db.TranslationHistoryDao
import app.billing.db.TranslationHistoryDaoImpl
import app.billing.db.VacuumDao
import app.billing.db.VacuumDaoImpl
import kotlin.reflect.KClass
import app.dictionary.schema.SchemaOpenDelegate

class DictionaryDatabase_Impl : DictionaryDatabase() {
  /**
   * Built on the first getDictionaryDao call. Kotlin's default lazy is synchronized, so threads
   * that call it at the same time get the same instance.
   */
  private val _dictionaryDao: Lazy<EnSiDictionaryDao> = lazy {
    DictionaryDaoImpl(this)
  }

  private val _favouriteDao: Lazy<FavouriteDao> = lazy {
    FavouriteDaoImpl(this)
  }

  private val _historyDao: Lazy<HistoryDao> = lazy {
    HistoryDaoImpl(this)
  }

  private val _translationHistoryDao: Lazy<TranslationHistoryDao> = lazy {
    TranslationHistoryDaoImpl(this)
  }

  private val _purchaseDao: Lazy<BillingPurchaseDao> = lazy {
    BillingPurchaseDaoImpl(this)
  }

  private val _skuDao: Lazy<BillingSkuDao> = lazy {
    BillingSkuDaoImpl(this)
  }

  /**
   * Backs getVacuumDao. No table is listed for it in the tracker or in clearAllTables.
   */
  private val _billingDao: Lazy<VacuumDao> = lazy {
    VacuumDaoImpl(this)
  }

  /**
   * Lets SchemaOpenDelegate start the invalidation tracker on every open.
   */
  internal fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegateMarker {
    return SchemaOpenDelegate(this)
  }

  /**
   * Room uses this tracker to tell observers when any listed table changes. A table left out of
   * this list would not refresh its observers. Both maps are empty because no shadow tables or
   * views are mapped.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(
      this,
      shadowTablesMap,
      viewTables,
      "en_si_dictionary",
      "favourite",
      "history",
      "translation_history",
      "billing_purchase",
      "billing_sku",
    )
  }

  /**
   * Deletes all rows from the same six tables that the tracker watches. A table added to one list
   * and not the other either keeps its rows here or goes unobserved.
   */
  public override fun clearAllTables() {
    super.performClear(false, "en_si_dictionary", "favourite", "history", "translation_history",
        "billing_purchase", "billing_sku")
  }

  /**
   * Returns an empty list, so Room gets no automatic migrations from this database.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val autoMigrations: MutableList<Migration> = mutableListOf()
    return autoMigrations
  }

  /**
   * Each DAO maps to an empty list, so none of them needs a type converter class from the builder.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EnSiDictionaryDao::class, emptyList<KClass<*>>())
    _typeConvertersMap.put(FavouriteDao::class, emptyList<KClass<*>>())
    _typeConvertersMap.put(HistoryDao::class, emptyList<KClass<*>>())
    _typeConvertersMap.put(TranslationHistoryDao::class, emptyList<KClass<*>>())
    _typeConvertersMap.put(BillingSkuDao::class, emptyList<KClass<*>>())
    _typeConvertersMap.put(BillingPurchaseDao::class, emptyList<KClass<*>>())
    _typeConvertersMap.put(VacuumDao::class, emptyList<KClass<*>>())
    return _typeConvertersMap
  }

  /**
   * Empty, so no AutoMigrationSpec instances are required when the database is built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Each getter returns the one lazily created DAO that this instance holds.
   */
  public override fun getDictionaryDao(): EnSiDictionaryDao = _dictionaryDao.value

  public override fun getFavouriteDao(): FavouriteDao = _favouriteDao.value

  public override fun getHistoryDao(): HistoryDao = _historyDao.value

  public override fun getTranslationHistoryDao(): TranslationHistoryDao =
      _translationHistoryDao.value

  public override fun getPurchaseDao(): BillingPurchaseDao = _purchaseDao.value

  public override fun getSkuDao(): BillingSkuDao = _skuDao.value

  public override fun getVacuumDao(): VacuumDao = _billingDao.value

  public companion object {
    public const val VERSION: Int = 0
  }
}
