/*
 * Data access for Dictionary entities, adding nothing to the base contract.
 */
package by.soldalio.dictionary.dao;

import by.soldalio.dictionary.model.dao.Dictionary;

public interface DictionaryDAO extends DAO<Dictionary> {
}
