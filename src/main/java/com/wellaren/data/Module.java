/*
 * One entry of the module list; toString() gives the title, which is what the list's ArrayAdapter
 * shows.
 */
package com.wellaren.data;

/**
 * A part of the app: a configured screen (type PODCAST or FORUM) or a podcast feed that the user
 * picked (type FEED, url the feed).
 */
public final class Module {
	public long id;
	public String type;
	public String title;
	public String url;

	@Override
	public String toString() {
		return title;
	}
}
