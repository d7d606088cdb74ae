package widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import app.billing.db.DictionaryDaoImpl
import app.dictionary.words.WordProvider
import androidx.core.content.ContextCompat

import data.model.DictionaryModel

import prefs.SharedPreferenceHelper

import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.widget.HomeScreenWidget

/**
 * Supplies the list rows of the home screen widget.
 * @param intent the intent holding the widget ID
 */
class WidgetViewsFactory(
    val application: Application,
    val context: Context,
    intent: Intent
) :
    RemoteViewsService.RemoteViewsFactory {
    val appWidgetId: Int = intent.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    )
    val preferences = SharedPreferenceHelper.getInstance(context)
    lateinit var widgetRepository: WordProvider
    var cachedWords = java.util.ArrayList<DictionaryModel>()

    /**
     * Reads the widget source setting; the value is not used.
     */
    init {
        preferences.getInt(0, "pref_key_widget_source")
    }

    /**
     * Method called when the factory is created.
     */
    override fun onCreate() {
        // The list is recreated here as well as at construction, so onCreate always begins with no
        // rows.
        widgetRepository = WordProvider(application, 1)
        cachedWords = ArrayList()
    }

    /**
     * Method called after a refresh is requested for the specified data.
     * Deals with the business of getting the word and the definition to display.
     */
    override fun onDataSetChanged() {
        var word: String

        // Index 0 means English to Sinhala; getViewAt reads the same key and must stay in step
        // with this branch.
        if (preferences.preferences.getInt(
                "dictionary_index_widget",
                0
            ) == 0
        ) {
            // Pick an English word and load its Sinhala definitions.
            word = widgetRepository.getRandomWord("English")
            // The cast assumes the provider's dao is a DictionaryDaoImpl; any other dao type
            // throws ClassCastException here.
            cachedWords =
                ArrayList((widgetRepository.dao as DictionaryDaoImpl).getSinhalaDefinitionsForWidgetEnglish(word))
        } else {
            // Pick a Sinhala word and load its English definitions.
            word = widgetRepository.getRandomWord("Sinhala")

            // Shift every character of the word up by 10 before the lookup.
            val builder = StringBuilder()
            for (i in 0 until word.length) {
                // Each character code rises by 10, for example 'a' (97) becomes 'k' (107); the
                // lookup uses the shifted text while the broadcast sends the unshifted word.
                builder.append(word[i] + 10)
            }
            val sinhalaWord: String = builder.toString()
            cachedWords =
                ArrayList((widgetRepository.dao as DictionaryDaoImpl).getEnglishDefinitionsForWidgetSinhala(sinhalaWord))
        }

        // Stop here if this word is blank!
        if (word.isBlank()) {
            // The definitions are already loaded into cachedWords before this check, so a blank
            // word still leaves its rows in the list; only the broadcast is skipped.
            return
        }

        // Create the intent to contain the word for display.
        val setWordIntent = Intent("com.example.dictionary.offline.widget.on_refresh")
        // An explicit component limits delivery of this broadcast to the HomeScreenWidget
        // receiver.
        setWordIntent.component = ComponentName(context, HomeScreenWidget::class.java)

        // Add the ID for this particular widget instance.
        setWordIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The receiver reads the word under this key together with the widget ID, so both extras
        // must keep these names.
        setWordIntent.putExtra(WORD_TO_DISPLAY, word)

        // Send the word to the widget.
        context.sendBroadcast(setWordIntent)
    }

    /**
     * Called when the factory is being destroyed.
     */
    override fun onDestroy() {
        // Clear the saved list.
        cachedWords.clear()
    }

    /**
     * The count of the list of items to display.
     */
    override fun getCount(): Int {
        return cachedWords.size
    }

    /**
     * Returns null so that the default loading view is shown.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * Gets the view to display at a specific position in the list view.
     *
     * @param position The position of the item within the factory's data set whose view we want.
     * @return A RemoteViews object corresponding to the data at the specified position.
     */
    override fun getViewAt(position: Int): RemoteViews? {
        // Safety check for the list of cached words.
        if (position >= cachedWords.size) {
            // The list can shrink between getCount and this call, so an out-of-range position
            // returns null instead of throwing.
            return null
        }

        // This is needed to get the dictionary source from the preferences.
        val prefHelper = preferences.preferences.getInt(
            "dictionary_index_widget", 0
        )

        // Set up the RemoteViews object to use a list item layout file.
        val listItem = RemoteViews(context.packageName, R.layout.row_widget)

        // Get the selected font size preference.
        val fontSize = preferences.getInt(0, "pref_key_widget_definition_font_size")
        var fontSizeValue = 18f
        // Values other than -1 to 2 keep the 18sp default; the non-null assertion throws if the
        // stored value comes back null.
        when (fontSize!!) {
            -1 -> fontSizeValue = 14f
            0 -> fontSizeValue = 18f
            1 -> fontSizeValue = 22f
            2 -> fontSizeValue = 24f
        }

        // Get the currently selected font colour.
        val fontColourId = ContextCompat.getColor(
            preferences.context,
            android.R.color.tab_indicator_text
        )
        // The platform tab text colour is only the fallback when no colour has been saved.
        val fontColour = preferences.preferences.getInt(
            "pref_key_widget_definition_font_colour",
            fontColourId
        )
        listItem.setTextColor(R.id.textViewWidget, fontColour)
        listItem.setTextViewTextSize(R.id.textViewWidget, TypedValue.COMPLEX_UNIT_SP, fontSizeValue)

        // Show the Sinhala definition only if 'English' was chosen as the preference.
        if (prefHelper == 0) {
            // Index 0 shows the Sinhala field, matching the English-word lookup done in
            // onDataSetChanged.
            listItem.setTextViewText(
                R.id.textViewWidget,
                cachedWords[position].getSinhala
            )
        } else {
            // Otherwise, show the English definition if 'Sinhala' was chosen as the preference.
            listItem.setTextViewText(
                R.id.textViewWidget,
                cachedWords[position].english
            )
        }

        // Return the RemoteViews object.
        return listItem
    }

    /**
     * Returns 1 for having only one type of view for a given word.
     */
    override fun getViewTypeCount(): Int {
        return 1 // Only having one style of view, so return 1.
    }

    /**
     * Uses the position as the item ID.
     */
    override fun getItemId(position: Int): Long {
        // IDs reported as stable are just positions, so they change whenever a refresh reorders or
        // replaces the words.
        return position.toLong()
    }

    /**
     * @return true, having stable IDs.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    companion object {
        private const val WORD_TO_DISPLAY = "com.example.dictionary.offline.widget.word"
    }
}
