/*
 * Sends forum actions as URL-encoded form posts and turns the JSON replies into AsyncResult
 * values, keeping one UserSession per module id. Every public call goes through call(), which adds
 * the module's token, posts to the module URL plus the action name and parses the reply as the
 * expected data type. startSession and loadConfig copy what a successful reply carries onto the
 * shared session, and signOut clears it. Screens that hold a session therefore see the sign-in
 * state change without asking again. Any exception ends as a failed result with a null message.
 */
package com.wellaren.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.model.forum.UserSession;
import com.wellaren.util.ErrorLogger;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The forum client: posts each action as a form to the forum URL of the module and reads the JSON
 * answer. The calls block, so they run off the main thread.
 */
public final class ForumManager {
	private final ModuleManager moduleManager;
	/**
	 * Sessions by module id. Entries are made on demand and never removed, so one UserSession
	 * object serves a module for this manager's lifetime.
	 */
	private final Map<Long, UserSession> sessions = new HashMap<Long, UserSession>();

	public ForumManager(ModuleManager moduleManager) {
		this.moduleManager = moduleManager;
	}

	/**
	 * Synchronized so that two threads asking for the same module at once share one object rather
	 * than getting two.
	 */
	public synchronized UserSession getSession(long moduleId) {
		UserSession session = sessions.get(moduleId);
		if (session == null) {
			session = new UserSession();
			sessions.put(moduleId, session);
		}
		return session;
	}

	/** Signs in with "username" and "password", or with "google" and a Google account. */
	public AsyncResult<UserSession> signIn(long moduleId, String... params) {
		return startSession(moduleId, "signin", params);
	}

	/** Creates the account ("username", "password", "email", "name") and signs it in. */
	public AsyncResult<UserSession> signUp(long moduleId, String... params) {
		return startSession(moduleId, "signup", params);
	}

	public AsyncResult<Object> resetPassword(long moduleId, String email) {
		return call(moduleId, "reset", Object.class, "email", email);
	}

	/** Reads what the forum allows into the module's session. */
	public AsyncResult<UserSession.ForumConfig> loadConfig(long moduleId) {
		AsyncResult<UserSession.ForumConfig> result = call(moduleId, "config", UserSession.ForumConfig.class);
		// A failed reply leaves any earlier forum config in place, so the isMessagingEnabled and
		// isConversationEnabled checks keep their last answer.
		if (result.success)
			getSession(moduleId).forumConfig = result.data;
		return result;
	}

	/** Ends the session at the forum; the app's session is signed out whatever the forum says. */
	public void signOut(long moduleId) {
		// The reply is ignored: the token is still sent with this call, then cleared locally even
		// if the forum could not be reached.
		call(moduleId, "signout", Object.class);
		UserSession session = getSession(moduleId);
		session.token = null;
		session.user = null;
	}

	/** One page (1 for the first) of a message box of the current module. */
	public AsyncResult<List<ForumMessage>> getMessages(String boxId, String messageId, int page, int pageSize) {
		// Uses the module chosen in ModuleManager rather than an id, so that module must be set
		// first. Gson needs the full List<ForumMessage> type so that each element becomes a
		// ForumMessage.
		return call(moduleManager.getModule().id, "messages", TypeToken.getParameterized(List.class, ForumMessage.class)
				.getType(), "box", boxId, "page", String.valueOf(page), "perPage", String.valueOf(pageSize));
	}

	public AsyncResult<ForumMessage> getMessage(long moduleId, String boxId, String messageId) {
		return call(moduleId, "message", ForumMessage.class, "box", boxId, "id", messageId);
	}

	public AsyncResult<Object> sendMessage(long moduleId, String userName, String subject, String body) {
		return call(moduleId, "send", Object.class, "to", userName, "subject", subject, "body", body);
	}

	private AsyncResult<UserSession> startSession(long moduleId, String action, String... params) {
		AsyncResult<UserSession> result = call(moduleId, action, UserSession.class, params);
		if (result.success) {
			// Fields are copied onto the existing session instead of replacing it, so references
			// held elsewhere and its forumConfig stay valid.
			UserSession session = getSession(moduleId);
			session.token = result.data.token;
			session.user = result.data.user;
		}
		return result;
	}

	/**
	 * params are name/value pairs: a trailing unpaired name is dropped and a pair with a null
	 * value is left out. Example: token "t" with ("box", "MESSAGE", "page", "1") posts
	 * token=t&box=MESSAGE&page=1 to the module URL followed by /messages.
	 */
	private <T> AsyncResult<T> call(long moduleId, String action, Type dataType, String... params) {
		try {
			StringBuilder form = new StringBuilder();
			String token = getSession(moduleId).token;
			if (token != null)
				form.append("token=").append(URLEncoder.encode(token, "UTF-8"));
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (params[i + 1] != null)
					form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			// An unknown module id makes getModule return null, and the exception that follows is
			// caught below as a failure.
			HttpURLConnection connection = (HttpURLConnection) new URL(
					moduleManager.getModule(moduleId).url + "/" + action).openConnection();
			// Turning on output makes HttpURLConnection send a POST with the form as its body.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			// A non-2xx status makes getInputStream throw, so such replies also end in the catch
			// with a null message.
			try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				// The reply is read as AsyncResult of dataType, so the server's success, message
				// and data fields fill the result directly.
				return new Gson().fromJson(in, TypeToken.getParameterized(AsyncResult.class, dataType).getType());
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			// A fresh result has success false and message null, the shape AsyncResult gives an
			// unreachable server.
			return new AsyncResult<T>();
		}
	}
}
