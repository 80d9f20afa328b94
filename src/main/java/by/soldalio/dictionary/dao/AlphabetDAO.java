/*
 * Data access for Alphabet entities, adding nothing to the base contract.
 */
package by.soldalio.dictionary.dao;

import by.soldalio.dictionary.model.dao.Alphabet;

public interface AlphabetDAO extends DAO<Alphabet> {
}
