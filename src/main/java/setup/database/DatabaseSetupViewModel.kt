/*
 * Installs the bundled dictionary into the database and reports progress through status as pairs
 * of a Status and a message. populateDictionaryDatabase starts populateDatabase on the IO
 * dispatcher. That method unzips the asset bin/bin into filesDir and streams the extracted
 * bin.json into a list of DictionaryModel. It then inserts the list through the word DAO, runs
 * VACUUM, and deletes the temporary files. A failed stage posts ERROR with its own message and
 * logs to Crashlytics; after a failed extraction, read, insert or vacuum, no later stage runs.
 */
package setup.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import app.billing.db.DictionaryDaoImpl
import app.billing.db.VacuumDao
import app.billing.db.VacuumDaoImpl
import app.database.AppDatabaseProvider
import app.dictionary.words.WordProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import data.model.DictionaryModel
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.JsonDictionaryObject
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import util.FileUtils

class DatabaseSetupViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Its dao must be a DictionaryDaoImpl, because populateDatabase casts it in order to call
     * insertMultiple.
     */
    private val dictionaryStorage = WordProvider(application, 0)
    /**
     * The dao is set to the vacuum DAO right after construction; populateDatabase casts it to
     * VacuumDaoImpl to run VACUUM.
     */
    private val databaseHolder = AppDatabaseProvider(13, false).apply {
        dao = DictionaryDatabase.getInstance(application).getVacuumDao()
    }

    /**
     * Written only with postValue, because updates come from the IO thread; LiveData may merge
     * quick successive posts, so an observer can see only the latest pair.
     */
    private val statusData: MutableLiveData<Pair<Status, String>> = MutableLiveData()
    val status: MutableLiveData<Pair<Status, String>>
        get() = statusData

    /**
     * Runs the install off the main thread; its statuses reach the screen through status.
     */
    fun populateDictionaryDatabase() {
        viewModelScope.launch(Dispatchers.IO) { populateDatabase() }
    }

    /**
     * Nested try blocks give each stage its own error message: extraction uses
     * an_unknown_error_occurred, reading uses llt_dictionary_extraction_error, insert or vacuum
     * uses operation_failed, and cleanup uses cleanup_failed.
     */
    suspend fun populateDatabase() {
        try {
            statusData.postValue(Pair(Status.EMPTY, resolveString(R.string.extracting_database)))
            //Extract the database file from Assets folder
            extractAssetArchive(this)

            //Get the array list for Database Operations
            try {
                // Null means bin.json was opened but parsing failed; if the file cannot be opened,
                // the exception goes to the catch below, which posts the same message.
                val jsonObjectsArrayList = readDictionaryList(this)
                if (jsonObjectsArrayList == null) {
                    statusData.postValue(Pair(Status.ERROR, resolveString(R.string.llt_dictionary_extraction_error)))
                    return
                }
                // After LOADING is posted, the list is inserted and then VACUUM rebuilds the
                // database file; a ClassCastException from either DAO cast is reported as
                // operation_failed.
                statusData.postValue(Pair(Status.LOADING, resolveString(R.string.initializing_database)))

                //Database Operations
                try {
                    (dictionaryStorage.dao as DictionaryDaoImpl).insertMultiple(jsonObjectsArrayList)
                    ((databaseHolder.dao as VacuumDao) as VacuumDaoImpl).vacuumDb(SimpleSQLiteQuery("VACUUM"))

                    //Clean Temp file
                    try {
                        // File.delete returns false instead of throwing when a file is absent, so
                        // SUCCESSFUL is still posted if a temp file is already gone.
                        File(getApplication<Application>().filesDir, "bin/bin").delete()
                        File(getApplication<Application>().filesDir, "bin.json").delete()
                        statusData.postValue(Pair(Status.SUCCESSFUL, resolveString(R.string.operation_completed)))
                    } catch (e: Exception) {
                        // The dictionary is already inserted at this point, so only the temporary
                        // files may be left behind.
                        statusData.postValue(Pair(Status.ERROR, resolveString(R.string.cleanup_failed)))

                        //get instance of Firebase Crashlytics and Log the Exception
                        try {
                            FirebaseCrashlytics.getInstance().log("DatabaseSetupActivityViewModel.populateDatabase Clean Temp file")
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (ex: Exception) {
                            ex.message!!
                        }
                    }
                } catch (e: Exception) {
                    statusData.postValue(Pair(Status.ERROR, resolveString(R.string.operation_failed)))

                    //get instance of Firebase Crashlytics and Log the Exception
                    try {
                        FirebaseCrashlytics.getInstance().log("DatabaseSetupActivityViewModel.populateDatabase Database Operations")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (ex: Exception) {
                        ex.message!!
                    }
                    // Returning here skips cleanup, so after a failed insert the extracted
                    // bin.json stays in filesDir.
                    return
                }
            } catch (e: Exception) {
                statusData.postValue(Pair(Status.ERROR, resolveString(R.string.llt_dictionary_extraction_error)))

                //get instance of Firebase Crashlytics and Log the Exception
                try {
                    FirebaseCrashlytics.getInstance().log("DatabaseSetupActivityViewModel.populateDatabase Get array list from extracted Json file")
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (ex: Exception) {
                    ex.message!!
                }
                return
            }
        } catch (e: Exception) {
            // Reached when extractAssetArchive throws, for example its rethrown path-safety or
            // extraction exceptions, or when an asset read fails.
            statusData.postValue(Pair(Status.ERROR, resolveString(R.string.an_unknown_error_occurred)))

            //get instance of Firebase Crashlytics and Log the Exception
            try {
                FirebaseCrashlytics.getInstance().log("DatabaseSetupActivityViewModel.populateDatabase unzip()")
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ex: Exception) {
                ex.message!!
            }
        }
    }

    /**
     * Uses the application's resources, so messages still resolve after the activity is gone.
     */
    fun resolveString(resId: Int): String {
        return getApplication<Application>().resources.getString(resId)
    }

    /**
     * Static helpers that take the view model only to reach its Application for files and assets.
     */
    companion object {
        /**
         * Reads the top-level JSON array in filesDir/bin.json one element at a time and keeps each
         * JsonDictionaryObject's dictionary field. Returns null if parsing fails. The file is
         * opened before the try, so a missing file throws to the caller.
         */
        fun readDictionaryList(viewModel: DatabaseSetupViewModel): ArrayList<DictionaryModel>? {
            val objectArrayListFile = File(viewModel.getApplication<Application>().filesDir, "bin.json")
            val inputStream = FileInputStream(objectArrayListFile)
            try {
                val gson = GsonBuilder().create()
                val jsonReader = JsonReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))

                val list = arrayListOf<DictionaryModel>()
                // A top-level value that is not an array throws here, so the method returns null.
                jsonReader.beginArray()
                while (jsonReader.hasNext()) {
                    list.add((gson.fromJson<JsonDictionaryObject>(jsonReader, JsonDictionaryObject::class.java) as JsonDictionaryObject).dictionary)
                }
                jsonReader.endArray()
                jsonReader.close()
                return list
            } catch (e: Exception) {
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (ex: Exception) {
                    ex.message!!
                }
            }
            // Reached only after a parsing exception has been recorded.
            return null
        }

        /**
         * Extract content of assets file to get the "Zip" internal dictionary database
         */
        fun extractAssetArchive(viewModel: DatabaseSetupViewModel) {
            // The asset is read as a zip, and every entry is written under filesDir, using the
            // entry name as its relative path.
            val inputStream = viewModel.getApplication<Application>().assets.open("bin/bin")
            val outputPath = viewModel.getApplication<Application>().filesDir.absolutePath

            ZipInputStream(inputStream).use { zipInputStream ->
                var zipEntry: ZipEntry?
                while ((zipInputStream.nextEntry.also { zipEntry = it }) != null) {
                    val content = File(outputPath, zipEntry!!.name)
                    // Checks that the resolved path stays inside outputPath, so an entry name
                    // cannot write outside filesDir.
                    FileUtils.validateZipEntryPath(content, outputPath)
                    try {
                        FileUtils.validateZipEntryPath(content, outputPath)
                    } catch (e: Exception) {
                        //Throws if the entry path is not safe to extract
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e2: Exception) {
                            e2.message!!
                        }
                        // Rethrown as a plain Exception so that populateDatabase's outer catch
                        // posts the unknown-error status.
                        throw Exception("Zip Path Safety Vulnerability")
                    }
                    // Existing files are deleted and written again, so a partial file from an
                    // earlier run is replaced.
                    if (!content.exists() || content.delete()) {
                        // If an existing file cannot be deleted, or the new file cannot be
                        // created, the entry is skipped without an error.
                        if (content.createNewFile()) {
                            // Copy the entry's content into the new file
                            try {
                                // Reads from the stream's current entry only, so the next
                                // nextEntry call continues with the following entry.
                                FileUtils.extractEntry(zipInputStream, content)
                            } catch (e: Exception) {
                                try {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                } catch (e2: Exception) {
                                    e2.message!!
                                }
                                // Ends the whole extraction; files written for earlier entries are
                                // left in filesDir.
                                throw Exception("Zip Extraction Error")
                            }
                        }
                    }
                }
            }
        }
    }
}
