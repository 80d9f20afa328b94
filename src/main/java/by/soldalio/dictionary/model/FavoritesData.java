/*
 * Keeps a process-wide map from word name to word ID, held as a decimal string, and mirrors it
 * into private SharedPreferences as one JSON text. Each add, remove and clear changes the map and
 * then saves it at once. The list and prefix queries restore from storage first and return
 * Favorite lists sorted by Favorite.FavoritesComparator. Restoring merges stored entries into the
 * map rather than replacing it. isFavorite reads only memory, so a restore or a change should come
 * before it.
 */
package by.soldalio.dictionary.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesData {

    /**
     * The key is the word name, so one word maps to at most one ID, and adding the same name again
     * replaces its ID.
     */
    private Map<String, String> favoritesMap = new HashMap<String, String>();
    private static FavoritesData INSTANCE;

    private FavoritesData(){
    }

    public static FavoritesData getInstance(){
        if(INSTANCE == null){
            synchronized (FavoritesData.class) {
                if(INSTANCE == null){
                    INSTANCE = new FavoritesData();
                }
            }
        }
        return INSTANCE;
    }

    public void save(Context cnxt) {
        SharedPreferences preferences = cnxt.getSharedPreferences(Param.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Param.PARAMETER_FAVORITES, getFavoritesMapString());
        editor.commit();
    }

    public void clear(Context cnxt) {
        favoritesMap = new HashMap<String, String>();
        save(cnxt);
    }

    public void restore(Context cnxt) {
        SharedPreferences preferences = cnxt.getSharedPreferences(Param.PREF_NAME, Context.MODE_PRIVATE);
        // When nothing is stored, the default empty text is not a JSON array, so the JSONArray
        // constructor throws inside restoreFavoritesMap and the map keeps its current entries.
        restoreFavoritesMap(preferences.getString(Param.PARAMETER_FAVORITES, ""));
    }

    /**
     * Encodes each entry as its own one-key object, so cat mapped to 12 becomes [{"cat":"12"}],
     * and the array order follows HashMap iteration.
     */
    private String getFavoritesMapString(){
        JSONArray favorites = new JSONArray();
        Set<Map.Entry<String,String>> entries = favoritesMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            JSONObject favorite = new JSONObject();
            try {
                favorite.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            favorites.put(favorite);
        }
        return favorites.toString();
    }

    /**
     * Reads the array written by getFavoritesMapString and copies every key of every object into
     * the map; stored keys overwrite current ones, and keys absent from storage stay.
     */
    private void restoreFavoritesMap(String arrayJSON){
        try {
            JSONArray favorites = new JSONArray(arrayJSON);
            for(int i = 0; i < favorites.length(); i++){
                JSONObject favorite = favorites.getJSONObject(i);
                Iterator<String> iter = favorite.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = "";
                    try {
                        value = (String)favorite.get(key);
                    } catch (JSONException e) {
                        //skip
                    }
                    favoritesMap.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void add(Context cnxt, String wordName, long id){
        // The ID is kept as text, so 42 becomes "42", and Long.parseLong turns it back into a
        // number when lists are built.
        favoritesMap.put(wordName, id + "");
        save(cnxt);
    }

    public void add(Context cnxt, Favorite favorite){
        favoritesMap.put(favorite.getWordName(), favorite.getWordId() + "");
        save(cnxt);
    }

    public void remove(Context cnxt, String wordName){
        favoritesMap.remove(wordName);
        save(cnxt);
    }

    public void remove(Context cnxt, Favorite favorite){
        favoritesMap.remove(favorite.getWordName());
        save(cnxt);
    }

    public boolean isFavorite(String wordName){
        return favoritesMap.containsKey(wordName);
    }

    public List<Favorite> getFavoritesList(Context cnxt){
        // Restoring first merges in entries saved by earlier runs before the list is built.
        restore(cnxt);
        List<Favorite> favorites = new ArrayList<Favorite>();
        Set<Map.Entry<String,String>> entries = favoritesMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            Favorite favorite = new Favorite();
            favorite.setWordName(entry.getKey());
            favorite.setWordId(Long.parseLong(entry.getValue()));
            favorites.add(favorite);
        }
        Collections.sort(favorites, Favorite.FavoritesComparator);
        return favorites;
    }

    public List<Favorite> findByPref(Context cnxt, String pref){
        restore(cnxt);
        List<Favorite> favorites = new ArrayList<Favorite>();
        Set<Map.Entry<String,String>> entries = favoritesMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            // This is a case-insensitive prefix test: pref "Ca" matches "cat" and "CAR" but not
            // "scat", and an empty pref matches every entry.
            if(entry.getKey().toLowerCase().startsWith(pref.toLowerCase())) {
                Favorite favorite = new Favorite();
                favorite.setWordName(entry.getKey());
                favorite.setWordId(Long.parseLong(entry.getValue()));
                favorites.add(favorite);
            }
        }
        Collections.sort(favorites, Favorite.FavoritesComparator);
        return favorites;
    }

    private static class Param {
        public static final String PARAMETER_FAVORITES = "favorites";
        /**
         * getName of a nested class includes the outer class name, giving
         * "by.soldalio.dictionary.model.FavoritesData$Param_preference", so this preferences file
         * is separate from the one Settings uses.
         */
        public static final String PREF_NAME = Param.class.getName() + "_preference";
    }
}
