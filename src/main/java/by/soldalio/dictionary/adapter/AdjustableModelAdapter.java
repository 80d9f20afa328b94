/*
 * Array adapter that inflates the given layout for each row and hands the row its item. The
 * layout's root view must implement AdjustableModelView, or the cast in getView throws
 * ClassCastException.
 */
package by.soldalio.dictionary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import by.soldalio.dictionary.view.AdjustableModelView;

import java.util.List;

public class AdjustableModelAdapter<T> extends ArrayAdapter<T> {

	private final int layout;

	public AdjustableModelAdapter(Context context, List<T> models, int layout) {
		super(context, layout, models);
		this.layout = layout;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row is filled
		// from scratch by setModel.
		View rowView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		((AdjustableModelView<T>) rowView).setModel(getItem(position));
		return rowView;
	}
}
