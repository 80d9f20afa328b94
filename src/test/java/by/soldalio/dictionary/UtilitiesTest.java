/*
 * Exercises the app's utilities under Robolectric. WordsGenerator is checked for its XML file,
 * Unzipper for unpacking the bundled database, and DialogUtil for showing, updating and closing
 * its progress, question and info dialogs. MyAdapter is checked for the row it builds for each
 * kind of Model. Each dialog's buttons feed one shared list through answer(), so the final check
 * proves which listeners fired and in what order.
 */
package by.soldalio.dictionary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.soldalio.dictionary.dao.sql.db.DataBaseHelper;
import by.soldalio.dictionary.util.DialogUtil;
import by.soldalio.dictionary.util.PathUtil;
import by.soldalio.dictionary.util.Unzipper;
import by.soldalio.dictionary.util.WordsGenerator;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tafsir.mimpi.R;

import static by.soldalio.dictionary.Launcher.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void wordsGeneratorWrites550WordsForEveryLetter() throws Exception {
		DataBaseHelper.init(context());
		WordsGenerator.generate(context());
		String xml = new String(Files.readAllBytes(new File(context().getExternalFilesDir(null), "dictionaryGen.xml").toPath()), "UTF-8");
		assertTrue(xml.startsWith("<dictionary name=\"StubName\">"));
		// Splitting on the tag yields one more piece than there are tags: "a<word name=b<word
		// name=c" gives 3 pieces, so 2 words; 26 letters times 550 gives 14300.
		assertEquals(26 * 550, xml.split("<word name=").length - 1);
		// Names are a letter followed by an index from 0 to 549, so A0 is the first and Z549 the
		// last.
		assertTrue(xml.contains("<word name=\"A0\">") && xml.contains("<word name=\"Z549\">"));
	}

	@Test
	public void unzipperUnpacksTheBundledDictionaryIntoTheDatabasesFolder() throws Exception {
		Unzipper.unzip(context(), PathUtil.getDBZipFilePath(), PathUtil.getDBFolderPath(context()));
		InputStream asset = context().getAssets().open(DataBaseHelper.DB_NAME);
		// available() gives the size of the asset, and the next assertion checks that a single
		// read filled the whole buffer.
		byte[] bundled = new byte[asset.available()];
		assertEquals(bundled.length, asset.read(bundled));
		// The unpacked file must equal the asset byte for byte.
		assertArrayEquals(bundled, Files.readAllBytes(new File(PathUtil.getDBFilePath(context())).toPath()));
	}

	@Test
	public void dialogUtilShowsProgressInfoAndQuestionDialogs() throws Exception {
		RootDictionaryActivity root = (RootDictionaryActivity) Launcher.start();
		final ArrayList<String> answers = new ArrayList<String>();
		DialogUtil.showProgressDialog(root, R.string.app_name, R.string.loading, answer(answers, "cancel"));
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(root.getString(R.string.app_name), shadowOf(progress).getTitle().toString());
		// No dialog is passed in, so the message goes to the progress dialog DialogUtil showed
		// last.
		DialogUtil.setMessageProgressDialog("50%");
		assertEquals("50%", shadowOf(progress).getMessage().toString());
		// The negative button runs the "cancel" listener given at creation.
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		DialogUtil.cancelProgressDialog();

		// Title 0 and two listeners: "ok" for the positive button, "no" for the negative one.
		DialogUtil.showQuestionDialog(root, 0, R.string.not_found, answer(answers, "ok"), answer(answers, "no"));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(root.getString(R.string.not_found), shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		DialogUtil.showInfoDialog(root, "Selesai");
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Selesai", shadowOf(info).getMessage().toString());
		DialogUtil.cancelInfoDialog();
		Launcher.idle();
		// idle lets the dismissals run; after it, no dialog may still be showing.
		assertFalse(progress.isShowing() || question.isShowing() || info.isShowing());
		// Exactly "cancel" and then "no": the "ok" listener never ran.
		assertEquals(Arrays.asList("cancel", "no"), answers);
	}

	@Test
	public void myAdapterInflatesARowForEachKindOfModel() {
		// Each model sets one flag or constructor form, so each of the seven positions takes a
		// different branch of getView.
		Model header = new Model("<b>Primbon</b>", false);
		Model back = new Model("", false);
		back.back = true;
		Model backToAlphabet = new Model("", false);
		backToAlphabet.back_a = true;
		Model notFound = new Model("", false);
		notFound.not_found = true;
		Model chapterText = new Model("Air yang jernih.", 1, 2);
		chapterText.chapter = "Primbon";
		MyAdapter adapter = new MyAdapter(context(), new ArrayList<Model>(Arrays.asList(header, back, backToAlphabet,
				notFound, new Model("", true), chapterText, new Model("Air", "5", 1))));
		ViewGroup parent = new FrameLayout(context());

		// The header's HTML markup is rendered, so the text keeps "Primbon" without the tags.
		assertEquals("Primbon", text(adapter.getView(0, null, parent), R.id.header));
		TextView backRow = (TextView) adapter.getView(1, null, parent).findViewById(R.id.header);
		assertEquals(context().getString(R.string.back), backRow.getText().toString());
		assertTrue((backRow.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		assertEquals(context().getString(R.string.back_alphabet), text(adapter.getView(2, null, parent), R.id.header));
		assertEquals(context().getString(R.string.not_found), ((TextView) adapter.getView(3, null, parent)).getText().toString());
		assertTrue(adapter.getView(4, null, parent) instanceof ProgressBar);
		// A chapter text row joins the chapter, the two numbers as "1:2" and the text.
		assertEquals("Primbon 1:2 Air yang jernih.", text(adapter.getView(5, null, parent), R.id.item_text));
		View row = adapter.getView(6, null, parent);
		assertEquals("Air", text(row, R.id.item_title));
		assertEquals("5", text(row, R.id.item_counter));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Each click records this listener's name in the shared list, in the order the buttons are
	 * pressed.
	 */
	private static DialogInterface.OnClickListener answer(final ArrayList<String> answers, final String name) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				answers.add(name);
			}
		};
	}
}
