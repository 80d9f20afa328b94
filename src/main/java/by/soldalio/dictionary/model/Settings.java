/*
 * Holds the app's text-size choice and a flag that records a successful copy, as a lazily created
 * single instance stored in its own private SharedPreferences file. restore loads both values and
 * falls back to NORMAL and false. setTextSize and clear save at once, while setSuccessCopy only
 * changes memory and needs a later save.
 */
package by.soldalio.dictionary.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

    /**
     * Stays null until restore, clear or setTextSize runs; save calls toString on it, so one of
     * those must come first.
     */
    private TextSize textSize;
    private boolean successCopy = false;
    private static Settings INSTANCE;

    private Settings(){
    }

    public static Settings getInstance(){
        if(INSTANCE == null){
            synchronized (Settings.class) {
                if(INSTANCE == null){
                    INSTANCE = new Settings();
                }
            }
        }
        return INSTANCE;
    }

    public void save(Context cnxt) {
        SharedPreferences preferences = cnxt.getSharedPreferences(Param.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Param.PARAMETER_TEXT_SIZE, textSize.toString());
        editor.putBoolean(Param.PARAMETER_SUCCESS_COPY_DB, successCopy);
        editor.commit();
    }

    public void clear(Context cnxt) {
        // setTextSize already saves here; the final save also stores the reset flag.
        setTextSize(cnxt, TextSize.NORMAL);
        setSuccessCopy(false);
        save(cnxt);
    }

    public void restore(Context cnxt) {
        SharedPreferences preferences = cnxt.getSharedPreferences(Param.PREF_NAME, Context.MODE_PRIVATE);
        textSize = TextSize.toTextSize(preferences.getString(Param.PARAMETER_TEXT_SIZE, TextSize.NORMAL.toString()));
        successCopy = preferences.getBoolean(Param.PARAMETER_SUCCESS_COPY_DB, false);
    }

    public TextSize getTextSize() {
        return textSize;
    }

    public void setTextSize(Context cnxt, TextSize textSize) {
        this.textSize = textSize;
        save(cnxt);
    }

    public boolean isSuccessCopy() {
        return successCopy;
    }

    public void setSuccessCopy(boolean successCopy) {
        this.successCopy = successCopy;
    }

    public enum TextSize {
        SMALL, NORMAL, LARGE;
        /**
         * Matches the exact constant name: "LARGE" gives LARGE, while "large", an unknown name or
         * null makes valueOf throw, and the result is NORMAL.
         */
        public static TextSize toTextSize(String value) {
            TextSize textSize;
            try {
                textSize = valueOf(value);
            } catch (Exception ex) {
                textSize = TextSize.NORMAL;
            }
            return textSize;
        }
    }

    private static class Param {
        public static final String PARAMETER_TEXT_SIZE = "text_size";
        public static final String PARAMETER_SUCCESS_COPY_DB = "success_copy";
        public static final String PREF_NAME = Param.class.getName() + "_preference";
    }
}
