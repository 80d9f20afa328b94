/*
 * Wraps one database connection from DataBaseHelper in a single transaction and builds DAO
 * implementations bound to it. The constructor opens the database and begins the transaction, and
 * createDao looks up the SQL implementation of a DAO interface in a static table and constructs it
 * reflectively with that database. commit only marks the transaction successful; close ends it and
 * closes the database, so changes are kept only if commit was called before close.
 */
package by.soldalio.dictionary.dao.sql.db;

import android.database.sqlite.SQLiteDatabase;

import by.soldalio.dictionary.dao.AlphabetDAO;
import by.soldalio.dictionary.dao.DAO;
import by.soldalio.dictionary.dao.DictionaryDAO;
import by.soldalio.dictionary.dao.LetterDAO;
import by.soldalio.dictionary.dao.Transaction;
import by.soldalio.dictionary.dao.WordDAO;
import by.soldalio.dictionary.dao.sql.AlphabetDAOImpl;
import by.soldalio.dictionary.dao.sql.DictionaryDAOImpl;
import by.soldalio.dictionary.dao.sql.LetterDAOImpl;
import by.soldalio.dictionary.dao.sql.WordDAOImpl;
import by.soldalio.dictionary.model.dao.Entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransactionSQL implements Transaction {

    private SQLiteDatabase db;
    /**
     * Maps each DAO interface to its SQL implementation; every implementation listed needs a
     * public constructor that takes a SQLiteDatabase.
     */
    private static final Map<Class<? extends DAO<? extends Entity>>, Class<? extends DAO<? extends Entity>>> CLASSES =
            new ConcurrentHashMap<Class<? extends DAO<? extends Entity>>, Class<? extends DAO<? extends Entity>>>();

    static {
        CLASSES.put(DictionaryDAO.class, DictionaryDAOImpl.class);
        CLASSES.put(WordDAO.class, WordDAOImpl.class);
        CLASSES.put(AlphabetDAO.class, AlphabetDAOImpl.class);
        CLASSES.put(LetterDAO.class, LetterDAOImpl.class);
    }

    /**
     * READ, and any mode other than READ_WRITE, uses getReadableDatabase; db stays null when the
     * database file is missing, and no transaction is begun.
     */
    public TransactionSQL(DataBaseHelper dbHelper, Transaction.Mode mode) {
        switch (mode) {
        case READ_WRITE:
            db = dbHelper.getWritableDatabase();
            break;
        case READ:
        default:
            db = dbHelper.getReadableDatabase();
            break;
        }
        if (db != null) {
            db.beginTransaction();
            db.setLockingEnabled(false);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends DAO<? extends Entity>> T createDao(Class<T> key) {
        // An unregistered interface gives null here; the resulting NullPointerException is caught
        // below and rethrown as IllegalStateException.
        Class<? extends DAO<? extends Entity>> value = CLASSES.get(key);
        DAO<?> dao = null;
        try {
            dao = value.getConstructor(SQLiteDatabase.class).newInstance(db);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return (T) dao;
    }

    @Override
    public void commit() {
        // Marks the transaction only; it ends in close.
        db.setTransactionSuccessful();
    }

    @Override
    public void rollback() {
    }

    @Override
    public void close() {
        if (db != null) {
            // endTransaction keeps the changes only if commit ran earlier and rolls them back
            // otherwise.
            db.endTransaction();
            db.close();
        }
    }
}
