/*
 * Named alphabet entity that holds its letters; the setter stores the given list itself and the
 * getter returns that same list.
 */
package by.soldalio.dictionary.model.dao;

import java.util.List;

public class Alphabet extends Entity {

    private String name;
    private List<Letter> letters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Letter> getLetters() {
        return letters;
    }

    public void setLetters(List<Letter> letters) {
        this.letters = letters;
    }
}
