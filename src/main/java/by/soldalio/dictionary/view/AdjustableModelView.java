/*
 * Lets a list item view be bound to, and read back from, a model object of type T.
 */
package by.soldalio.dictionary.view;

public interface AdjustableModelView<T> {
	T getModel();
	void setModel(T t);
}
