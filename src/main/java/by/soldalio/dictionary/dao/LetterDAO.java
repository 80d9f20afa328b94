/*
 * Data access for Letter entities, adding lookups of the letters of one alphabet id and of letters
 * by name.
 */
package by.soldalio.dictionary.dao;

import by.soldalio.dictionary.model.dao.Letter;

import java.util.List;

public interface LetterDAO extends DAO<Letter> {

    List<Letter> findByAlphabetId(long alphabetId);

    List<Letter> findByName(String name);
}
