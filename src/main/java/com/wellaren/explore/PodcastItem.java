/*
 * A result row's data; selected mirrors whether feedUrl is in the modules map.
 */
package com.wellaren.explore;

/** One search result; feedUrl keys the fragment's modules table. */
final class PodcastItem {
	String title;
	String imageUrl;
	String feedUrl;
	boolean selected;
}
