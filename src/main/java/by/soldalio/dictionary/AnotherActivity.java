/*
 * Shows chosen passages of a chapter in a modal dialog, using the chapter, chapter number,
 * positions and title word read from the query parameters of the launching intent's data URI.
 * onCreate stores those parameters and calls showMyDialog. showMyDialog builds the dialog only
 * while the dialog field is null, so the later calls from onResume and onRestart do nothing once
 * it exists. getTexts fills the dialog body from the texts table through the shared DataBaseHelper
 * instance. Pressing OK, cancelling or pressing back finishes the activity.
 */
package by.soldalio.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.dictionary.dao.sql.db.DataBaseHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

import tafsir.mimpi.R;

public class AnotherActivity extends Activity {

	private TextView descriptionTextView;
	String chapter, chapter_num, positions, rword;
	private AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Later code calls length() on positions and rword, so both parameters need to be present
		// in the URI.
		Uri d = getIntent().getData();
		chapter = d.getQueryParameter("chapter");
		chapter_num = d.getQueryParameter("chapter_num");
		positions = d.getQueryParameter("positions");
		rword = d.getQueryParameter("rword");
		showMyDialog();
	}
	
	@Override
	protected void onResume() {
		showMyDialog();
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		showMyDialog();
		super.onRestart();
	}

	DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();
			finish();
		}
	};

	public void showMyDialog() {
		// onCreate, onResume and onRestart all reach this point, so this guard keeps them from
		// building a second dialog.
		if (dialog==null) {
		String texts = getTexts(chapter, chapter_num, positions);
		View v = getLayoutInflater().inflate(R.layout.another, null);
		AlertDialog.Builder builder =  new AlertDialog.Builder(this);
		descriptionTextView = (TextView) v.findViewById(R.id.textView1);
		descriptionTextView.setText(Html.fromHtml(texts));
	    Rect displayRectangle = new Rect();
	    Window window = getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		builder.setView(v);
		String title = chapter + " " + chapter_num;
		// With chapter "A", chapter_num "2" and positions "5,7", the title becomes "A 2:5,7". With
		// empty positions it is just "A 2".
		if (positions.length()>0) {
			title += ":"+positions;
		}
		// A title word shorter than eight characters gives way to the reference. For example,
		// "word" (4 characters) is replaced by "A 2:5,7".
		if (rword.length()<8) rword=title;
		dialog = builder
		        .setTitle(rword)
		        .setPositiveButton("OK", okClickListener )
		        .setCancelable(true)
		        .setOnCancelListener(new DialogInterface.OnCancelListener() {
		            @Override
		            public void onCancel(DialogInterface dialogInterface) {
		                finish();
		            }
		        })
		        .create();    
		dialog.show();
		// The listener returns true for every key, not only back, so the dialog consumes all key
		// events.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		      if (keyCode == KeyEvent.KEYCODE_BACK) {
		        finish();
		        dialog.dismiss();
		      }
		      return true;
		    }
		  });
		}
	}

	// Loads the requested texts of a chapter as HTML paragraphs
	public String getTexts(String chapter, String chapterNum, String positions) {
		// Builds a parameterised query, so every value is bound as an argument rather than placed
		// in the SQL text. Each row then becomes one HTML paragraph.
		String texts = "";
		DataBaseHelper sqh = DataBaseHelper.getInstance(this);
		SQLiteDatabase sqdb = sqh.getReadOnlyDatabase();
		String query = "";
		String[] positionArgs = new String[0];
		// For positions "3, 5", the split gives ["3", " 5"], trimming gives ["3", "5"] and the
		// placeholders become "?,?". An empty positions string selects the whole chapter.
		if (positions.length()>0) {
			// one bound parameter per comma-separated position
			positionArgs = positions.split(",");
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < positionArgs.length; i++) {
				positionArgs[i] = positionArgs[i].trim();
				placeholders.append(i == 0 ? "?" : ",?");
			}
			query = "SELECT position,text FROM texts WHERE chapter=? AND chapter_num=? AND position IN ("+placeholders+") ORDER BY position";
		} else {
			query = "SELECT position,text FROM texts WHERE chapter=? AND chapter_num=? ORDER BY position";
		}
		// The argument order must match the placeholders: chapter, then chapter number, then the
		// positions. For the example above this gives [chapter, chapterNum, "3", "5"].
		String[] args = new String[2 + positionArgs.length];
		args[0] = chapter;
		args[1] = chapterNum;
		System.arraycopy(positionArgs, 0, args, 2, positionArgs.length);
		Cursor cursor = null;
		try {
			cursor = sqdb.rawQuery(query, args);
		} catch (Exception e2) {
			String test = "null";
			Toast.makeText(getApplicationContext(), test, 300).show();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e2.printStackTrace(pw);
			StringBuffer sb = sw.getBuffer();
			if (cursor != null) {
				cursor.close();
			}
			sqdb.close();
			return sb.toString();
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String position = cursor.getString(cursor
						.getColumnIndex("position"));
				String text = cursor.getString(cursor.getColumnIndex("text"));
				// A row with position "5" and text "t" adds "<p><b>5.</b> t</p>". Paragraphs
				// follow the ORDER BY position of the query.
				texts += "<p>" + "<b>" + position + ".</b> " + text + "</p>";
			}
			cursor.close();
			sqdb.close();
			return texts;
		} else {
			// This branch runs when rawQuery returns no cursor; the marker string then becomes the
			// dialog body.
			String test = "null1";
			Toast.makeText(getApplicationContext(), test, 300).show();
			return test;
		}
	}

}
