/*
 * One forum session that ForumManager changes in place. The flag checks read forumConfig, which
 * stays null until a config loads, and so they answer false until then.
 */
package com.wellaren.model.forum;

/** The user's session at one forum: signed out until sign-in gives it a token. */
public final class UserSession {
	public String token;
	public User user;
	public ForumConfig forumConfig;

	public boolean isSignedIn() {
		// Only the token decides sign-in, whatever user holds.
		return token != null;
	}

	public boolean isMessagingEnabled() {
		return forumConfig != null && "1".equals(forumConfig.messagingEnabled);
	}

	public boolean isConversationEnabled() {
		return forumConfig != null && "1".equals(forumConfig.conversationEnabled);
	}

	public static final class User {
		public String userName;
		public String userTitle;
	}

	/** What the forum allows; "1" is on. */
	public static final class ForumConfig {
		public String signUpEnabled;
		public String messagingEnabled;
		public String conversationEnabled;
	}
}
