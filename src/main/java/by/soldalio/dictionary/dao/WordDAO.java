/*
 * Data access for Word entities, adding prefix lookups, a prefix count and a search on a prefix.
 * The search reports its total through onQueryEnd and its words through onParseData, in batches,
 * until stopSearch ends it.
 */
package by.soldalio.dictionary.dao;

import by.soldalio.dictionary.model.dao.Word;

import java.util.List;

public interface WordDAO extends DAO<Word> {

    void startSearch(String pref, OnWordParseCompletedListener onWordParseCompletedListener);

    void stopSearch();

    List<Word> findByPref(String pref);

    List<Word> findByPref(String pref, int limit);

    int getCountByPref(String pref);

    interface OnWordParseCompletedListener {
        void onQueryEnd(int count);

        void onParseData(List<Word> words);
    }
}
