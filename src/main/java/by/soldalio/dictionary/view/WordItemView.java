/*
 * Row view for a dictionary word in a list. setModel shows the name and, for real entries, a star
 * that reflects whether the word is in the shared FavoritesData. Tapping the star area reloads
 * that data, toggles the word, and redraws the star in place. A model with ID 0 hides the star
 * area and a second image, so it cannot be favorited.
 */
package by.soldalio.dictionary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.soldalio.dictionary.model.FavoritesData;
import by.soldalio.dictionary.model.dao.Word;

import tafsir.mimpi.R;

public class WordItemView extends RelativeLayout implements AdjustableModelView<Word> {

	private TextView wordTextView;
	private ImageView starImageView;
	private LinearLayout starLinearLayout;
	
	private Word model;
	/**
	 * The same singleton that FavoritesItemView uses, so changes made in either list are visible
	 * to both.
	 */
	private FavoritesData favoritesData = FavoritesData.getInstance();
	private Context context;
	
	public WordItemView(Context context) {
		super(context);
		this.context = context;
	}
	
	public WordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        // The child views are resolved after inflation. setModel depends on them being set.
        wordTextView = (TextView)findViewById(R.id.wordTextView);
        starImageView = (ImageView)findViewById(R.id.starImageView);
        starLinearLayout = (LinearLayout)findViewById(R.id.starLinearLayout);
        starLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reloading before the toggle keeps this row consistent with changes made
				// elsewhere.
				favoritesData.restore(context);
				if(favoritesData.isFavorite(model.getName())){
					favoritesData.remove(context, model.getName());
				}else{
					favoritesData.add(context, model.getName(), model.getID());
				}
				// The star is re-read from the data after the toggle rather than flipped locally,
				// so it shows what is actually stored.
				setStarImage(favoritesData.isFavorite(model.getName()));
			}
		});
    }
	
	@Override
	public Word getModel() {
		return model;
	}

	@Override
	public void setModel(Word model) {
		this.model = model;
		wordTextView.setText(model.getName());
		// ID 0 marks an entry without a stored word. Its star and the extra image are hidden
		// instead of being shown as unfavorited.
		if (model.getID() == 0) {
			starLinearLayout.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.imageView1)).setVisibility(View.GONE);
		} else {
			favoritesData.restore(context);
			setStarImage(favoritesData.isFavorite(model.getName()));
		}
	}
	
	private void setStarImage(boolean favorites){
		if(favorites){
			starImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_on));
		}else{
			// Same drawable choice as in FavoritesItemView: star_on for a favorite, star_off
			// otherwise.
			starImageView.setBackgroundDrawable(null);
			starImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_off));
		}
	}
}
