/*
 * Holds the data for one list row shown by MyAdapter: title, counter, id and public flags that
 * decide which layout the adapter inflates. There are three constructors: a plain titled entry, a
 * header, and a passage row with chapter number and position.
 */
package by.soldalio.dictionary;

public class Model {
	private String title;
	private String counter;
	public boolean loader = false;
	public int chapter_num = 0;
	public int position = 0;
	public boolean back = false;
	public boolean back_a = false;
	public boolean not_found = false;
	private boolean isGroupHeader = false;
	public String chapter = "";
	private long id = 0;

	public Model(String title, String counter, long id) {
		this.title = title;
		this.counter = counter;
		this.id = id;
	}

	/**
	 * This constructor always marks the model as a header and uses the argument only for loader.
	 * Model("x", false) is a plain header, and Model("x", true) renders as a progress row.
	 */
	public Model(String title, boolean isGroupHeader) {
		this(title, null, 0);
		this.isGroupHeader = true;
		loader = isGroupHeader;
	}

	/**
	 * A chapterNum above 0 makes MyAdapter render this as a passage row. chapter stays "" unless
	 * it is set directly.
	 */
	public Model(String title, int chapterNum, int position) {
		this(title, null, 0);
		chapter_num = chapterNum;
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCounter() {
		return counter;
	}

	public long getId() {
		return id;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public boolean isGroupHeader() {
		return isGroupHeader;
	}

	public void setGroupHeader(boolean isGroupHeader) {
		this.isGroupHeader = isGroupHeader;
	}

}
