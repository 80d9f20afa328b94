/*
 * Callback that is invoked with no arguments after a favorite is added or removed.
 */
package by.soldalio.dictionary.util;

public interface OnFavoritesViewListener {
	void onFavorites();
}
