package by.soldalio.dictionary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tafsir.mimpi.R;

// The app's start, run by the README's start command; not a test (no assertions, and the test run leaves it out).
// Starts the manifest's launcher activity as Android would, follows the activity that it opens,
// prints what that screen shows and draws it into target/screen.png.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The cast fails unless the launcher activity leads to a RootDictionaryActivity.
		RootDictionaryActivity root = (RootDictionaryActivity) Launcher.start();
		System.out.println("Screen: " + root.getClass().getName());
		System.out.println("Title: " + root.getSupportActionBar().getTitle());
		SearchView.SearchAutoComplete search = (SearchView.SearchAutoComplete) root.getSearchView()
				.findViewById(R.id.search_src_text);
		System.out.println("Search box: " + search.getHint());
		System.out.println("Letters (greyed ones in brackets):");
		ViewGroup grid = (ViewGroup) root.findViewById(R.id.dictionaryLinearLayout);
		for (int row = 0; row < grid.getChildCount(); row++) {
			ViewGroup line = (ViewGroup) grid.getChildAt(row);
			StringBuilder letters = new StringBuilder();
			for (int i = 0; i < line.getChildCount(); i++) {
				TextView cell = (TextView) line.getChildAt(i);
				// Only visible cells count. Clickable letters print plain, and the rest print in
				// brackets.
				if (cell.getVisibility() == View.VISIBLE) {
					letters.append(cell.isClickable() ? " " + cell.getText() + " " : "(" + cell.getText() + ")");
				}
			}
			System.out.println("  " + letters);
		}

		View screen = root.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target folder must exist relative to the working directory, or FileOutputStream
		// throws.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless, so the quality value 100 has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture of the screen: target/screen.png");
	}
}
