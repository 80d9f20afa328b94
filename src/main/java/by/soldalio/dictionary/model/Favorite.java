/*
 * Serializable record pairing a word's id with its display name, with a shared comparator for
 * sorting favorites by name.
 */
package by.soldalio.dictionary.model;

import java.io.Serializable;
import java.util.Comparator;

public class Favorite implements Serializable {

    private String wordName;
    private long wordId;

    /**
     * Compares names ignoring case, so "apple" sorts before "Banana"; a null name on either side
     * throws NullPointerException.
     */
    public static final Comparator<Favorite> FavoritesComparator = new Comparator<Favorite>() {
        @Override
        public int compare(Favorite first, Favorite second) {
            return first.wordName.compareToIgnoreCase(second.wordName);
        }
    };

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public long getWordId() {
        return wordId;
    }

    public void setWordId(long wordId) {
        this.wordId = wordId;
    }
}
