/*
 * Stores and searches dictionary words in SQLite, turning each Word into a row of the columns
 * declared in the nested Columns class and back. The overridden hooks supply the superclass with
 * the table name, the column list, a row-to-entity builder and the ContentValues. Searches match
 * rows on the lowercase first letter plus a LIKE prefix on the lowercased name, ordered by that
 * lowercase name. startSearch streams matches to a listener in batches and checks a static flag
 * between rows, so a stopSearch call ends delivery early. findByPref and getCountByPref return
 * their results directly.
 */
package by.soldalio.dictionary.dao.sql;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.soldalio.dictionary.dao.WordDAO;
import by.soldalio.dictionary.model.dao.Word;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordDAOImpl extends DAOImpl<Word> implements WordDAO {

    public static final String TABLE_NAME = "words";
    /**
     * This flag is static, so every instance shares it. startSearch sets it before querying and
     * the read loop stops once stopSearch clears it, so clearing it through any instance halts a
     * search running through another.
     */
    private static boolean runFlag = false;

    public WordDAOImpl(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected ContentValues getContentValues(Word entity) {
        ContentValues cv = new ContentValues();
        cv.put(Columns.NAME, entity.getName());
        cv.put(Columns.DICT_ID, entity.getDictionaryID());
        cv.put(Columns.NAME, entity.getName());
        cv.put(Columns.DESCRIPTION, entity.getDescription());
        // The lowercase name and first letter are stored in advance because every search filters
        // on them; for example "Apple" becomes "apple" and "a". substring(0, 1) needs a non-empty
        // name and throws StringIndexOutOfBoundsException on an empty one.
        cv.put(Columns.NAME_LOWER, entity.getName().toLowerCase());
        cv.put(Columns.FIRST_LETTER, entity.getName().substring(0, 1).toLowerCase());
        return cv;
    }

    @Override
    protected String[] getColumns() {
        return Columns.COLUMNS;
    }

    @Override
    protected Word createEntity(Cursor cursor) {
        Word word = new Word();
        // getColumnIndex gives -1 for an absent column, so the cursor must have been queried with
        // Columns.COLUMNS, which includes the description read below.
        word.setID(cursor.getLong(cursor.getColumnIndex(Columns._ID)));
        word.setDictionaryID(cursor.getLong(cursor.getColumnIndex(Columns.DICT_ID)));
        word.setName(cursor.getString(cursor.getColumnIndex(Columns.NAME)));
        word.setDescription(cursor.getString(cursor.getColumnIndex(Columns.DESCRIPTION)));
        return word;
    }

    /**
     * This lighter builder leaves out the description and fills only the three columns the
     * streamed search needs.
     */
    protected Word createEntityCnt(Cursor cursor) {
        Word word = new Word();
        word.setID(cursor.getLong(cursor.getColumnIndex(Columns._ID)));
        word.setDictionaryID(cursor.getLong(cursor.getColumnIndex(Columns.DICT_ID)));
        word.setName(cursor.getString(cursor.getColumnIndex(Columns.NAME)));
        return word;
    }

    /**
     * Builds a placeholder word with id 0, dictionary 1 and num 1, whose name is the query wrapped
     * in double quotes, so abc becomes "abc".
     */
    protected Word createQueryEntity(String query) {
        Word word = new Word();
        word.setID(0);
        word.setDictionaryID(1L);
        word.num = 1;
        word.setName("\"" + query + "\"");
        return word;
    }

    /**
     * Reads rows shaped like the strongs query (_id, number, num, is_hebrew) and gives them
     * dictionary id 0 to keep them apart from real dictionary rows.
     */
    protected Word createStrong(Cursor cursor) {
        Word word = new Word();
        word.setID(cursor.getLong(cursor.getColumnIndex(Columns._ID)));
        word.setDictionaryID(0);
        word.num = cursor.getInt(cursor.getColumnIndex("num"));
        word.setName(getStrongTitle(cursor.getInt(cursor.getColumnIndex("number")), cursor.getInt(cursor.getColumnIndex("is_hebrew"))));
        return word;
    }

    @Override
    protected Word createStrongFull(Cursor cursor) {
        Word word = new Word();
        word.setID(cursor.getLong(cursor.getColumnIndex(Columns._ID)));
        word.setDictionaryID(0);
        word.setName(getStrongTitle(cursor.getInt(cursor.getColumnIndex("number")), cursor.getInt(cursor.getColumnIndex("is_hebrew"))));
        // Packs three columns into one string as description + "$$num::" + num + "$$nv::" + nv,
        // for example "text$$num::12$$nv::x". StringBuilder appends a null column as the literal
        // "null".
        word.setDescription(new StringBuilder().append(cursor.getString(cursor.getColumnIndex("description"))).append("$$num::").append(cursor.getString(cursor.getColumnIndex("num"))).append("$$nv::").append(cursor.getString(cursor.getColumnIndex("nv"))).toString());
        return word;
    }

    protected String getStrongTitle(int number, int is_hebrew) {
        // Any positive is_hebrew value gives the prefix H and zero or less gives G, so (430, 1)
        // yields "H430" and (430, 0) yields "G430".
        return new StringBuilder().append(is_hebrew > 0 ? "H" : "G").append(Integer.toString(number)).toString();
    }

    public static String removeDiacriticalMarks(String string) {
        // NFD splits an accented letter into its base letter followed by combining marks, and the
        // regex then drops those marks, so "café" becomes "cafe".
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void startSearch(String pref, OnWordParseCompletedListener onWordParseCompletedListener) {
        // The text before normalization is kept so the code can tell whether the input had accents
        // and can match it against the encoded column.
        String realPref = pref;
        pref = removeDiacriticalMarks(pref);
        if (onWordParseCompletedListener == null) {
            throw new IllegalArgumentException();
        }
        // The flag is set before querying so that a stop left over from an earlier search does not
        // suppress this one.
        runFlag = true;

        String prefLower = pref.toLowerCase();
        boolean is_strong = false;

        // An empty prefix produces no listener callback at all.
        if (prefLower.length() != 0) {
            Cursor cursor;
            if (is_strong) {
                String where = "";

                where += " number = ? ";

                String whereArg[] = new String[1];

                whereArg[0] = prefLower;

                String str[] = new String[4];
                str[0] = Columns._ID;
                str[1] = "number";
                str[2] = "num";
                str[3] = "is_hebrew";

                try {
                    cursor = db.query("strongs", str, where, whereArg, null, null, "number");
                } catch (Exception ex) {
                    onWordParseCompletedListener.onParseData(new ArrayList<Word>());
                    stopSearch();
                    return;
                }
            } else {

                // The first-letter equality narrows the rows before the LIKE runs; "Ap" gives
                // first letter "a" and pattern "ap%".
                String where = Columns.FIRST_LETTER + " = ? ";
                // filter
                if (pref.length() > 0) {
                    where += " AND " + Columns.NAME_LOWER + " LIKE ? ";
                }
                String[] whereArg;

                // the original text had diacritics: also match the encoded column
                if (!realPref.equalsIgnoreCase(pref)) {
                    where += " AND name_lower_enc LIKE ? ";
                    // The argument order must follow the placeholder order. For realPref "Café"
                    // and pref "Cafe" the arguments are {"c", "cafe%", "café%"}.
                    if (pref.length() > 0) {
                        whereArg = new String[]{prefLower.substring(0, 1), prefLower + "%", realPref.toLowerCase() + "%"};
                    } else {
                        whereArg = new String[]{prefLower.substring(0, 1), realPref.toLowerCase() + "%"};
                    }
                } else {
                    if (pref.length() > 0) {
                        whereArg = new String[]{prefLower.substring(0, 1), prefLower + "%"};
                    } else {
                        whereArg = new String[]{prefLower.substring(0, 1)};
                    }
                }

                try {
                    // A failed query, for example on a missing table, is reported as one empty
                    // batch, and the flag is cleared.
                    cursor = db.query(getWordTableName(pref), Columns.COLUMNS, where, whereArg, null, null, Columns.NAME_LOWER);
                } catch (Exception ex) {
                    onWordParseCompletedListener.onParseData(new ArrayList<Word>());
                    stopSearch();
                    return;
                }
            }
            // When nothing matched and the prefix contains a space, the listener gets a zero count
            // and one empty batch, and the flag is cleared.
            boolean isSpace = cursor.getCount() == 0 && pref.indexOf(" ") != -1;
            List<Word> entity;
            if (isSpace) {
                onWordParseCompletedListener.onQueryEnd(0);
                entity = new ArrayList<Word>(0);
            } else {
                onWordParseCompletedListener.onQueryEnd(cursor.getCount());
                entity = new ArrayList<Word>(cursor.getCount());
            }
            if (isSpace) {
                onWordParseCompletedListener.onQueryEnd(0);
                entity.clear();
                onWordParseCompletedListener.onParseData(new ArrayList<Word>());
                stopSearch();
                cursor.close();
            } else {
                // results are delivered in batches of 50 until the search is stopped
                while (cursor.moveToNext() && runFlag) {
                    if (is_strong) {
                        entity.add(createStrong(cursor));
                    } else {
                        entity.add(createEntityCnt(cursor));
                    }
                    // Each batch is handed over as a copy so that clearing the working list does
                    // not empty lists the listener already holds.
                    if (entity.size() == 50 && runFlag) {
                        onWordParseCompletedListener.onParseData(new ArrayList<Word>(entity));
                        entity.clear();
                    }
                }
                // The final partial batch is sent only if the search was not stopped, so 120 rows
                // arrive as 50, 50 and 20. A search with no rows still receives one empty batch.
                if (runFlag) {
                    onWordParseCompletedListener.onParseData(new ArrayList<Word>(entity));
                }
                entity.clear();
                cursor.close();
            }
        }
    }

    @Override
    public void stopSearch() {
        runFlag = false;
    }

    public static boolean isInteger(String str) {
        boolean result = false;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty, decimal or
            // out-of-range text, so "12" returns true while "1.5" returns false.
            Integer.parseInt(str);
            result = true;
        } catch (NumberFormatException ex) {
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public List<Word> findByPref(String pref) {
        // Unlike startSearch, this method strips no diacritics, and it builds full entities that
        // include the description.
        String prefLower = pref.toLowerCase();
        List<Word> entity;

        if (prefLower.length() != 0) {
            String where = Columns.FIRST_LETTER + " = ? ";
            // filter
            if (pref.length() > 0) {
                where += " AND " + Columns.NAME_LOWER + " LIKE ? ";
            }
            String[] whereArg;
            if (pref.length() > 0) {
                whereArg = new String[]{prefLower.substring(0, 1), prefLower + "%"};
            } else {
                whereArg = new String[]{prefLower.substring(0, 1)};
            }
            Cursor cursor;
            try {
                cursor = db.query(getWordTableName(pref), Columns.COLUMNS, where, whereArg, null, null, Columns.NAME_LOWER);
            } catch (Exception ex) {
                // A failed query returns an empty mutable list, whereas an empty prefix returns
                // the immutable Collections.emptyList(), which callers must not add to.
                entity = new ArrayList<Word>();
                return entity;
            }

            entity = new ArrayList<Word>(cursor.getCount());
            while (cursor.moveToNext()) {
                entity.add(createEntity(cursor));
            }
            cursor.close();
        } else {
            entity = Collections.emptyList();
        }
        return entity;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public List<Word> findByPref(String pref, int limit) {
        String prefLower = pref.toLowerCase();
        List<Word> entity;

        if (prefLower.length() != 0) {
            Cursor cursor;
            try {
                // The same first-letter and prefix filter is used, with limit passed as the SQL
                // LIMIT text; for example limit 20 keeps at most the first 20 names in lowercase
                // order.
                cursor = db.query(getWordTableName(pref), Columns.COLUMNS, Columns.FIRST_LETTER + " = ? AND " + Columns.NAME_LOWER + " LIKE ? ", new String[]{prefLower.substring(0, 1), prefLower + "%"}, null, null, Columns.NAME_LOWER, Integer.toString(limit));
            } catch (Exception ex) {
                entity = new ArrayList<Word>();
                return entity;
            }

            entity = new ArrayList<Word>(cursor.getCount());
            while (cursor.moveToNext()) {
                entity.add(createEntity(cursor));
            }
            cursor.close();
        } else {
            entity = Collections.emptyList();
        }
        return entity;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int getCountByPref(String pref) {
        int cnt = 0;
        Cursor cursor;
        try {
            // Only the LIKE prefix is applied here, with no first-letter filter; an empty pref
            // gives "%", which counts every row in the table.
            cursor = db.query(getWordTableName(pref), new String[]{"COUNT (*) AS COUNT_PREF"}, Columns.NAME_LOWER + " LIKE ? ", new String[]{pref.toLowerCase() + "%"}, null, null, null);
        } catch (Exception ex) {
            return cnt;
        }
        // The aggregate query yields a single row, so the loop keeps that row's count and cnt
        // stays 0 if no row comes back.
        while (cursor.moveToNext()) {
            cnt = cursor.getInt(cursor.getColumnIndex("COUNT_PREF"));
        }
        cursor.close();
        return cnt;
    }

    /**
     * These are the column names shared by the writes and the queries. COLUMNS fixes the selection
     * every name lookup depends on, and _ID comes from the superclass.
     */
    public static abstract class Columns extends DAOImpl.Columns {
        public final static String DICT_ID = "dict_id";
        public final static String NAME = "name";
        public final static String NAME_LOWER = "name_lower";
        public final static String FIRST_LETTER = "first_letter";
        public final static String DESCRIPTION = "description";
        public final static String COLUMNS[] = {_ID, DICT_ID, NAME, NAME_LOWER, FIRST_LETTER, DESCRIPTION};
    }

}
