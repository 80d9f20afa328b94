/*
 * Lists the words that match a prefix, which setLetter must set before the view is created.
 * onCreateView binds a WordModelAdapter to the public words list and calls findByPref. That method
 * works on a background thread: it clears the list, then asks WordService to search, taking the
 * total from onQueryEnd and appending each batch from onParseData on the UI thread. stopSearch
 * sets a flag that is checked before the search starts and before each batch is posted, and it
 * also stops the service. Tapping an item stops the search and opens ResultActivity with that
 * word.
 */
package by.soldalio.dictionary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import by.soldalio.dictionary.ResultActivity;
import by.soldalio.dictionary.adapter.WordModelAdapter;
import by.soldalio.dictionary.dao.WordDAO;
import by.soldalio.dictionary.model.dao.Word;
import by.soldalio.dictionary.service.db.WordService;

import java.util.ArrayList;
import java.util.List;

import tafsir.mimpi.R;

public class WordListFragment extends Fragment {

    private ListView wordsListView;
    private WordModelAdapter<Word> wordsListAdapter;
    public List<Word> words = new ArrayList<>();
    private ProgressBar loadProgressBar;
    private WordService wordService;
    private String letter = "";
    /**
     * Once set, it stays set for this fragment instance, so a later findByPref does nothing.
     */
    private boolean stopSearchFlag = false;

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<Word> getWords() {
        return words;
    }

    public void stopSearch() {
        stopSearchFlag = true;
        if (wordService != null) {
            wordService.stopSearch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        wordService = new WordService(getActivity());
        View view = inflater.inflate(R.layout.fragment_word_list, container, false);

        loadProgressBar = (ProgressBar) view.findViewById(R.id.loadProgressBar);
        setVisibleProgress(true);
        wordService = new WordService(getActivity());
        wordsListView = (ListView) view.findViewById(R.id.wordsListView);
        wordsListAdapter = new WordModelAdapter<>(
                getActivity(), words, R.layout.fragment_word_item);
        // The adapter keeps a count separate from the list; it starts at the current list size and
        // is later reset to 0 and then to the query total.
        wordsListAdapter.setCount(words.size());
        wordsListView.setAdapter(wordsListAdapter);
        wordsListAdapter.notifyDataSetChanged();
        wordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops the running search so that batches stop arriving while ResultActivity is
                // shown.
                wordService.stopSearch();
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                Word word = words.get(position);
                intent.putExtra(ResultActivity.PARAM_WORD, word);
                startActivity(intent);
            }
        });

        findByPref(letter);
        return view;
    }

    private void findByPref(final String query) {
        // the search may outlive the fragment's attachment: it posts to the activity that started it
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked once before starting; a stop that comes later is handled by the
                // per-batch check below.
                if (!stopSearchFlag) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setVisibleProgress(true);
                        }
                    });
                    wordsListAdapter.setCount(0);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            words.clear();
                            wordsListAdapter.notifyDataSetChanged();
                        }
                    });
                    // The search is started from this background thread; UI changes in the
                    // callbacks are posted to the saved activity.
                    wordService.startSearch(query, new WordDAO.OnWordParseCompletedListener() {
                        @Override
                        public void onQueryEnd(int count) {
                            // Passes the total count reported by the query to the adapter,
                            // separately from how many words have arrived so far.
                            wordsListAdapter.setCount(count);
                        }

                        @Override
                        public void onParseData(final List<Word> newWords) {
                            // Batches that arrive after stopSearch are dropped, but runnables
                            // already posted still run.
                            if (!stopSearchFlag) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (words != null) {
                                            setVisibleProgress(false);
                                            // The list is only changed on the UI thread, where the
                                            // adapter reads it; the progress bar hides when the
                                            // first batch arrives.
                                            words.addAll(newWords);
                                            wordsListAdapter.notifyDataSetInvalidated();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Lets the host force the list to redraw from the current words.
     */
    public void notifyDataSetInvalidated() {
        wordsListAdapter.notifyDataSetInvalidated();
    }

    private void setVisibleProgress(boolean visible) {
        if (visible) {
            loadProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
