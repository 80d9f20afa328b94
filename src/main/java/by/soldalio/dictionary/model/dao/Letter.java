/*
 * Letter entity tied to an alphabet by id, holding its text, a word count and a sort position. The
 * position has a setter but no getter, so the comparator is the only reader of it.
 */
package by.soldalio.dictionary.model.dao;

import java.util.Comparator;

public class Letter extends Entity {

    /**
     * A plain id of the owning alphabet, not a reference to an Alphabet object.
     */
    private long alphabetID;
    private String name;
    private String description;
    private int wordCount;
    private int order;

    public static final Comparator<Letter> LetterComparator = new Comparator<Letter>() {
        @Override
        public int compare(Letter first, Letter second) {
            // Ascending by order: orders 2 and 5 give -3, so the first letter sorts earlier.
            return first.order - second.order;
        }
    };

    public long getAlphabetID() {
        return alphabetID;
    }

    public void setAlphabetID(long alphabetID) {
        this.alphabetID = alphabetID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
