/*
 * Maps Alphabet entities to rows of the alphabets table. It supplies the table name, the id and
 * name columns, and the row-to-entity conversion that the generic create, read, update and delete
 * methods in DAOImpl call.
 */
package by.soldalio.dictionary.dao.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.soldalio.dictionary.dao.AlphabetDAO;
import by.soldalio.dictionary.model.dao.Alphabet;

public class AlphabetDAOImpl extends DAOImpl<Alphabet> implements AlphabetDAO {

    public static final String TABLE_NAME = "alphabets";

    public AlphabetDAOImpl(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected ContentValues getContentValues(Alphabet entity) {
        // Only the name is written. The id is left out, so insert lets the database assign it and
        // update leaves the row's existing id unchanged.
        ContentValues cv = new ContentValues();
        cv.put(Columns.NAME, entity.getName());
        return cv;
    }

    @Override
    protected String[] getColumns() {
        return Columns.COLUMNS;
    }

    @Override
    protected Alphabet createEntity(Cursor cursor) {
        Alphabet alphabet = new Alphabet();
        alphabet.setID(cursor.getLong(cursor.getColumnIndex(Columns._ID)));
        alphabet.setName(cursor.getString(cursor.getColumnIndex(Columns.NAME)));
        return alphabet;
    }

    @Override
    protected Alphabet createStrongFull(Cursor cursor) {
        // Ignores the cursor and returns an Alphabet with no fields set.
        Alphabet alphabet = new Alphabet();
        return alphabet;
    }

    public static abstract class Columns extends DAOImpl.Columns {
        public final static String NAME = "name";
        public final static String COLUMNS[] = {_ID, NAME};
    }

}
