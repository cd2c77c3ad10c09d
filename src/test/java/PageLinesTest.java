import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class PageLinesTest {
	/**
	 * Static so the server's handler lambda, which can't assign a local, can record the query for
	 * the assertion at the end.
	 */
	private static String query;

	@Test
	public void eachLineOfAPageBecomesItsItem() throws Exception {
		// Port 0 lets the system pick a free port, read back below for both the page's links and
		// the client's JAD.
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		final String base = "http://localhost:" + server.getAddress().getPort() + "/";
		final String page = "Title\nlink|Next|" + base + "next\nfield|early|Early\nform|get|" + base + "search\n"
				+ "field|q|Query\nsubmit|Search\nuser|ann|pw|7\nlink|broken\nplain|text\n";
		server.createContext("/", exchange -> {
			query = exchange.getRequestURI().getRawQuery();
			final byte[] body = (exchange.getRequestURI().getPath().equals("/help") ? page : "Found\n")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Wrapper.port = server.getAddress().getPort();
			Wrapper.start();
			// Menu index 2 is Help, so the client requests /help and gets the test page; any other
			// path answers "Found".
			Wrapper.choose(2);
			final WebForm form = Wrapper.page("Title");
			// The field before the form line stays as its raw text, the user line is absent, and
			// the link without an address shows as written.
			assertEquals("Title\nNext\nfield|early|Early\nSearch\nlink|broken\nplain|text\n", Wrapper.text(form));
			Emulator.command("Next");
			final FormField field = (FormField) form.get(3);
			assertEquals("q", field.getName());
			assertEquals("Query", field.getLabel());
			assertArrayEquals(new String[] { "ann", "pw", "7" }, UserStore.getUserData());

			// the button submits the form's fields with its method
			field.setString("a b");
			Emulator.choose("Search");
			Wrapper.page("Found");
			// Only the form's own field is sent, in the query string because the method is get,
			// with its space encoded as %20.
			assertEquals("q=a%20b", query);
		} finally {
			server.stop(0);
		}
	}
}
