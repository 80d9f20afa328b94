/*
 * Copies every entry of a zip archive from the app's assets into a target folder. Directories are
 * created as they appear, and files are streamed in 4 KB chunks.
 */
package by.soldalio.dictionary.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzipper {

	private static final int BUFFER_SIZE = 4096;//4Kb
	
	public static void unzip(Context context, String fileToZip , String targetLocation) throws Exception {
		createIfNotExistDir(targetLocation);
		InputStream fin = context.getAssets().open(fileToZip);
		ZipInputStream zin = new ZipInputStream(fin);
		ZipEntry ze = null;
		while ((ze = zin.getNextEntry()) != null) {
			if(ze.isDirectory()) {
				// Directory entries only create folders. File entries assume that their parent
				// folder already exists.
				createIfNotExistDir(targetLocation + "/" + ze.getName());
				continue;
			}
			// The entry name is appended as given, so nested names such as "a/b.db" land in
			// matching subfolders.
			FileOutputStream fout = new FileOutputStream(targetLocation + "/" + ze.getName());
			byte[] buffer = new byte[BUFFER_SIZE];
			
			while (true) {
				// Once the current entry's data is exhausted, read returns -1. It does not read on
				// into the next entry.
				int count = zin.read(buffer, 0, BUFFER_SIZE);
				if (count == -1) {
					break;
				}
				fout.write(buffer, 0, count);
			}
			zin.closeEntry();
			fout.close();
		}
		zin.close();
		File zipFile = new File(fileToZip);
		zipFile.delete();
	}
	
	private static void createIfNotExistDir(String dirPath){
		File dir = new File(dirPath);
		if(!(dir.exists() && dir.isDirectory())) {
			dir.mkdirs();
		}
	}
}
