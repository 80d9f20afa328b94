/*
 * Makes sure the dictionary database is ready before opening RootDictionaryActivity. If the saved
 * settings record a successful copy and the database exists, it moves on at once without setting a
 * layout. Otherwise it clears that flag and shows a progress view. It then runs
 * DataBaseHelper.init on a background thread and moves on when init returns. A
 * NotEnoughFreeSpaceException shows a dialog whose button finishes the activity. Back cancels the
 * initialisation.
 */
package by.soldalio.dictionary;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.soldalio.dictionary.dao.sql.db.DataBaseHelper;
import by.soldalio.dictionary.exception.NotEnoughFreeSpaceException;
import by.soldalio.dictionary.model.Settings;
import by.soldalio.dictionary.util.DialogUtil;

import tafsir.mimpi.R;

public class LoadActivity extends Activity {

	private ProgressBar loadingProgressBar;
	private TextView loadingTextView;
	private Settings settings = Settings.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		settings.restore(this);
		// The database path is set before existDatabase checks it.
		DataBaseHelper.initPath(this);
		if (settings.isSuccessCopy() && DataBaseHelper.existDatabase(this)) {
			// Start the dictionary activity
			moveToNextActivity();
		} else {
			// Saving the flag as false before copying means the fast path above is skipped on
			// later launches until the flag is set true again.
			settings.setSuccessCopy(false);
			settings.save(this);
			
			setContentView(R.layout.activity_load);
			
			loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
			loadingTextView = (TextView) findViewById(R.id.loadingTextView);
			this.setVisibleProgress(true);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						DataBaseHelper.init(LoadActivity.this);
						// Runs only if init returns without throwing.
						moveToNextActivity();
					} catch (final NotEnoughFreeSpaceException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogUtil.showInfoDialog(LoadActivity.this, R.string.not_enough_free_space_message,
										new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										LoadActivity.this.finish();
									}
								});
							}
						});
					}
				}
			}).start();
		}
	}

	private void setVisibleProgress(boolean isVisible) {
		// The fast path never sets a layout, so these views can be null; the check skips them
		// then.
		if (loadingProgressBar != null && loadingTextView != null) {
			if (isVisible) {
				loadingProgressBar.setVisibility(View.VISIBLE);
				loadingTextView.setVisibility(View.VISIBLE);
			} else {
				loadingProgressBar.setVisibility(View.INVISIBLE);
				loadingTextView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Cancels the background initialisation before the activity finishes.
		DataBaseHelper.cancelInit();
       	finish();
		super.onBackPressed();
	}

	private void moveToNextActivity() {
		Intent intent = new Intent(LoadActivity.this, RootDictionaryActivity.class);
		finish();
		// Passing 0 to overridePendingTransition and setting FLAG_ACTIVITY_NO_ANIMATION both
		// suppress the transition animation.
		LoadActivity.this.overridePendingTransition(0, 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
}
