/*
 * Supplies the rows of the random-word widget's definition list. RandomWordWidgetService gives
 * each bound widget a WordViewsFactory, whose onCreate builds a WordRepository for the configured
 * source. onDataSetChanged, which runs after RandomWordWidget notifies the list, picks a random
 * word in the language held by RandomWordWidget.currentLanguage, loads its entries into words and
 * broadcasts ON_REFRESH so the widget draws the word itself. getCount and getViewAt then render
 * each entry's text in that same language as a bitmap.
 */
package prisavo.com.dictionary.offline.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import d.y.l_2;

import f.d.b.a.g.i.o2;

import java.util.ArrayList;
import java.util.List;

import app.dictionary.common.base.ui.graphics.TextBitmapRenderer;
import app.dictionary.common.base.data.dao.WordDaoImpl;
import app.dictionary.common.base.data.model.WordEntry;
import app.dictionary.common.base.data.repository.WordRepository;

import p.a.a;

import prisavo.com.dictionary.offline.R;

public class RandomWordWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WordViewsFactory(this.getApplicationContext(), intent);
    }

    /**
     * The factory is an inner class so it can call the enclosing service's getApplication and
     * getString.
     */
    public class WordViewsFactory implements RemoteViewsFactory {


        public final Context context;

        public final int appWidgetId;

        /**
         * source is fixed for the factory's lifetime and is handed to the repository in onCreate.
         */
        public final int source;

        /**
         * onDataSetChanged replaces the whole list; when no random word comes back, the previous
         * list stays.
         */
        public List<WordEntry> words = new ArrayList<>();

        public WordRepository repository;



        public WordViewsFactory(Context context, Intent intent) {
            this.context = context;
            // Defaults to INVALID_APPWIDGET_ID and is used only as the target of the ON_REFRESH
            // broadcast.
            this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            a.a("WordWidgetItem");
            // The language extra is not stored; every reload reads
            // RandomWordWidget.currentLanguage instead.
            a.a(String.valueOf(intent.getIntExtra("appmaker.example.dictionary.offline.widget.language", 0)));

            source = o2.T (context, "prefKey_widget_source", Integer.class, 0);
        }

        @Override
        public void onCreate() {
            // The host calls onCreate before onDataSetChanged, so repository is set before the
            // first reload uses it.
            repository = new WordRepository(RandomWordWidgetService.this.getApplication(), source);
            words = new ArrayList<>();
        }

        /**
         * Runs when the host asks for new data and may do blocking database work synchronously
         * before the list redraws.
         */
        @Override
        public void onDataSetChanged() {
            a.a("onDataSetChanged");

            String randomWord = "";
            a.a("Language %s", String.valueOf(RandomWordWidget.currentLanguage));
            if (RandomWordWidget.currentLanguage == 0) {

                randomWord = repository.getRandomWord(RandomWordWidgetService.this.getString(R.string.language_english));
                if (randomWord != null) {
                    // The English path lets the repository find the entries for the word.
                    words = repository.findWords(randomWord);
                }

            } else {
                randomWord = repository.getRandomWord(RandomWordWidgetService.this.getString(R.string.language_sinhala));
                if (randomWord != null) {
                    // Look up the entries whose Sinhala text matches the random word
                    WordDaoImpl wordDao = (WordDaoImpl) repository.wordDao;
                    // The Sinhala path queries en_si_dictionary directly and keeps only rows whose
                    // sinhala column equals the random word exactly.
                    l_2 query = l_2.c("SELECT * FROM en_si_dictionary WHERE sinhala = ?", 1);
                    query.f(1, randomWord);
                    wordDao.database.b();
                    Cursor cursor = d.y.t.b.a(wordDao.database, query, false, null);
                    ArrayList<WordEntry> list;
                    try {
                        int idIndex = c.a.b.a.a.E(cursor, "id");
                        int englishIndex = c.a.b.a.a.E(cursor, "english");
                        int sinhalaIndex = c.a.b.a.a.E(cursor, "sinhala");
                        int abbreviationIndex = c.a.b.a.a.E(cursor, "abbreviation");
                        // The list is presized to the cursor's row count.
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String english = cursor.getString(englishIndex);
                            String sinhala = cursor.getString(sinhalaIndex);
                            String abbreviation = cursor.getString(abbreviationIndex);
                            WordEntry entry = new WordEntry(english, sinhala, abbreviation);
                            entry.id = cursor.getInt(idIndex);
                            list.add(entry);
                        }
                    } finally {
                        cursor.close();
                        query.h();
                    }
                    words = list;
                    // On the Sinhala path only, the word broadcast to the widget is o2.u's result
                    // rather than the raw random word.
                    randomWord = o2.u(randomWord);
                }

            }

            // A null or empty word sends no broadcast, so the widget keeps its previous word
            // image.
            if (randomWord != null && !randomWord.equals("")) {
                Intent updateUIIntent = new Intent("appmaker.example.dictionary.offline.widget.ON_REFRESH");
                updateUIIntent.setComponent(new ComponentName(context, RandomWordWidget.class));
                updateUIIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                updateUIIntent.putExtra("appmaker.example.dictionary.offline.widget.word", randomWord);
                a.a("Broadcasting Random Word %s", randomWord);
                context.sendBroadcast(updateUIIntent);
            }

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            // Returns 0 until the first reload fills words.
            return words.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {

            // Positions past the loaded list have no view
            if (position >= words.size()) {
                return null;
            }

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_random_word_item);

            // The language is read again at render time, so rows follow whatever currentLanguage
            // holds when the host draws them.
            if (RandomWordWidget.currentLanguage == 0) {
                rv.setImageViewBitmap(R.id.image_view_definition,
                        TextBitmapRenderer.changeTextToBitmap(context, words.get(position).getEnglish(), R.color.textDarkSecondary));
            } else {

                rv.setImageViewBitmap(R.id.image_view_definition,
                        TextBitmapRenderer.changeTextToBitmap(context, words.get(position).sinhala, R.color.textDarkSecondary));
            }

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions; with hasStableIds true, the host treats the same position as
            // the same item across reloads.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
