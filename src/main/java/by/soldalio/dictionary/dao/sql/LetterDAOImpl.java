/*
 * Maps Letter entities to the letters table, where each row ties a letter name and description to
 * an alphabet id and a word count. Besides the hooks DAOImpl uses for its shared create, read,
 * update and delete methods, it adds two list queries, one by alphabet id and one by exact name.
 * Both are sorted by name and both close their cursor before returning.
 */
package by.soldalio.dictionary.dao.sql;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.soldalio.dictionary.dao.LetterDAO;
import by.soldalio.dictionary.model.dao.Letter;

import java.util.ArrayList;
import java.util.List;

public class LetterDAOImpl extends DAOImpl<Letter> implements LetterDAO {

    public static final String TABLE_NAME = "letters";

    public LetterDAOImpl(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected ContentValues getContentValues(Letter entity) {
        ContentValues cv = new ContentValues();
        cv.put(Columns.NAME, entity.getName());
        cv.put(Columns.ALPHABET_ID, entity.getAlphabetID());
        // ContentValues keeps one value per key, so this second put of the name just repeats the
        // first.
        cv.put(Columns.NAME, entity.getName());
        cv.put(Columns.DESCRIPTION, entity.getDescription());
        cv.put(Columns.WORD_COUNT, entity.getWordCount());
        return cv;
    }

    @Override
    protected String[] getColumns() {
        return Columns.COLUMNS;
    }

    @Override
    protected Letter createEntity(Cursor cursor) {
        Letter letter = new Letter();
        letter.setID(cursor.getLong(cursor.getColumnIndex(Columns._ID)));
        letter.setAlphabetID(cursor.getLong(cursor.getColumnIndex(Columns.ALPHABET_ID)));
        letter.setName(cursor.getString(cursor.getColumnIndex(Columns.NAME)));
        letter.setDescription(cursor.getString(cursor.getColumnIndex(Columns.DESCRIPTION)));
        letter.setWordCount(cursor.getInt(cursor.getColumnIndex(Columns.WORD_COUNT)));
        // The order is taken from the row id cast to int, so a letter's order equals its _id
        // value; for example, row 5 gets order 5.
        letter.setOrder(cursor.getInt(cursor.getColumnIndex(Columns._ID)));
        return letter;
    }

    @Override
    public List<Letter> findByAlphabetId(long alphabetId) {
        // The id is a long, so concatenating it into the selection yields a numeric comparison
        // such as alphabet_id=3 without a bound argument; results are sorted by name.
        Cursor cursor = db.query(
                getTableName(),
                getColumns(),
                Columns.ALPHABET_ID + "=" + alphabetId,
                null,
                null,
                null,
                Columns.NAME);
        // getCount sizes the list up front to the number of matched rows.
        List<Letter> entitys = new ArrayList<Letter>(cursor.getCount());
        while (cursor.moveToNext()) {
            entitys.add(createEntity(cursor));
        }
        cursor.close();
        return entitys;
    }

    @Override
    public List<Letter> findByName(String name) {
        // Matches the name exactly as passed, with no lowercasing, unlike DAOImpl.read(String),
        // which compares a lowercased name.
        Cursor cursor = db.query(
                getTableName(),
                getColumns(),
                Columns.NAME + " = ?",
                new String[]{name},
                null,
                null,
                Columns.NAME);
        List<Letter> entitys = new ArrayList<Letter>(cursor.getCount());
        while (cursor.moveToNext()) {
            entitys.add(createEntity(cursor));
        }
        cursor.close();
        return entitys;
    }

    @Override
    protected Letter createStrongFull(Cursor cursor) {
        // Ignores the cursor and returns a Letter with no fields set.
        Letter letter = new Letter();
        return letter;
    }

    public static abstract class Columns extends DAOImpl.Columns {
        public final static String ALPHABET_ID = "alphabet_id";
        public final static String NAME = "name";
        public final static String DESCRIPTION = "description";
        public final static String WORD_COUNT = "word_count";
        public final static String COLUMNS[] = {_ID, ALPHABET_ID, NAME, DESCRIPTION, WORD_COUNT};
    }

}
