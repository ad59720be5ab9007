// Stand-in for the podcast search service and the forum server: one small JDK-only program.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class StubServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.start();
	}
}
