/*
 * Stand-in for YouTube's retired v2 video feed (https://gdata.youtube.com/feeds/api/videos/ID?v=2),
 * for the tests and RunApp; the app reaches it through the kpopmv.feed setting.
 * GET /feeds/api/videos/ID answers an Atom entry whose title comes from stubs/feed/catalogue.txt
 * (an id and a title a line) and whose media:thumbnail points at /thumbnail.png, a placeholder
 * served here; an id not in the catalogue gets 404.
 */
package gdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class FeedServer {

	static final String VIDEOS = "/feeds/api/videos/";

	/** Starts the feed on 127.0.0.1 at a free port and returns the base URL of its videos. */
	public static String start() throws IOException {
		Map<String, String> titles = new HashMap<String, String>();
		for (String line : Files.readAllLines(Paths.get("stubs/feed/catalogue.txt"))) {
			String[] idAndTitle = line.split(" ", 2);
			titles.put(idAndTitle[0], idAndTitle[1]);
		}
		byte[] thumbnail = Files.readAllBytes(Paths.get("stubs/feed/thumbnail.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext(VIDEOS, exchange -> {
			String id = exchange.getRequestURI().getPath().substring(VIDEOS.length());
			String title = titles.get(id);
			if (title == null) {
				send(exchange, 404, ("No video " + id).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String entry = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
					+ "<id>" + id + "</id><title>" + title.replace("&", "&amp;").replace("<", "&lt;") + "</title>"
					+ "<media:group><media:thumbnail url=\"" + base + "/thumbnail.png\"/></media:group></entry>";
			send(exchange, 200, entry.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/thumbnail.png", exchange -> send(exchange, 200, thumbnail));
		server.start();
		return base + VIDEOS;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
