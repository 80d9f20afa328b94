/*
 * Generic SQLite data-access base. Subclasses name a table and its columns, and say how an entity
 * becomes ContentValues and how a cursor row becomes an entity; the shared methods here build
 * queries on the stored database handle. Reads walk the cursor and close it before returning, and
 * single-row reads keep the last row matched, or null when none matches. The readStrong methods
 * query the strongs table and build results with createStrongFull instead of createEntity.
 */
package by.soldalio.dictionary.dao.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import by.soldalio.dictionary.dao.DAO;
import by.soldalio.dictionary.model.dao.Entity;

import java.util.ArrayList;
import java.util.List;

public abstract class DAOImpl<T extends Entity> implements DAO<T> {

    protected SQLiteDatabase db;

    public DAOImpl(SQLiteDatabase db) {
        super();
        this.db = db;
    }


    /**
     * Ignores the letter and always names the word table, so every letter-based read hits that one
     * table.
     */
    protected String getWordTableName(String letter) {
        return WordDAOImpl.TABLE_NAME;
    }

    @Override
    public long create(T entity) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is stored
        // on the entity either way.
        long id = db.insert(getTableName(), null, getContentValues(entity));
        entity.setID(id);
        return id;
    }

    @Override
    public T read(long id) {
        Cursor cursor = db.query(getTableName(), getColumns(), Columns._ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);

        T entity = null;
        while (cursor.moveToNext()) {
            entity = createEntity(cursor);
        }
        cursor.close();
        return entity;
    }

    @Override
    public T read(String name) {
        // Looks in the word table rather than getTableName, matching the lowercased name against
        // the lowercase-name column, so "Abba" is compared as "abba".
        Cursor cursor = db.query(getWordTableName(name), getColumns(), WordDAOImpl.Columns.NAME_LOWER + " = ?", new String[]{name.toLowerCase()}, null, null, null);

        T entity = null;
        while (cursor.moveToNext()) {
            entity = createEntity(cursor);
        }
        cursor.close();
        return entity;
    }

    @Override
    public T readStrong(String code) {
        // a leading "H" marks a Hebrew entry, anything else is Greek
        int is_hebrew = 0;
        // The code must be non-empty, since charAt(0) throws otherwise.
        String fletter = String.valueOf(code.charAt(0));
        if (fletter.equalsIgnoreCase("H")) {
            is_hebrew = 1;
        }
        // Removes every occurrence of the first character, not just the leading one: "H430" gives
        // s = "430" with is_hebrew 1, and "G2316" gives "2316" with is_hebrew 0.
        String s = code.replace(fletter, "");

        String str[] = new String[6];
        str[0] = Columns._ID;
        str[1] = "number";
        str[2] = "description";
        str[3] = "num";
        str[4] = "nv";
        str[5] = "is_hebrew";

        Cursor cursor = db.query("strongs", str, "number = ? AND is_hebrew = ? ", new String[]{s.toLowerCase(), Integer.toString(is_hebrew)}, null, null, null);

        T entity = null;
        while (cursor.moveToNext()) {
            entity = createStrongFull(cursor);
        }
        cursor.close();
        return entity;
    }

    @Override
    public T readStrong(long id, String letter) {
        String str[] = new String[6];
        str[0] = Columns._ID;
        str[1] = "number";
        str[2] = "description";
        str[3] = "num";
        str[4] = "nv";
        str[5] = "is_hebrew";

        // The letter argument is not used; rows are found by id alone.
        Cursor cursor = db.query("strongs", str, Columns._ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);

        T entity = null;
        while (cursor.moveToNext()) {
            entity = createStrongFull(cursor);
        }
        cursor.close();
        return entity;
    }

    @Override
    public T read(long id, String letter) {
        Cursor cursor = db.query(getWordTableName(letter), getColumns(), Columns._ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);

        T entity = null;
        while (cursor.moveToNext()) {
            entity = createEntity(cursor);
        }
        cursor.close();
        return entity;
    }

    /**
     * Builds a placeholder list for an IN clause: size 3 first gives ",?,?,?", and dropping the
     * first comma yields "?,?,?"; size 0 gives an empty string.
     */
    protected String makeMultipleRestriction(int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; ++i) {
            sb.append(",").append("?");
        }
        return sb.toString().replaceFirst(",", "");
    }

    @Override
    public void update(T entity) {
        db.update(getTableName(), getContentValues(entity), Columns._ID + " = ? ", new String[]{String.valueOf(entity.getID())});
    }

    @Override
    public void delete(long id) {
        db.delete(getTableName(), Columns._ID + " = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public void deleteAll() {
        // A null where clause makes SQLite delete every row of the table.
        db.delete(getTableName(), null, null);
    }


    @Override
    public List<T> readAll() {
        Cursor cursor = db.query(getTableName(), getColumns(), null, null, null, null, null);
        List<T> entity = new ArrayList<T>(cursor.getCount());
        while (cursor.moveToNext()) {
            entity.add(createEntity(cursor));
        }
        cursor.close();
        return entity;
    }

    protected abstract String getTableName();

    protected abstract ContentValues getContentValues(T entity);

    protected abstract String[] getColumns();

    protected abstract T createEntity(Cursor cursor);

    protected abstract T createStrongFull(Cursor cursor);

    public static abstract class Columns implements BaseColumns {
    }


}
