/*
 * Shows one dictionary entry's HTML description and lets the user mark it as a favorite, copy it,
 * share it as plain text, and step the text size. onCreate decides which entry to show. A
 * deep-link URI's "word" query parameter takes precedence; otherwise a serialized Word or Favorite
 * extra is used. onCreate also builds the buttons and may request ads. onResume then calls
 * setData, which looks the entry up through WordService, applies the stored text size and sets the
 * favorite star. The click listeners read the word field when clicked, so they act on whatever
 * setData last loaded.
 */
package by.soldalio.dictionary;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.dictionary.model.Favorite;
import by.soldalio.dictionary.model.FavoritesData;
import by.soldalio.dictionary.model.Settings;
import by.soldalio.dictionary.model.dao.Word;
import by.soldalio.dictionary.service.db.WordService;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import tafsir.mimpi.R;

public class ResultActivity extends ActionBarActivity {

	/**
	 * Intent extra keys. PARAM_IS_FAVORITE chooses whether onCreate reads a Favorite from
	 * PARAM_FAVORITE or a Word from PARAM_WORD.
	 */
	public final static String PARAM_WORD = "word";
	public final static String PARAM_FAVORITE = "favorite";
	public final static String PARAM_IS_FAVORITE = "is_favorite";

	/**
	 * Starts as an empty Word. onCreate may replace it with the extra, and each setData call
	 * replaces it again with the entry it looks up.
	 */
	private Word word = new Word();
	private Favorite favorite = new Favorite();
	private boolean isFavoriteParameter = false;
	private Settings settings = Settings.getInstance();
	private FavoritesData favoritesData = FavoritesData.getInstance();

	private TextView descriptionTextView;
	private ImageButton favoritesImageButton;
	private ImageButton facebookButton;
	private ImageButton increaseButton;
	private ImageButton reduceButton;
	private ImageButton toClipboardButton;

	private AdView adView;
	/**
	 * Set only when the intent has a data URI. wrd then holds that URI's "word" parameter, which
	 * is null if the parameter is absent, and setData looks the entry up by this name alone.
	 */
	private boolean is_wrd = false;
	String wrd = null;

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		Uri data = getIntent().getData();

		// A URI wins over the extras: when one is present, the Word and Favorite extras are never
		// read.
		if (data != null) {
			wrd = data.getQueryParameter("word");
			is_wrd = true;
		}

		// An empty banner unit id turns the banner off. The container stays hidden until an ad has
		// loaded, so no empty strip is shown.
		if (getResources().getString(R.string.banner_ad_unit_id).length() > 0) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
			LinearLayout container = (LinearLayout) findViewById(R.id.ad);
			container.addView(adView);
			container.setVisibility(View.GONE);
			final LinearLayout layout = container;

			AdListener listener = new AdListener() {
				@Override
				public void onAdLoaded() {
					layout.setVisibility(View.VISIBLE);
					super.onAdLoaded();
				}
			};

			adView.setAdListener(listener);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		// Show an interstitial on every fifth visit
		if ((getCountVisits() + 2)%5 == 0)
		{

			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			// getCountVisits increments before returning, so the check above passes when the
			// stored count reaches 3, 8, 13 and so on. For example, the first launch gives (1+2)%5
			// = 3, which is not 0.
			interstitial.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id_popup));

			// Create ad request.
			AdRequest adIRequest = new AdRequest.Builder().build();

			// Loading is asynchronous, so the interstitial is shown from the load callback rather
			// than right after loadAd.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitial.show();
				}
			});

			// Begin loading your interstitial.
			interstitial.loadAd(adIRequest);
		}
		// Favorites must be restored before setFavoritesIcon or the star listener calls
		// isFavorite.
		favoritesData.restore(this);
		getSupportActionBar().setIcon(android.R.color.transparent);
		isFavoriteParameter = getIntent().getBooleanExtra(PARAM_IS_FAVORITE, false);
		if (!is_wrd) {
			if (isFavoriteParameter) {
				favorite = (Favorite) getIntent().getSerializableExtra(PARAM_FAVORITE);
			} else {
				word = (Word) getIntent().getSerializableExtra(PARAM_WORD);
			}
		}
		descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
		// Keeps links in the description clickable while also allowing text selection.
		descriptionTextView.setMovementMethod(new CustomMovementMethod());
		favoritesImageButton = (ImageButton) findViewById(R.id.favoritesImageButton);
		facebookButton = (ImageButton) findViewById(R.id.facebookImageButton);
		increaseButton = (ImageButton) findViewById(R.id.increaseButton);
		reduceButton = (ImageButton) findViewById(R.id.reduceButton);
		toClipboardButton = (ImageButton) findViewById(R.id.toClipboardButton);
		
		int defaultMargin = 6;
		
		Display display = getWindowManager().getDefaultDisplay();   		
		// Height comes from screen width. For a 720 px wide screen: (720 - 6) / 7 - 12 = 102 - 12
		// = 90 px. The same params object, with weight 1 and 6 px margins, is applied to all five
		// buttons.
		int  buttonHeight = (display.getWidth() - defaultMargin)/7 -12;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				buttonHeight, 1);
		params.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);

		favoritesImageButton.setLayoutParams(params);
		facebookButton.setLayoutParams(params);
		increaseButton.setLayoutParams(params);
		reduceButton.setLayoutParams(params);
		toClipboardButton.setLayoutParams(params);
		
		favoritesImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Favorites are keyed by word name; adding also stores the id. The star is redrawn
				// after either branch.
				if (favoritesData.isFavorite(word.getName())) {
					favoritesData.remove(ResultActivity.this, word.getName());
				} else {
					favoritesData.add(ResultActivity.this, word.getName(), word.getID());
				}
				setFavoritesIcon();
			}
		});

		toClipboardButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try {
					// Before Honeycomb only the text ClipboardManager exists; later versions use
					// ClipData. Any exception shows the error toast instead of the success toast.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(Html.fromHtml(addLineBreaks(word.getDescription())));
					} else {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Copied Text",
								Html.fromHtml(addLineBreaks(word.getDescription())));
						clipboard.setPrimaryClip(clip);
					}
					Toast.makeText(ResultActivity.this, getString(R.string.copy_to_clipboard_message_complete),
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(ResultActivity.this, getString(R.string.copy_to_clipboard_message_error),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Shares the same plain text the clipboard gets: the title, a blank line, then the
				// description with its tags removed.
				sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(addLineBreaks(word.getDescription())));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		increaseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				increase();
			}
		});

		reduceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reduce();
			}
		});
	}

	/**
	 * Each call increments the stored "visits" counter and commits it synchronously, so calling it
	 * twice counts two visits. The first call ever returns 1.
	 */
	public int getCountVisits() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int visits = prefs.getInt("visits", 0);
		visits++;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("visits", visits);
		editor.commit();
		return visits;
	}

	/**
	 * Builds the word name, two line separators, then the given HTML with br variants and closing
	 * block tags replaced by line separators. For example, name "A" and "x<br/>y</p>" give
	 * "A\n\nx\ny\n" where the separator is "\n". A null argument throws NullPointerException.
	 */
	public String addLineBreaks(String string) {
		return new StringBuilder(String.valueOf(word.getName())).append(System.getProperty("line.separator"))
				.append(System.getProperty("line.separator"))
				.append(string.replaceAll("<br/>", System.getProperty("line.separator"))
						.replaceAll("<br />", System.getProperty("line.separator"))
						.replaceAll("<br>", System.getProperty("line.separator"))
						.replaceAll("</div>", System.getProperty("line.separator"))
						.replaceAll("</p>", System.getProperty("line.separator"))
						.replaceAll("</h1>", System.getProperty("line.separator"))
						.replaceAll("</h2>", System.getProperty("line.separator"))
						.replaceAll("</h3>", System.getProperty("line.separator"))
						.replaceAll("</h4>", System.getProperty("line.separator"))
						.replaceAll("</h5>", System.getProperty("line.separator"))
						.replaceAll("</h6>", System.getProperty("line.separator"))
						.replaceAll("</ul>", System.getProperty("line.separator"))
						.replaceAll("</li>", System.getProperty("line.separator")))
				.toString();
	}

	/**
	 * Runs on every onResume and picks the lookup: by name from the URI, by id and name from the
	 * Favorite, or by id and name from the current Word.
	 */
	private void setData() {
		WordService wordService = new WordService(this);
		if (!is_wrd) {
			if (isFavoriteParameter) {
				word = wordService.getWordModel(favorite.getWordId(), favorite.getWordName());
			} else {
				word = wordService.getWordModel(word.getID(), word.getName());
			}
		} else {
			word = wordService.getWordModel(wrd);
		}
		settings.restore(this);
		setTextSize(settings.getTextSize());
		descriptionTextView.setLinksClickable(true);
		String text = word.getDescription();

		// With null image getter and tag handler, images are not loaded and unknown tags are
		// ignored.
		descriptionTextView.setText(Html.fromHtml(text, null, null));

		setFavoritesIcon();

		getSupportActionBar().setTitle(word.getName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Steps SMALL to NORMAL to LARGE; at LARGE nothing changes. The view is updated first, then
	 * the choice is saved in Settings.
	 */
	private void increase() {
		switch (settings.getTextSize()) {
		case SMALL:
			setTextSize(Settings.TextSize.NORMAL);
			settings.setTextSize(this, Settings.TextSize.NORMAL);
			break;
		case NORMAL:
			setTextSize(Settings.TextSize.LARGE);
			settings.setTextSize(this, Settings.TextSize.LARGE);
			break;
		default:
			break;
		}
	}

	/**
	 * Mirror of increase: LARGE to NORMAL to SMALL, and SMALL stays.
	 */
	private void reduce() {
		switch (settings.getTextSize()) {
		case NORMAL:
			setTextSize(Settings.TextSize.SMALL);
			settings.setTextSize(this, Settings.TextSize.SMALL);
			break;
		case LARGE:
			setTextSize(Settings.TextSize.NORMAL);
			settings.setTextSize(this, Settings.TextSize.NORMAL);
			break;
		default:
			break;
		}
	}

	/**
	 * Changes only the view's appearance; saving the choice is left to the caller.
	 */
	private void setTextSize(Settings.TextSize textSize) {
		switch (textSize) {
		case SMALL:
			descriptionTextView.setTextAppearance(this, android.R.style.TextAppearance_Small);
			break;
		case NORMAL:
			descriptionTextView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			break;
		case LARGE:
			descriptionTextView.setTextAppearance(this, android.R.style.TextAppearance_Large);
			break;
		default:
			break;
		}
	}

	/**
	 * The icon reflects the stored favorite state for the current word's name.
	 */
	private void setFavoritesIcon() {
		if (favoritesData.isFavorite(word.getName())) {
			favoritesImageButton.setImageResource(R.drawable.result_star_on);
		} else {
			favoritesImageButton.setImageResource(R.drawable.result_star_off);
		}
	}

	/**
	 * Returns false when there is no active network, since getActiveNetworkInfo then returns null.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return the newest intent.
		setIntent(intent);
	}

	/**
	 * A LinkMovementMethod that also allows arbitrary selection. When focus arrives it puts the
	 * caret at the end of the text.
	 */
	public class CustomMovementMethod extends LinkMovementMethod {
		public boolean canSelectArbitrarily() {
			return true;
		}

		public void initialize(TextView widget, Spannable text) {
			Selection.setSelection(text, text.length());
		}

		public void onTakeFocus(TextView view, Spannable text, int dir) {
			// For forward or down focus the selection is kept unless there is no layout yet; any
			// other direction moves the caret to the end.
			if ((dir & (View.FOCUS_FORWARD | View.FOCUS_DOWN)) != 0) {
				if (view.getLayout() == null) {
					// This shouldn't be null, but do something sensible if it is.
					Selection.setSelection(text, text.length());
				}
			} else {
				Selection.setSelection(text, text.length());
			}
		}
	}
}
