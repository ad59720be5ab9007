/*
 * Gson target for the podcast search reply, with fields mapped by their exact JSON key names.
 */
package com.wellaren.itunes;

import java.util.List;

/** The podcast search service's answer. */
public final class ITunesSearchResponse {
	public List<Result> results;

	public static final class Result {
		public String collectionName;
		public String feedUrl;
		public String artworkUrl100;
	}
}
