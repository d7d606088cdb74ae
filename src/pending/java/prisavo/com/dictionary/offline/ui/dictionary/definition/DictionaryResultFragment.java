/*
 * Shows the result screen for one looked-up phrase. onCreate reads the source language, target
 * language and phrase from the fragment arguments, and onCreateView inflates and keeps rootView.
 * onActivityCreated then builds a tabbed pager whose child fragments each get the same three
 * values, wires the pronounce, share and favourite buttons, and may store the lookup in history.
 * The favourite field is kept in step with the database by an observed query for this phrase, and
 * toggleFavourite reads that field to choose between deleting and inserting. The lifecycle order
 * matters: both later steps rely on the three strings and on rootView already being set.
 */
package prisavo.com.dictionary.offline.ui.dictionary.definition;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import d.i.e.l_2;
import d.q.b0;

import f.d.b.a.g.i.o2;

import h.b.j.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dictionary.offline.app.core.common.util.FontProvider;
import dictionary.offline.app.core.common.util.LanguageMapper;
import dictionary.offline.app.core.common.view.SnackbarHelper;
import dictionary.offline.app.core.data.dao.FavouriteDaoImpl;
import dictionary.offline.app.core.data.dao.FavouriteLiveQuery;
import dictionary.offline.app.core.data.entity.FavouriteRecord;
import dictionary.offline.app.core.data.entity.HistoryRecord;
import dictionary.offline.app.core.data.repository.FavouriteRepository;
import dictionary.offline.app.core.data.repository.HistoryRepository;
import dictionary.offline.app.core.ui.BaseFragment;
import dictionary.offline.app.core.ui.abbreviation.AbbreviationDialogFragment;
import dictionary.offline.app.core.ui.dictionary.SearchViewModel;
import dictionary.offline.app.core.ui.dictionary.definition.DictionaryResultFragmentArgs;
import dictionary.offline.app.core.ui.dictionary.definition.ResultViewModel;
import dictionary.offline.app.core.ui.dictionary.definition.local.DefinitionsFragment;
import dictionary.offline.app.core.ui.dictionary.definition.online.OnlineDefinitionsFragment;
import dictionary.offline.app.core.ui.dictionary.definition.thesaurus.ThesaurusFragment;
import dictionary.offline.app.core.ui.dictionary.definition.wiki.WikiFragment;

import prisavo.com.dictionary.offline.MainActivity;
import prisavo.com.dictionary.offline.R;

public class DictionaryResultFragment extends BaseFragment {

    /**
     * Set once in onCreate from the arguments; onCreate throws rather than leave source, target or
     * query null.
     */
    public String source;
    public String target;
    public String query;
    public SearchViewModel searchViewModel;
    public ResultViewModel resultViewModel;
    public View rootView;
    /**
     * Null when no stored record matches this source, target and phrase. Only the observer in
     * onActivityCreated assigns it, so it mirrors the database rather than the last click.
     */
    public FavouriteRecord favourite;

    /**
     * Neither branch changes favourite or the star icon itself. Those change only when the
     * observed query reports the new database state after the write. The returned handle is passed
     * to the view model's disposables collection in both branches.
     */
    public final void toggleFavourite() {
        // The record is copied into a local because the lambda below needs an effectively final
        // value. The delete therefore targets the record seen at click time even if the observer
        // replaces favourite before the write runs.
        FavouriteRecord current = favourite;
        if (current != null) {
            ResultViewModel viewModel = resultViewModel;
            FavouriteRepository repository = viewModel.favouriteRepository;
            p.a.a.a("Deleting favourite record to the db");
            b disposable = h.b.a.a(() -> repository.delete(current)).h(h.b.n.a.a_4).d();
            viewModel.disposables.c(disposable);
            SnackbarHelper.show(rootView, getString(R.string.favourite_removed, favourite.phrase), Snackbar.LENGTH_SHORT);
        } else {
            ResultViewModel viewModel = resultViewModel;
            // A new record is built from the screen's three values, so inserting needs no prior
            // lookup.
            FavouriteRecord record = new FavouriteRecord(source, target, query);
            FavouriteRepository repository = viewModel.favouriteRepository;
            p.a.a.a("Adding favourite record to the db");
            b disposable = h.b.a.a(() -> repository.insert(record)).h(h.b.n.a.a_4).d();
            viewModel.disposables.c(disposable);
            // The added message names query, the phrase shown in the title, because no stored
            // record exists yet to read a phrase from.
            SnackbarHelper.show(rootView, getString(R.string.favourite_added, query), Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * The setting picks the pronouncer. The downloads path gets the language passed through
     * LanguageMapper.toCode, while the other path receives the language string unchanged.
     */
    public void onPronounceClick(View view) {
        String text = query;
        String language = source;

        boolean isByDownloads = settings.isPronounceByDownloads();

        if (isByDownloads) {
            ((MainActivity) requireActivity()).downloadPronouncer.speak(LanguageMapper.toCode(language), text);
        } else {
            ((MainActivity) requireActivity()).pronouncer.speak(language, text);
        }
    }

    /**
     * Shares only the phrase, as plain text under Intent.EXTRA_TEXT.
     */
    public void onShareClick(View view) {
        String text = query;
        l_2 intentBuilder = l_2.b(requireActivity());
        intentBuilder.a.setType("text/plain");
        intentBuilder.a.putExtra(Intent.EXTRA_TEXT, (CharSequence) text);
        final Intent intent = intentBuilder.c();
        // resolveActivity returns null when no installed app accepts the intent. In that case
        // nothing is started, so startActivity cannot throw ActivityNotFoundException.
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Runs after onCreateView, so rootView is already inflated here. resultViewModel is assigned
     * before the favourite listener is attached further down, so toggleFavourite never sees it
     * unset.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /*  initialize view model */
        resultViewModel = new b0(this).a(ResultViewModel.class);

        /* handle toolbar */

        ((MainActivity) requireActivity()).setToolbarMode(0);
        appBar.setElevation(0.0F);
        appBar.c(true, true, true);

        /* handle result title */
        final TextView tvResult = rootView.findViewById(R.id.tvResult);
        tvResult.setText(query);
        tvResult.setTypeface(FontProvider.getTypeface());

        /* handle tablayout */

        final ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        // Using the child fragment manager makes the tab fragments belong to this fragment rather
        // than to the activity.
        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        // Each tab gets its own Bundle with the same source, target and query keys. Each title is
        // appended right after its fragment, keeping the adapter's two lists index-aligned.
        Fragment definitionsFragment = new DefinitionsFragment();
        Bundle definitionsArgs = new Bundle();
        definitionsArgs.putString("source", source);
        definitionsArgs.putString("target", target);
        definitionsArgs.putString("query", query);
        definitionsFragment.setArguments(definitionsArgs);
        String definitionsTitle = getString(R.string.tab_header_definitions);
        adapter.fragments.add(definitionsFragment);
        adapter.titles.add(definitionsTitle);

        Fragment onlineFragment = new OnlineDefinitionsFragment();
        Bundle onlineArgs = new Bundle();
        onlineArgs.putString("source", source);
        onlineArgs.putString("target", target);
        onlineArgs.putString("query", query);
        onlineFragment.setArguments(onlineArgs);
        String onlineTitle = getString(R.string.tab_header_definitions_online);
        adapter.fragments.add(onlineFragment);
        adapter.titles.add(onlineTitle);

        // The thesaurus tab is added only when source equals the English language resource string.
        // English therefore gets four tabs with wiki at position 3; any other source gets three
        // tabs with wiki at position 2.
        if (source.equals(getString(R.string.language_english))) {
            Fragment thesaurusFragment = new ThesaurusFragment();
            Bundle thesaurusArgs = new Bundle();
            thesaurusArgs.putString("source", source);
            thesaurusArgs.putString("target", target);
            thesaurusArgs.putString("query", query);
            thesaurusFragment.setArguments(thesaurusArgs);
            String thesaurusTitle = getString(R.string.tab_header_definitions_thesaurus);
            adapter.fragments.add(thesaurusFragment);
            adapter.titles.add(thesaurusTitle);
        }

        Fragment wikiFragment = new WikiFragment();
        Bundle wikiArgs = new Bundle();
        wikiArgs.putString("source", source);
        wikiArgs.putString("target", target);
        wikiArgs.putString("query", query);
        wikiFragment.setArguments(wikiArgs);
        String wikiTitle = getString(R.string.tab_header_definitions_wiki);
        adapter.fragments.add(wikiFragment);
        adapter.titles.add(wikiTitle);

        // The adapter is attached only after every page is added, because getCount reads the
        // fragments list directly.
        viewPager.setAdapter(adapter);
        final TabLayout tabLayout = rootView.findViewById(R.id.dictionary_result_tablayout);
        // setupWithViewPager creates one tab per adapter page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        /* handle buttons */

        final Button pronounceButton = (AppCompatButton) rootView.findViewById(R.id.buttonPronounce);
        final Button shareButton = (AppCompatButton) rootView.findViewById(R.id.buttonShare);
        final AppCompatButton favouriteButton = rootView.findViewById(R.id.buttonFavorite);

        pronounceButton.setOnClickListener(this::onPronounceClick);
        shareButton.setOnClickListener(this::onShareClick);
        favouriteButton.setOnClickListener(view -> toggleFavourite());

        // handle pronounce visibility
        boolean enableEnglishPronouncelry = o2.T(settings.preferences, "prefKey_english_pronunciation", Boolean.class, true);
        if (!enableEnglishPronouncelry)
            pronounceButton.setVisibility(View.GONE);

        // handle pronounce speed
        int speed = o2.U(settings.preferences, "prefKey_english_pronunciation_speed", Integer.class, 5, false);
        ((MainActivity) requireActivity()).pronouncer.setSpeed(speed);

        // handle favourite filling: observe the favourite entry of this phrase, if any
        FavouriteDaoImpl favouriteDao = (FavouriteDaoImpl) resultViewModel.favouriteRepository.dao;
        // LIMIT 1 means the query yields at most one record per phrase. The placeholders are
        // filled from source, target and query in that order, with a separate branch for null.
        // Because onCreate rejects null arguments, the non-null branches are the ones taken here.
        d.y.l_2 statement = d.y.l_2.c("SELECT * FROM favourite WHERE source = ? AND target = ? AND phrase = ? LIMIT 1", 3);
        if (source == null) {
            statement.e(1);
        } else {
            statement.f(1, source);
        }
        if (target == null) {
            statement.e(2);
        } else {
            statement.f(2, target);
        }
        if (query == null) {
            statement.e(3);
        } else {
            statement.f(3, query);
        }
        // The callback is tied to getViewLifecycleOwner(), so updates follow this fragment's view
        // rather than the fragment object.
        favouriteDao.database.e.b(new String[]{"favourite"}, false, new FavouriteLiveQuery(favouriteDao, statement))
                .e(getViewLifecycleOwner(), favouriteRecord -> {
                    // No match clears favourite and shows the outline star, so the next tap
                    // inserts. A match stores the record and shows the filled star, so the next
                    // tap deletes it.
                    if (favouriteRecord == null) {
                        favourite = null;
                        favouriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_border_black_24dp, 0, 0);
                    } else {
                        favourite = favouriteRecord;
                        favouriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_black_24dp, 0, 0);
                    }
                });


        // handle search history
        boolean searchHistory = o2.T(settings.preferences, "prefKey_search_history", Boolean.class, true);
        // History is written on every pass through onActivityCreated while this flag is true. The
        // insert goes through the same disposables collection as the favourite writes.
        if (searchHistory) {
            HistoryRecord historyRecord = new HistoryRecord(source, target, query);
            HistoryRepository historyRepository = resultViewModel.historyRepository;
            p.a.a.a("Adding history record to the db");
            b disposable = h.b.a.a(() -> historyRepository.insert(historyRecord)).h(h.b.n.a.a_4).d();
            resultViewModel.disposables.c(disposable);
        }

        /* handle search view model states */
        searchViewModel = new b0(requireActivity()).a(SearchViewModel.class);
        // The second argument is 0 for an English source and 1 otherwise. The same rule is used by
        // the search menu action, which passes true instead of false.
        searchViewModel.setSearchState(false, source.equals(getString(R.string.language_english)) ? 0 : 1);

    }

    /**
     * Each of source, target and query must be present and non-null. Otherwise an
     * IllegalArgumentException names the faulty key. Values pass through a map before landing in
     * the fields.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handle arguments
        Bundle arguments = requireArguments();
        HashMap<String, Object> map = new HashMap<>();
        // The class loader is set before any argument is read from the Bundle.
        arguments.setClassLoader(DictionaryResultFragmentArgs.class.getClassLoader());
        if (!arguments.containsKey("source")) {
            throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
        }
        String sourceArg = arguments.getString("source");
        if (sourceArg == null) {
            throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
        }
        map.put("source", sourceArg);
        if (!arguments.containsKey("target")) {
            throw new IllegalArgumentException("Required argument \"target\" is missing and does not have an android:defaultValue");
        }
        String targetArg = arguments.getString("target");
        if (targetArg == null) {
            throw new IllegalArgumentException("Argument \"target\" is marked as non-null but was passed a null value.");
        }
        map.put("target", targetArg);
        if (!arguments.containsKey("query")) {
            throw new IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue");
        }
        String queryArg = arguments.getString("query");
        if (queryArg == null) {
            throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
        }
        map.put("query", queryArg);
        query = (String) map.get("query");
        source = (String) map.get("source");
        target = (String) map.get("target");
    }

    /**
     * This only takes effect because onViewCreated calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dictionary_result_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up every widget through it and
        // toggleFavourite shows its snackbars on it.
        rootView = inflater.inflate(R.layout.fragment_dictionary_result, container, false);
        return rootView;
    }

    // handle navigation

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Abbreviations open as a dialog tagged "Abbreviation". The search action first updates
        // the search state and then navigates to dictionaryMainFragment. Both branches, and any
        // other item, return whatever the superclass returns.
        if (item.getItemId() == R.id.action_show_abbreviation) {
            p.a.a.a("showAbbreviationList");
            d.n.d.b dialogFragment;
            dialogFragment = new AbbreviationDialogFragment();
            d.n.d.o_2 supportFragmentManager = requireActivity().getSupportFragmentManager();
            dialogFragment.show(new d.n.d.a(supportFragmentManager), "Abbreviation");
        } else if (item.getItemId() == R.id.action_search) {
            searchViewModel.setSearchState(true, source.equals(getString(R.string.language_english)) ? 0 : 1);
            p.a.a.a("clearSearch Navigating back");
            c.a.b.a.a.y(requireView()).f(R.id.dictionaryMainFragment, null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * fragments and titles are parallel lists: index i of each describes page i. getPageTitle
     * fails with IndexOutOfBoundsException if a fragment is added without its title.
     */
    public static class TabPagerAdapter extends d.n.d.s {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        @SuppressLint("WrongConstant")
        public TabPagerAdapter(d.n.d.o_2 fm) {
            super(fm, 1);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments alone, so titles must be at least as long.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
