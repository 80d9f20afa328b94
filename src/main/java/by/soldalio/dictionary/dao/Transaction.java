/*
 * Unit of work that hands out DAOs by their interface class and offers commit, rollback and close;
 * Mode tells read-only from read-write.
 */
package by.soldalio.dictionary.dao;

import by.soldalio.dictionary.model.dao.Entity;

public interface Transaction {

    <T extends DAO<? extends Entity>> T createDao(Class<T> key);

    void commit();

    void rollback();

    void close();

    enum Mode {
        READ, READ_WRITE
    }
}
