/*
 * Builds the paths of the bundled dictionary archive and of the unpacked database.
 */
package by.soldalio.dictionary.util;

import android.content.Context;

public class PathUtil {

	/**
	 * The path is relative to the APK assets, not the file system, because Unzipper opens it
	 * through AssetManager.
	 */
	public static String getDBZipFilePath(){
		return "dictionaries" + "/" + "dictionary.zip";
	}
	
	/**
	 * Resolves under the app-specific external files directory, inside its "databases" folder.
	 */
	public static String getDBFilePath(Context context){
		return context.getExternalFilesDir(null) + "/databases/" + "dictionary.sqlite";
	}
	
	public static String getDBFolderPath(Context context){
		return context.getExternalFilesDir(null) + "/databases/";
	}
}
