// Stand-in for the podcast search service and the forum server: one small JDK-only program.
// It keeps the forum's users and messages in memory, seeded at start.
// Run: java stubs/server/StubServer.java [port]   (on 127.0.0.1; port 8765 unless given)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StubServer {
	record Podcast(String title, String author, String feedUrl) {}

	record Message(String id, String userName, String subject, String body) {}

	record User(String name, String password, String email, String title, Map<String, List<Message>> boxes) {
		User(String name, String password, String email, String title) {
			this(name, password, email, title, new HashMap<>(Map.of("MESSAGE", new ArrayList<>(), "CONVERSATION", new ArrayList<>())));
		}
	}

	static final List<Podcast> CATALOGUE = List.of(
			new Podcast("Tales of History", "Mara Quill", "http://feeds.example/tales-of-history"),
			new Podcast("Science Weekly Digest", "Tom Reed", "http://feeds.example/science-weekly"),
			new Podcast("The Cooking Hour", "Lena Fry", "http://feeds.example/cooking-hour"),
			new Podcast("History Lessons", "Paul Stone", "http://feeds.example/history-lessons"),
			new Podcast("Code and Coffee", "Dev Lane", "http://feeds.example/code-and-coffee"));
	static final Map<String, User> users = new HashMap<>();
	static final Map<String, User> sessions = new HashMap<>();
	static int lastId;

	public static void main(String[] args) throws IOException {
		User alice = addUser(new User("alice", "alice-pass", "alice@example.com", "Moderator"));
		addUser(new User("bob", "bob-pass", "bob@example.com", "Member"));
		for (int i = 1; i <= 25; i++)
			deliver(alice, "bob", "Hello " + i, "<p>Message number " + i + " from bob.</p>");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/search", exchange -> answer(exchange, search(params(exchange).get("term"))));
		server.createContext("/forum/", exchange -> answer(exchange, forum(exchange)));
		server.start();
		System.out.println("Stub server on http://127.0.0.1:" + port);
	}

	static User addUser(User user) {
		users.put(user.name(), user);
		return user;
	}

	static void deliver(User to, String from, String subject, String body) {
		to.boxes().get("MESSAGE").add(0, new Message(String.valueOf(++lastId), from, subject, body));
	}

	static String search(String term) {
		List<String> results = new ArrayList<>();
		String wanted = term == null ? "" : term.toLowerCase(Locale.ROOT);
		for (Podcast podcast : CATALOGUE) {
			if ((podcast.title + "\n" + podcast.author).toLowerCase(Locale.ROOT).contains(wanted))
				results.add("{\"collectionName\":" + text(podcast.title()) + ",\"artistName\":"
						+ text(podcast.author) + ",\"feedUrl\":" + text(podcast.feedUrl) + "}");
		}
		return "{\"resultCount\":" + results.size() + ",\"results\":[" + String.join(",", results) + "]}";
	}

	static String forum(HttpExchange exchange) throws IOException {
		Map<String, String> p = params(exchange);
		String action = exchange.getRequestURI().getPath().substring("/forum/".length());
		User user = sessions.get(p.get("token"));
		switch (action) {
		case "config":
			return ok("{\"signUpEnabled\":\"1\",\"messagingEnabled\":\"1\",\"conversationEnabled\":\"1\"}");
		case "signin":
			if (p.containsKey("google")) {
				for (User each : users.values()) {
					if (each.email().equalsIgnoreCase(p.get("google")))
						return signIn(each);
				}
				return refuse("No forum account uses " + p.get("google") + ".");
			}
			user = users.get(p.get("username"));
			if (user == null || !user.password().equals(p.get("password")))
				return refuse("Wrong username or password.");
			return signIn(user);
		case "signup":
			if (users.containsKey(p.get("username")))
				return refuse("The username " + p.get("username") + " is taken.");
			return signIn(addUser(new User(p.get("username"), p.get("password"), p.get("email"), "Member")));
		case "reset":
			// Only checks that some account has the e-mail and answers success, sending nothing.
			for (User each : users.values()) {
				if (each.email().equalsIgnoreCase(p.get("email")))
					return ok("null");
			}
			return refuse("No account uses " + p.get("email") + ".");
		}
		if (user == null)
			return refuse("Please sign in.");
		List<Message> box = user.boxes().getOrDefault(p.get("box"), List.of());
		switch (action) {
		case "signout":
			sessions.remove(p.get("token"));
			return ok("null");
		case "messages":
			int perPage = Integer.parseInt(p.get("perPage"));
			int from = Math.min(box.size(), (Integer.parseInt(p.get("page")) - 1) * perPage);
			List<String> page = new ArrayList<>();
			for (Message message : box.subList(from, Math.min(box.size(), from + perPage)))
				page.add(json(message));
			return ok("[" + String.join(",", page) + "]");
		case "message":
			for (Message message : box) {
				if (message.id.equals(p.get("id")))
					return ok(json(message));
			}
			return refuse("No such message.");
		case "send":
			User to = users.get(p.get("to"));
			if (to == null)
				return refuse("No user is named " + p.get("to") + ".");
			if (p.getOrDefault("body", "").isBlank())
				return refuse("The message is empty.");
			deliver(to, user.name(), p.get("subject"), p.get("body"));
			return ok("null");
		}
		return refuse("Unknown action " + action + ".");
	}

	static String signIn(User user) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, user);
		return ok("{\"token\":" + text(token) + ",\"user\":{\"userName\":" + text(user.name())
				+ ",\"userTitle\":" + text(user.title()) + "}}");
	}

	static String json(Message message) {
		return "{\"id\":" + text(message.id) + ",\"userName\":" + text(message.userName) + ",\"subject\":"
				+ text(message.subject) + ",\"body\":" + text(message.body) + "}";
	}

	static String ok(String data) {
		return "{\"success\":true,\"data\":" + data + "}";
	}

	static String refuse(String message) {
		return "{\"success\":false,\"message\":" + text(message) + "}";
	}

	static String text(String value) {
		return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
				.replace("\r", "\\r").replace("\t", "\\t") + "\"";
	}

	/** The query's and the form body's parameters. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
