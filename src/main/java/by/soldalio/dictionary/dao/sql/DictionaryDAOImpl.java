/*
 * Maps Dictionary entities to the dictionaries table, storing each name and an enabled flag.
 * DAOImpl's shared methods read and write them through these column and conversion hooks.
 */
package by.soldalio.dictionary.dao.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.soldalio.dictionary.dao.DictionaryDAO;
import by.soldalio.dictionary.model.dao.Dictionary;

public class DictionaryDAOImpl extends DAOImpl<Dictionary> implements DictionaryDAO {

    public static final String TABLE_NAME = "dictionaries";

    public DictionaryDAOImpl(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected ContentValues getContentValues(Dictionary entity) {
        ContentValues cv = new ContentValues();
        cv.put(Columns.NAME, entity.getName());
        // SQLite has no boolean storage class, so the flag is stored as 1 for enabled and 0
        // otherwise.
        cv.put(Columns.ENABLED, entity.isEnabled() ? 1 : 0);
        return cv;
    }

    @Override
    protected String[] getColumns() {
        return Columns.COLUMNS;
    }

    @Override
    protected Dictionary createEntity(Cursor cursor) {
        Dictionary dictionary = new Dictionary();
        dictionary.setID(cursor.getLong(cursor.getColumnIndex(Columns._ID)));
        dictionary.setName(cursor.getString(cursor.getColumnIndex(Columns.NAME)));
        // Only a stored value of exactly 1 reads back as enabled; 0 or any other number reads as
        // disabled.
        dictionary.setEnabled(cursor.getInt(cursor.getColumnIndex(Columns.ENABLED)) == 1);
        return dictionary;
    }

    @Override
    protected Dictionary createStrongFull(Cursor cursor) {
        // Ignores the cursor and returns a Dictionary with no fields set.
        Dictionary dictionary = new Dictionary();
        return dictionary;
    }

    public static abstract class Columns extends DAOImpl.Columns {
        public final static String NAME = "name";
        public final static String ENABLED = "enabled";
        public final static String COLUMNS[] = {_ID, NAME, ENABLED};
    }

}
