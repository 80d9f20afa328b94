/*
 * Keeps the dictionary's SQLite database as a prebuilt asset file that is copied into app storage
 * instead of being built with SQL. init resolves the target directory and copies the asset in 10
 * KB chunks, recording in Settings whether the copy finished so that a finished copy is not
 * repeated. The open methods check that the file exists and open it directly by path; if it is
 * missing they return null and send the user to LoadActivity. DB_PATH, copyFlag and running are
 * static, so every helper and caller shares them, and cancelInit can stop a copy that is running
 * elsewhere.
 */
package by.soldalio.dictionary.dao.sql.db;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import by.soldalio.dictionary.LoadActivity;
import by.soldalio.dictionary.exception.NotEnoughFreeSpaceException;
import by.soldalio.dictionary.model.Settings;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Reset to false when a copy starts and set true only after the copy loop ends without
     * cancellation.
     */
    public static boolean copyFlag = false;

    // Directory holding the database file, resolved by initPath
    public static String DB_PATH = null;

    public static final String DB_NAME = "dictionary.sqlite";

    public static final int DATABASE_VERSION = 1;

    private Context context;
    private static DataBaseHelper sInstance;
    /**
     * True while copyDataBase is copying; cancelInit clears it, which ends the loop early and
     * marks the copy as failed.
     */
    private static boolean running = false;

    /**
     * Lazily creates one shared helper that keeps the context of the first call; contexts passed
     * on later calls are ignored.
     */
    public static DataBaseHelper getInstance(Context context){
        if(sInstance == null){
            sInstance= new DataBaseHelper(context);
        }
        return sInstance;
    }

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
        // DB_PATH is static, so the directory is resolved once and later helpers reuse it.
        if (this.context != null && DB_PATH == null) {
            initPath(this.context);
        }
    }

    public static boolean existDatabase(Context context) {
        File file = new File(getDbPath(context));
        return file.exists();
    }

    /**
     * Left empty: the tables come with the copied asset file, and the open methods below bypass
     * this helper's create and upgrade path.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Prefers the app's external files directory when storage is mounted and that directory is
     * available, and falls back to internal files; either way the result is that directory plus
     * "/databases".
     */
    public static void initPath(Context context) {
        String sdPath = null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (context.getExternalFilesDir(null) != null) {
                sdPath = context.getExternalFilesDir(null).getPath();
            } else {
                sdPath = context.getFilesDir().getPath();
            }
        } else {
            sdPath = context.getFilesDir().getPath();
        }
        if (sdPath == null) {
            throw new IllegalStateException("Not init db path");
        }
        DB_PATH = sdPath + "/databases";
    }

    /**
     * The only place the asset is copied, so it must run before any open method; any copy failure
     * surfaces as NotEnoughFreeSpaceException.
     */
    public static void init(Context context) throws NotEnoughFreeSpaceException {
        initPath(context);
        copyDataBase(context);
    }

    private static String getDbPath(Context context) {
        if(DB_PATH == null) {
            initPath(context);
            return DB_PATH + File.separator + DB_NAME;
        } else {
            return DB_PATH + File.separator + DB_NAME;
        }
    }

    /**
     * Opens the file with SQLiteDatabase.openDatabase and read-write flags rather than through
     * SQLiteOpenHelper, so onCreate and onUpgrade never run; returns null after redirecting when
     * the file is missing, which callers must handle.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase database = null;
        if (!existDatabase(this.context)) {
            toLoadActivity();
        } else {
            database = SQLiteDatabase.openDatabase(getDbPath(context), null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /**
     * Only acts when the context is an Activity: it finishes that activity without animation and
     * starts LoadActivity in a cleared task; for any other context the intent is built but never
     * started.
     */
    public void toLoadActivity() {
        Intent i = new Intent(this.context,LoadActivity.class);
        if (this.context instanceof Activity) {
            ((Activity) this.context).finish();
            ((Activity) this.context).overridePendingTransition(0, 0);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (this.context instanceof Activity) {
            ((Activity) this.context).startActivity(i);
        }
    }

    public SQLiteDatabase getReadOnlyDatabase() {
        SQLiteDatabase database = null;
        if (!existDatabase(context)) {
            toLoadActivity();
        } else {
            database = SQLiteDatabase.openDatabase(getDbPath(context), null,
                    SQLiteDatabase.OPEN_READONLY);
        }
        return database;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database = null;
        if (!existDatabase(context)) {
            toLoadActivity();
        } else {
            database = SQLiteDatabase.openDatabase(getDbPath(context), null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /**
     * Skipped entirely when Settings already records a successful copy. Otherwise the flag is
     * saved as false before any bytes are written and any partial file is deleted, so a crash
     * mid-copy forces a fresh copy on the next init.
     */
    private static void copyDataBase(Context context) throws NotEnoughFreeSpaceException {
        Settings settings = Settings.getInstance();
        settings.restore(context);
        if (!settings.isSuccessCopy()) {
            DataBaseHelper.copyFlag = false;
            settings.setSuccessCopy(false);
            settings.save(context);
            File file = new File(getDbPath(context));
            if (file.exists()) {
                file.delete();
            }
            running = true;
            InputStream mInput = null;
            OutputStream mOutput = null;
            try {
            //Open your local db as the input stream
                mInput = context.getApplicationContext().getAssets().open(DB_NAME);

                //Open the empty db as the output stream
                String outFileName = getDbPath(context);

                // FileOutputStream cannot create the databases directory itself.
                new File(DB_PATH).mkdir();

                mOutput = new FileOutputStream(outFileName);

                //transfer bytes from the input file to the output file
                byte[] mBuffer = new byte[10 * 1024];
                int mLength;
                // Stops at end of stream, on a zero-length read, or as soon as cancelInit clears
                // running.
                while (((mLength = mInput.read(mBuffer)) > 0) && running) {
                    mOutput.write(mBuffer, 0, mLength);
                }

                //Close the streams
                mOutput.flush();
                mOutput.close();
                mInput.close();
                copyFlag = true;
                settings.setSuccessCopy(true);
                // A cancelled copy leaves a partial file, so success is withdrawn and the next
                // init copies again.
                if (!running) {
                    copyFlag = false;
                    settings.setSuccessCopy(false);
                }
                settings.save(context);
            } catch (Exception e) {
                // Every exception type ends here: the streams are closed quietly, failure is
                // saved, and NotEnoughFreeSpaceException is thrown whatever the cause.
                close(mOutput);
                close(mInput);
                settings.setSuccessCopy(false);
                settings.save(context);
                if (e.getClass().equals(IOException.class)) {
                    throw new NotEnoughFreeSpaceException();
                }
                throw new NotEnoughFreeSpaceException();
            }
            running = false;
        }
    }

    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    public static void cancelInit() {
        running = false;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Lines are joined with no separator and then split on ';', so every statement must end with
     * ';', and a line break between two words would join them. For example, "DELETE FROM a;" and
     * "DELETE FROM b;" on two lines become "DELETE FROM a;DELETE FROM b;", which runs as two
     * statements because split drops the trailing empty piece. A ';' inside a string literal would
     * split that statement.
     */
    private void makeScript(SQLiteDatabase db, String url) throws IOException {
        Scanner sc = new Scanner(context.getAssets().open(url));
        StringBuilder query = new StringBuilder();
        while (sc.hasNextLine()) {
            query.append(sc.nextLine());
        }
        sc.close();
        String[] queries = query.toString().split(";");
        for (String string : queries) {
            db.execSQL(string);
        }
    }

    /**
     * Runs the asset script against the writable connection with no transaction; a failure to read
     * the script is rethrown as IllegalStateException.
     */
    public void clearData() {
        try {
            makeScript(getWritableDatabase(), "sql/delete_data_from_tables.sql");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

}
