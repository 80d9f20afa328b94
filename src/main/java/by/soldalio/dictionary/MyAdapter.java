/*
 * Adapts a list of Model objects to rows, choosing one of several layouts from each model's flags.
 * getView inflates a new view for each row. Passage rows show HTML with a bold chapter reference
 * and clickable links. Those links are handled by CustomMovementMethod, which keeps the selection
 * at the end of the text.
 */
package by.soldalio.dictionary;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tafsir.mimpi.R;

public class MyAdapter extends ArrayAdapter<Model> {
	private final Context context;
	/**
	 * This is the same list passed to super, so getView reads from the list the ArrayAdapter
	 * counts.
	 */
	private final ArrayList<Model> modelsArrayList;

	public MyAdapter(Context context, ArrayList<Model> modelsArrayList) {
		super(context, R.layout.item_list, modelsArrayList);
		this.context = context;
		this.modelsArrayList = modelsArrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Model m = modelsArrayList.get(position);
		View rowView;
		// Non-header rows use item_text when chapter_num > 0 and item_list otherwise. Header rows
		// are checked in this order: not_found, back, back_a, loader, and finally a plain header.
		if (!m.isGroupHeader()) {
			if (m.chapter_num > 0) {
				rowView = inflater.inflate(R.layout.item_text, parent, false);
				TextView textView = (TextView) rowView
						.findViewById(R.id.item_text);
				textView.setLinksClickable(true);
				textView.setMovementMethod(new CustomMovementMethod());
				textView.setTextAppearance(context,
						android.R.style.TextAppearance_Medium);
				// With chapter "A", chapter_num 2, position 5 and title "t", this gives
				// "<small><b>A 2:5</b></small> t".
				Spanned sp = Html.fromHtml("<small>" + "<b>" + m.chapter + " "
						+ m.chapter_num + ":" + m.position + "</b>"
						+ "</small> " + m.getTitle());
				textView.setText(sp);
			} else {
				rowView = inflater.inflate(R.layout.item_list, parent, false);
				TextView txtTitle = (TextView) rowView
						.findViewById(R.id.item_title);
				TextView txtCounter = (TextView) rowView
						.findViewById(R.id.item_counter);
				txtTitle.setText(m.getTitle());
				txtCounter.setText(m.getCounter());
			}
		} else {
			if (m.not_found) {
				rowView = inflater.inflate(R.layout.item_not_found, parent,
						false);
			} else if (m.back) {
				rowView = inflater.inflate(R.layout.item_back, parent, false);
				TextView textView = (TextView) rowView
						.findViewById(R.id.header);
				int flags = textView.getPaintFlags();
				// OR-ing in the underline flag keeps the paint flags the view already has.
				flags |= Paint.UNDERLINE_TEXT_FLAG;
				textView.setPaintFlags(flags);
			} else if (m.back_a) {
				rowView = inflater.inflate(R.layout.item_back_a, parent, false);
				TextView textView = (TextView) rowView
						.findViewById(R.id.header);
				int flags = textView.getPaintFlags();
				flags |= Paint.UNDERLINE_TEXT_FLAG;
				textView.setPaintFlags(flags);
			} else {
				if (m.loader) {
					rowView = inflater.inflate(R.layout.item_progress, parent,
							false);
				} else {
					rowView = inflater
							.inflate(R.layout.item_header, parent, false);
					TextView txtTitle = (TextView) rowView
							.findViewById(R.id.header);
					txtTitle.setTextAppearance(context,
							android.R.style.TextAppearance_Medium);
					// The header title is parsed as HTML, so markup in the title is rendered
					// rather than shown as text.
					txtTitle.setText(Html.fromHtml(m.getTitle()));
				}
			}
		}
		return rowView;
	}

	// Link movement that keeps the selection at the end of the text
	public class CustomMovementMethod extends LinkMovementMethod {

		@Override
		public boolean canSelectArbitrarily() {
			// Returning true allows a selection anywhere in the text, which lets the selection be
			// placed at its end.
			return true;
		}

		@Override
		public void initialize(TextView widget, Spannable text) {
			try {
	        // Any exception from setting the selection is swallowed.
	        Selection.setSelection(text, text.length());
			} catch (Exception e) {}
	    }

		@Override
		public void onTakeFocus(TextView view, Spannable text, int dir) {
			// When focus arrives moving down, the selection moves to the end only if the view has
			// no layout yet. Focus from any other direction always moves it to the end.
			if ((dir & View.FOCUS_DOWN) != 0) {
	            if (view.getLayout() == null) {
	                try {
						Selection.setSelection(text, text.length());
					} catch (Exception e) {}
	            }
	        } else {
	        	try {
	        		Selection.setSelection(text, text.length());
	        	} catch (Exception e) {}
	        }
	    }
	}
}
