/*
 * Runs the dictionary search screen, where a tab picks English-to-Sinhala or Sinhala-to-English
 * lookup. Each edit in the toolbar search bar is debounced through searchHandler, with a delay
 * that depends on query length. convertAndFilter then sends the English text, or the TextConverter
 * output for Sinhala, into the DictionaryViewModel, whose paged lists fill two RecyclerView
 * adapters and schedule a scroll back to the top. Choosing a word calls performSearch, which
 * navigates to the result screen with source, target and query arguments. englishQuery and
 * sinhalaQuery hold each tab's text so switching tabs restores it. onCreate must build the
 * handlers and runnables before onActivityCreated wires the views, and onStart and onStop attach
 * and detach the text watcher.
 */
package prisavo.com.dictionary.offline.ui.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mancj.materialsearchbar.MaterialSearchBar;

import f.d.b.a.g.i.o2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import dictionary.offline.app.core.data.entity.WordEntry;
import dictionary.offline.app.core.model.SearchClearEvent;
import dictionary.offline.app.core.model.WordListStyle;
import dictionary.offline.app.core.text.language.FontProvider;
import dictionary.offline.app.core.text.language.SuffixRules;
import dictionary.offline.app.core.text.language.TextConverter;
import dictionary.offline.app.core.text.util.TextBitmapRenderer;
import dictionary.offline.app.core.ui.BaseFragment;
import dictionary.offline.app.core.ui.search.CharacterSuggestionAdapter;
import dictionary.offline.app.core.ui.search.DictionaryViewModel;
import dictionary.offline.app.core.ui.search.SearchActionListener;
import dictionary.offline.app.core.ui.search.SearchViewModel;
import dictionary.offline.app.core.ui.search.WordListAdapter;

import p.a.a;

import prisavo.com.dictionary.offline.MainActivity;
import prisavo.com.dictionary.offline.R;

/**
 * Fragment used to display the dictionary search screen.
 */

public class DictionaryMainFragment extends BaseFragment {
    public View rootView;
    /**
     * Text last typed on the English tab, written back into the search bar by updateLanguageViews;
     * it is also seeded from MainActivity.externalQuery.
     */
    public String englishQuery = "";
    /**
     * Text as typed on the Sinhala tab, before TextConverter.convert; onSuggestionClicked rewrites
     * its tail.
     */
    public String sinhalaQuery = "";
    /**
     * Compared with the language_english string throughout to decide which tab's behaviour
     * applies; set in onCreate and by the tab listener.
     */
    public String sourceLanguage;
    public String targetLanguage;
    public WordListAdapter sinhalaAdapter;
    public WordListAdapter englishAdapter;
    public RecyclerView englishList;
    public RecyclerView sinhalaList;
    public RecyclerView sinCharList;
    public CharacterSuggestionAdapter charAdapter;
    public MaterialSearchBar searchBar;
    public TextView phoneticText;
    public DictionaryViewModel viewModel;
    /**
     * searchHandler and searchRunnable debounce typing: each text change cancels the pending run
     * before posting a new one.
     */
    public Handler searchHandler;
    public Runnable searchRunnable;
    /**
     * Both scroll runnables post to this handler so a burst of list updates collapses into one
     * scroll.
     */
    public Handler scrollHandler;
    public Runnable scrollEnglishRunnable;
    public Runnable scrollSinhalaRunnable;

    /**
     * Routes the query by source language: English text goes straight to inputSearchQuery, while
     * Sinhala text is converted, shown in phoneticText and sent to queryString instead.
     */
    public final void convertAndFilter(String queryText) {
        a.a("convertTextAndFilter");
        if (sourceLanguage.equals(getString(R.string.language_english))) {
            englishQuery = queryText;
            viewModel.inputSearchQuery.h(queryText);
            return;
        }

        sinhalaQuery = queryText;
        String transliteratedText = TextConverter.convert(sinhalaQuery);
        phoneticText.setText(transliteratedText);
        viewModel.queryString.h(transliteratedText);
        DictionaryViewModel model = viewModel;
        String rawQuery = sinhalaQuery;
        // Character suggestions are computed on a new single-thread executor, off the main thread;
        // model and rawQuery are copied to locals so the task uses the values held at submit time
        // even if the fields change afterwards.
        List suggestions = new ArrayList<>();
        Executors.newSingleThreadExecutor().submit(() -> {
            model.getCharacterSuggestions(rawQuery, suggestions);
        });
    }

    /**
     * Never returns null: a null or empty bar gives "", so callers can test length directly.
     * English text is lowercased, so "Apple" becomes "apple", while Sinhala-tab text keeps its
     * case as typed.
     */
    public final String getSearchText() {
        String text = searchBar.getText();
        if (text != null && text.length() > 0) {
            if (sourceLanguage.equals(getString(R.string.language_english))) {
                text = text.toLowerCase();
            }
            return text;
        }
        return "";
    }

    /**
     * A negative tabIndex leaves the tabs as they are; clearQuery decides separately whether the
     * bar is emptied.
     */
    public void onSearchCleared(TabLayout tabLayout, SearchClearEvent searchClearEvent) {
        a.a("clearSearch Updated to %s ", searchClearEvent.clearQuery);
        int tabIndex = searchClearEvent.tabIndex;
        if (tabIndex >= 0) {
            // requireNonNull throws NullPointerException if tabLayout.g gives null for the index,
            // instead of failing later on the call.
            Objects.requireNonNull(tabLayout.g(tabIndex)).a();
        }

        if (searchClearEvent.clearQuery) {
            searchBar.g();
            searchBar.setText("");
        }
    }

    /**
     * Replaces the last sign at the end of sinhalaQuery with the tapped suggestion and writes the
     * result back into the search bar.
     */
    public void onSuggestionClicked(SuffixRules suffixRules, View view, int itemPosition) {
        a.a(charAdapter.suggestions.get(itemPosition).text);
        String currentQuery = sinhalaQuery;
        String suggestion = charAdapter.suggestions.get(itemPosition).text;
        String newQuery;
        if (currentQuery.length() != 0) {
            // Drop the trailing sign (three, two or one characters) before appending the chosen one
            String lastTwo = currentQuery.length() > 2 ? currentQuery.substring(currentQuery.length() - 2) : currentQuery;
            String lastThree = currentQuery.length() > 3 ? currentQuery.substring(currentQuery.length() - 3) : currentQuery;
            String base;
            // Three-char suffixes are checked first so the longest match wins; threeCharSuffixes
            // is read statically, while twoCharSuffixes comes from the passed-in instance.
            if (Arrays.asList(SuffixRules.threeCharSuffixes).contains(lastThree)) {
                base = currentQuery.substring(0, currentQuery.length() - 3);
            } else if (Arrays.asList(suffixRules.twoCharSuffixes).contains(lastTwo)) {
                base = currentQuery.substring(0, currentQuery.length() - 2);
            } else {
                // With no listed suffix exactly one character is dropped; the query is non-empty
                // here, so the index is never negative.
                base = currentQuery.substring(0, currentQuery.length() - 1);
            }
            newQuery = f.a.b.a.a.j(base, suggestion);
        } else {
            // An empty query gives an empty result, and the tapped suggestion is discarded.
            newQuery = "";
        }
        searchBar.setText(newQuery);
        searchBar.h();
    }

    /**
     * The bar is replaced with the chosen word only when keep-search-text is off; the search runs
     * either way. The Sinhala list's click lambda in onActivityCreated follows the same steps.
     */
    public void onWordSelected(WordEntry wordEntry) {

        if (!appSettings.isKeepSearchTextEnabled()) {
            setSearchText(wordEntry.word);
        }
        performSearch(wordEntry.word);
    }

    public final void performSearch(String queryText) {
        try {
            // Navigation happens only when the id read from the NavController for this view equals
            // dictionaryMainFragment; otherwise the method skips to the clear-phrase step.
            if (Objects.requireNonNull(c.a.b.a.a.y(requireView()).d()).c == R.id.dictionaryMainFragment) {
                ((MainActivity) requireActivity()).switchToolbar(0);
                String s = sourceLanguage;
                String s1 = targetLanguage;
                HashMap<String, Object> map = new HashMap<>();
                // source, target and query must each be non-null, or an IllegalArgumentException
                // is thrown; the catch below turns it into an error snackbar.
                if (s != null) {
                    map.put("source", s);
                } else {
                    throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
                }
                if (s1 != null) {
                    map.put("target", s1);
                } else {
                    throw new IllegalArgumentException("Argument \"target\" is marked as non-null but was passed a null value.");
                }
                if (queryText != null) {
                    map.put("query", queryText);
                } else {
                    throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
                }
                NavController controller = c.a.b.a.a.y(requireView());
                // The bundle carries the same three keys as the map, source, target and query, for
                // the result destination.
                Bundle bundle = new Bundle();
                if (map.containsKey("source")) {
                    bundle.putString("source", (String) map.get("source"));
                }
                if (map.containsKey("target")) {
                    bundle.putString("target", (String) map.get("target"));
                }
                if (map.containsKey("query")) {
                    bundle.putString("query", (String) map.get("query"));
                }
                controller.f(R.id.action_dictionaryMainFragment_to_dictionaryResultFragment, bundle);
            }

            // When the prefKey_clear_search_phrase flag is true the bar is emptied after each
            // search, whether or not navigation took place.
            if (o2.T(appSettings.context, "prefKey_clear_search_phrase", Boolean.class, Boolean.FALSE).booleanValue()) {
                searchBar.g();
                searchBar.setText("");
            }
        } catch (Exception e) {
            TextBitmapRenderer.showSnackbar(requireActivity().findViewById(android.R.id.content),
                    getString(R.string.dictionary_main_search_error), com.google.android.material.snackbar.Snackbar.LENGTH_SHORT);
            f.c.a.a.q(e);
            f.c.a.a.p("performSearch method");
        }
    }

    /**
     * Only the list for the current source language is scrolled. Removing the pending runnable
     * before reposting means several updates in a row give a single scroll, 300 ms after the last
     * one.
     */
    public final void scheduleScrollToTop() {
        if (sourceLanguage.equals(getString(R.string.language_english))) {
            if (scrollHandler != null && scrollEnglishRunnable != null) {
                scrollHandler.removeCallbacks(scrollEnglishRunnable);
            }
            if (scrollHandler != null && scrollEnglishRunnable != null) {
                scrollHandler.postDelayed(scrollEnglishRunnable, 300);
            }
        } else {
            if (scrollHandler != null && scrollSinhalaRunnable != null) {
                scrollHandler.removeCallbacks(scrollSinhalaRunnable);
            }
            if (scrollHandler != null && scrollSinhalaRunnable != null) {
                scrollHandler.postDelayed(scrollSinhalaRunnable, 300);
            }
        }
    }

    /**
     * Cancels any pending search and reposts it with a delay that depends on the trimmed-down bar
     * text: 0 characters wait 100 ms, 1 waits 400, 2 or 3 wait 300, 4 or 5 wait 100, and 6 or more
     * wait 50. For example, "cat" waits 300 ms and "elephant" waits 50 ms.
     */
    public static void scheduleSearch(DictionaryMainFragment fragment) {
        a.a("onSearchQueryChange");
        if (fragment.searchHandler != null) {
            fragment.searchHandler.removeCallbacks(fragment.searchRunnable);
        }
        String queryText = fragment.getSearchText();
        a.a(queryText);
        int searchDelay = 100;
        if (queryText.length() != 0) {
            if (queryText.length() == 1) {
                searchDelay = 400;
            } else if (queryText.length() <= 3) {
                searchDelay = 300;
            } else if (queryText.length() > 5) {
                searchDelay = 50;
            }
        }
        // Depends on onCreate having created searchHandler, which comes before onStart attaches
        // the watcher that calls this method.
        fragment.searchHandler.postDelayed(fragment.searchRunnable, searchDelay);
    }

    public final void setSearchText(String str) {
        searchBar.g();
        searchBar.setText(str);
    }

    /**
     * Observer of viewModel.suggestionList: it swaps the adapter's whole list and redraws every
     * item.
     */
    public void showCharacterSuggestions(List suggestionList) {
        a.a("getCharacterSuggestionList %s", suggestionList.size());
        CharacterSuggestionAdapter adapter = charAdapter;
        adapter.suggestions = suggestionList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Voice input has four outcomes: no recognition support gives a long snackbar; English
     * launches a recognizer with "en"; Sinhala launches one with "si" only when a network is
     * available, otherwise an internet snackbar is shown; a failed launch shows the unsupported
     * snackbar. Results come back to onActivityResult under request code 100.
     */
    public static void startVoiceInput(DictionaryMainFragment fragment) {
        if (!((MainActivity) fragment.requireActivity()).speechRecognitionAvailable) {
            TextBitmapRenderer.showSnackbar(fragment.getView(), fragment.getString(R.string.speech_not_supported), com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
            a.a("Sorry your device doesn't support speech input 1");
        } else if (fragment.sourceLanguage.equals(fragment.getString(R.string.language_english))) {
            Intent getSpeechInputIntent = TextBitmapRenderer.getSpeechInputIntent(fragment.requireActivity().getApplicationContext(), "en", "Talk to me in English");
            try {
                fragment.startActivityForResult(getSpeechInputIntent, 100);
            } catch (Exception e) {
                a.a("Sorry your device doesn't support speech input 2");
                TextBitmapRenderer.showSnackbar(fragment.getView(), fragment.getString(R.string.speech_not_supported), com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
            }
        } else if (TextBitmapRenderer.isNetworkAvailable(fragment.requireActivity().getApplicationContext())) {
            Intent getSpeechInputIntent = TextBitmapRenderer.getSpeechInputIntent(fragment.requireActivity().getApplicationContext(), "si", "Talk to me in Sinhala");
            try {
                fragment.startActivityForResult(getSpeechInputIntent, 100);
            } catch (Exception e) {
                a.a("Sorry your device doesn't support speech input");
                TextBitmapRenderer.showSnackbar(fragment.getView(), fragment.getString(R.string.speech_not_supported), com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
            }

        } else {
            TextBitmapRenderer.showSnackbar(fragment.getView(), fragment.getString(R.string.internet_connection_not_available), com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
        }

    }

    /**
     * Shows the list and helper views for the current language and reloads that tab's stored query
     * into the bar. The lists are only switched when the word list is enabled, so the hidden state
     * set in onStart stays otherwise.
     */
    public final void updateLanguageViews() {
        if (sourceLanguage.equals(getString(R.string.language_english))) {

            if (appSettings.isWordListEnabled()) {
                englishList.setVisibility(View.VISIBLE);
                sinhalaList.setVisibility(View.GONE);
            }
            // The phonetic line and the character strip serve only Sinhala input, so English
            // always hides them.
            phoneticText.setVisibility(View.GONE);
            sinCharList.setVisibility(View.GONE);
            searchBar.setText(englishQuery);
            searchBar.h();
        } else {
            if (appSettings.isWordListEnabled()) {
                sinhalaList.setVisibility(View.VISIBLE);
                englishList.setVisibility(View.GONE);
            }
            // The phonetic line and the character strip are only switched on here, never off;
            // onStart hides them when their flags are false.
            if (o2.T(appSettings.context, "prefKey_phonetic_typing", Boolean.class, Boolean.TRUE).booleanValue()) {
                phoneticText.setVisibility(View.VISIBLE);
            }

            if (o2.T(appSettings.context, "prefKey_diacritics", Boolean.class, Boolean.FALSE).booleanValue()) {
                sinCharList.setVisibility(View.VISIBLE);
            }

            searchBar.setText(sinhalaQuery);
            searchBar.h();
            a.a("swapDictionary and set %s", sinhalaQuery);
        }
    }

    /**
     * Only afterTextChanged does any work; the getContext check skips scheduling once the fragment
     * is detached.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (getContext() != null) {
                scheduleSearch(DictionaryMainFragment.this);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a.a("onActivityCreated");
        englishList = rootView.findViewById(R.id.rv_english);
        sinhalaList = rootView.findViewById(R.id.rv_sinhala);
        sinCharList = rootView.findViewById(R.id.recyclerviewSinChar);

        // The word lists scroll vertically and the character strip horizontally; setHasFixedSize
        // is set on all three.
        englishList.setLayoutManager(new LinearLayoutManager(getActivity()));
        englishList.setHasFixedSize(true);

        sinhalaList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sinhalaList.setHasFixedSize(true);
        sinCharList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        sinCharList.setHasFixedSize(true);
        // A single WordListStyle is shared by both adapters, so colour and size stay the same on
        // both tabs.
        WordListStyle wordListStyle = new WordListStyle();
        Context context = appSettings.context;
        // The font colour falls back to the platform tab_indicator_text colour when no stored
        // value exists.
        wordListStyle.fontColour = o2.U(context, "prefKey_dictionary_wordlist_font_colour", Integer.class,
                ContextCompat.getColor(context, android.R.color.tab_indicator_text), false).intValue();
        // The stored size defaults to 0 and is converted by TextBitmapRenderer.toFontSize before
        // use.
        wordListStyle.fontSize = TextBitmapRenderer.toFontSize(o2.T(appSettings.context, "prefKey_dictionary_wordlist_font_size", Integer.class, 0).intValue());

        sinhalaAdapter = new WordListAdapter(false, true, wordListStyle);
        englishAdapter = new WordListAdapter(true, false, wordListStyle);
        charAdapter = new CharacterSuggestionAdapter();

        englishList.setAdapter(englishAdapter);
        sinhalaList.setAdapter(sinhalaAdapter);
        sinCharList.setAdapter(charAdapter);

        // Scoped to this fragment, so selectedTabIndex and the query LiveData outlive view
        // re-creation within the same fragment.
        viewModel = new ViewModelProvider(this).get(DictionaryViewModel.class);

        // Each new paged list replaces the English adapter's data and schedules a scroll to the
        // top.
        viewModel.englishWords.observe(getViewLifecycleOwner(), agpePagedList -> {
            a.a("initEnglishPagedData %s", agpePagedList.size());
            englishAdapter.b(agpePagedList);
            scheduleScrollToTop();
        });
        // Pushing the saved query straight away makes the list load before the user types.
        viewModel.inputSearchQuery.h(englishQuery);
        englishAdapter.onWordClickListener = this::onWordSelected;

        viewModel.sinhalaWords.observe(getViewLifecycleOwner(), agpePagedList -> {
            a.a("initSinhalaPagedData %s", agpePagedList.size());
            sinhalaAdapter.b(agpePagedList);
            scheduleScrollToTop();
        });
        viewModel.queryString.h(sinhalaQuery);
        sinhalaAdapter.onWordClickListener = dictionaryEntry -> {

            if (!appSettings.isKeepSearchTextEnabled()) {
                setSearchText(dictionaryEntry.getWord());
            }
            performSearch(dictionaryEntry.getWord());
        };

        ((MainActivity) requireActivity()).switchToolbar(R.layout.toolbar_dictionary_main);
        drawerLayout.setElevation(0);
        toolbar.setNavigationIcon(null);
        searchBar = ((MainActivity) requireActivity()).findViewById(R.id.searchBar);
        searchBar.setTypeface(FontProvider.getTypeface());
        searchBar.setIconRippleStyle(true);
        searchBar.setOnSearchActionListener(new SearchActionListener(this));
        phoneticText = rootView.findViewById(R.id.textViewPhonetic);
        phoneticText.setTypeface(FontProvider.getTypeface());
        TabLayout tabLayout = rootView.findViewById(R.id.tab_dictionary);
        // In the c callback, tab index 1 selects Sinhala as source; any other index selects
        // English. The index is saved in the ViewModel so a later onActivityCreated restores the
        // same tab.
        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
                a.a("onTabReselected");
            }

            @Override
            public void b(TabLayout.g_2 tab) {
            }

            @Override
            public void c(TabLayout.g_2 tab) {
                int tabIndex = tab.d;
                if (tabIndex != 1) {
                    sourceLanguage = getString(R.string.language_english);
                    targetLanguage = getString(R.string.language_sinhala);
                } else {
                    sourceLanguage = getString(R.string.language_sinhala);
                    targetLanguage = getString(R.string.language_english);
                }
                viewModel.selectedTabIndex = tabIndex;
                updateLanguageViews();
            }
        };
        // Register the tab listener only once
        if (!tabLayout.E.contains(tabSelectedListener)) {
            tabLayout.E.add(tabSelectedListener);
        }

        // An external query from MainActivity goes to the English tab and is cleared so it is used
        // only once; setting selectedTabIndex to -1 sends the code below down the default-tab
        // path.
        String externalQuery = ((MainActivity) requireActivity()).externalQuery;
        if (externalQuery != null && !externalQuery.isEmpty()) {
            a.a("Setting search query to%s", externalQuery);
            englishQuery = externalQuery;
            ((MainActivity) requireActivity()).externalQuery = "";
            viewModel.selectedTabIndex = -1;
        }

        // A negative index falls back to the default tab from appSettings, with an optional empty
        // startup box; an index of 0 or more restores the earlier tab.
        int selectedTabIndex = viewModel.selectedTabIndex;
        if (selectedTabIndex < 0) {
            Objects.requireNonNull(tabLayout.g(appSettings.getDefaultTabIndex())).a();
            if (o2.T(appSettings.context, "prefKey_startup_searchbox", Boolean.class, Boolean.FALSE).booleanValue()) {
                searchBar.g();
                searchBar.setText("");
            }
        } else {
            Objects.requireNonNull(tabLayout.g(selectedTabIndex)).a();
        }
        a.a("Selected Tab Index %s", String.valueOf(viewModel.selectedTabIndex));
        // Run after the tab is settled so views and the first filter match the current language
        // and bar text.
        updateLanguageViews();
        convertAndFilter(getSearchText());

        // The suggestion LiveData is created fresh on each call and observed with this view's
        // lifecycle.
        viewModel.suffixRules = new SuffixRules();
        viewModel.suggestionList = new d.q.r<>();
        viewModel.suggestionList.observe(getViewLifecycleOwner(), this::showCharacterSuggestions);
        // The click listener uses its own SuffixRules instance rather than the one stored in the
        // ViewModel.
        SuffixRules suffixRules = new SuffixRules();
        charAdapter.onItemClickListener = (view, itemPosition) -> onSuggestionClicked(suffixRules, view, itemPosition);

        final FragmentActivity activity = requireActivity();
        // SearchViewModel is scoped to the activity, so clear events reach this fragment from
        // anything sharing that activity.
        SearchViewModel mainViewModel = new ViewModelProvider(activity).get(SearchViewModel.class);
        mainViewModel.clearSearchEvent.observe(getViewLifecycleOwner(), searchClearEvent -> onSearchCleared(tabLayout, searchClearEvent));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 with data is handled; the first recognizer
        // match is placed in the bar.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result != null) {
                setSearchText((String) result.get(0));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to English-to-Sinhala. Both handlers use the main looper so the runnables touch
        // views on the UI thread.
        sourceLanguage = getString(R.string.language_english);
        targetLanguage = getString(R.string.language_sinhala);
        searchHandler = new Handler(Looper.getMainLooper());
        scrollHandler = new Handler(Looper.getMainLooper());
        searchRunnable = () -> {
            convertAndFilter(getSearchText());
        };
        scrollEnglishRunnable = () -> {
            englishList.scrollToPosition(0);
        };
        scrollSinhalaRunnable = () -> {
            sinhalaList.scrollToPosition(0);
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu so this screen shows no options items.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dictionary_main, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops the pending search and the English scroll so neither runs after the fragment is
        // gone.
        if (searchHandler != null) {
            searchHandler.removeCallbacks(searchRunnable);
        }
        if (scrollHandler != null) {
            scrollHandler.removeCallbacks(scrollEnglishRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The watcher is attached here and removed in onStop, so typing only triggers searches
        // while the screen is started.
        searchBar.h.addTextChangedListener(textWatcher);
        // Visibility is worked out again from the stored flags on each start, so changes made
        // elsewhere take effect when the user returns.
        if (o2.T(appSettings.context, "prefKey_diacritics", Boolean.class, Boolean.FALSE).booleanValue()) {
            sinCharList.setVisibility(View.VISIBLE);
        } else {
            sinCharList.setVisibility(View.GONE);
        }

        if (o2.T(appSettings.context, "prefKey_phonetic_typing", Boolean.class, Boolean.TRUE).booleanValue()) {
            phoneticText.setVisibility(View.VISIBLE);
        } else {
            phoneticText.setVisibility(View.GONE);
        }
        if (!appSettings.isWordListEnabled()) {
            sinhalaList.setVisibility(View.GONE);
            englishList.setVisibility(View.GONE);
        } else if (sourceLanguage.equals(getString(R.string.language_english))) {
            englishList.setVisibility(View.VISIBLE);
            sinhalaList.setVisibility(View.GONE);
        } else {
            englishList.setVisibility(View.GONE);
            sinhalaList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        searchBar.h.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu to be called on this fragment.
        setHasOptionsMenu(true);
    }
}
