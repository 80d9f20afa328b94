/*
 * Row view for a favorites list item. setModel shows the word's name and a filled or empty star,
 * based on the shared FavoritesData after reloading it. Tapping the star area reloads the data,
 * toggles the word in or out of favorites, and then notifies FavoritesActivity's static listener
 * instead of redrawing the star itself. onFinishInflate must run before setModel, and setModel
 * must run before any tap.
 */
package by.soldalio.dictionary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.soldalio.dictionary.FavoritesActivity;
import by.soldalio.dictionary.model.Favorite;
import by.soldalio.dictionary.model.FavoritesData;

import tafsir.mimpi.R;

public class FavoritesItemView extends RelativeLayout implements AdjustableModelView<Favorite> {

	private TextView wordTextView;
	private ImageView starImageView;
	private LinearLayout starLinearLayout;

	private Favorite model;
	/**
	 * A singleton, so every row and screen reads and writes the same favorites set.
	 */
	private FavoritesData favoritesData = FavoritesData.getInstance();
	private Context context;

	public FavoritesItemView(Context context) {
		super(context);
		this.context = context;
	}

	public FavoritesItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		wordTextView = (TextView) findViewById(R.id.wordTextView);
		starImageView = (ImageView) findViewById(R.id.starImageView);
		starLinearLayout = (LinearLayout) findViewById(R.id.starLinearLayout);

		starLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The data is restored before the check so the toggle works on the stored state,
				// not on a stale in-memory copy.
				favoritesData.restore(context);
				if (favoritesData.isFavorite(model.getWordName())) {
					favoritesData.remove(context, model.getWordName());
				} else {
					favoritesData.add(context, model.getWordName(), model.getWordId());
				}
				// The row's star is not redrawn here. Refreshing the list is left to the
				// registered listener.
				FavoritesActivity.favoritesViewListeners.onFavorites();
			}
		});
	}

	@Override
	public Favorite getModel() {
		return model;
	}

	@Override
	public void setModel(Favorite model) {
		this.model = model;
		wordTextView.setText(model.getWordName());
		favoritesData.restore(context);
		setStarImage(favoritesData.isFavorite(model.getWordName()));
	}

	private void setStarImage(boolean favorites) {
		if (favorites) {
			starImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_on));
		} else {
			// The off state uses star_off. The star is never left blank.
			starImageView.setBackgroundDrawable(null);
			starImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_off));
		}
	}
}
