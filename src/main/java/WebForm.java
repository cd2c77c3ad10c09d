import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * The license client: its menu, the license check and the server's pages.
 */
public final class WebForm extends LicenseClient implements CommandListener {
	/**
	 * The base address of the license server.
	 */
	private final String server;

	/**
	 * commandAction compares commands by identity, so back and exit must each stay one instance.
	 */
	private final Command back = new Command(Texts.back, Command.BACK, 1);
	private final Command exit = new Command(Texts.exit, Command.EXIT, 1);

	private String appId;
	private WRAPPER wrapper;
	private MenuCanvas menu;

	/**
	 * The commands of the page's links and buttons, with their listeners.
	 */
	private final Hashtable pageCommands = new Hashtable();

	/**
	 * Creates a new client.
	 * 
	 * @param midlet the MIDlet
	 */
	public WebForm(final MIDlet midlet) {
		super(midlet);
		// Page names are appended to this without a separator, for example server + "login", so
		// the property needs its trailing slash.
		this.server = midlet.getAppProperty("LicenseServer");
		setCommandListener(this);
	}

	public final void setAppId(final String appId) {
		this.appId = appId;
	}

	public final void setWrapper(final WRAPPER wrapper) {
		this.wrapper = wrapper;
	}

	/**
	 * Shows the menu.
	 */
	public final void beginStart() {
		// Built once and reused, so Back shows the same menu and keeps its selection.
		if (menu == null) {
			menu = new MenuCanvas(this, new MenuCommand[] {
					new MenuCommand("cmd:start", Texts.start, Command.SCREEN, 1),
					new MenuCommand(null, Command.SCREEN, 2, "cmd:login", server + "login", Texts.login),
					new MenuCommand(null, Command.SCREEN, 3, "cmd:help", server + "help", Texts.help),
					new MenuCommand(null, Command.SCREEN, 4, "cmd:community", server + "community", Texts.community),
					new MenuCommand("cmd:exit", Texts.exit, Command.SCREEN, 5) });
		}
		Display.getDisplay(getMidlet()).setCurrent(menu);
	}

	/**
	 * Shows the exit page with its Exit command.
	 */
	public final void beginExit() {
		addCommand(exit);
		Display.getDisplay(getMidlet()).setCurrent(this);
		load(server + "exit");
	}

	public final void handleCommand(final MenuCommand command) {
		final String action = command.getAction();
		if ("cmd:start".equals(action)) {
			// With no stored user, user and password are both sent empty, and the app id is always
			// sent.
			final String[] user = UserStore.getUserData();
			final StringBuffer data = new StringBuffer();
			appendParam(data, "app", appId);
			appendParam(data, "user", user == null ? "" : user[0]);
			appendParam(data, "password", user == null ? "" : user[1]);
			post(server + "check", data.toString());
		} else if ("cmd:exit".equals(action)) {
			beginExit();
		} else {
			load(command.getData());
		}
	}

	public final void commandAction(final Command command,
			final Displayable displayable) {
		// Exit, then Back, then the current page's commands. Any other command is ignored.
		if (command == exit) {
			wrapper.exitAfterCheck();
		} else if (command == back) {
			beginStart();
		} else if (pageCommands.containsKey(command)) {
			((ItemCommandListener) pageCommands.get(command)).commandAction(command, null);
		}
	}

	public final void load(final String url) {
		openLink(url, null);
	}

	public final void post(final String url, final String data) {
		openLink(url, data);
	}

	/**
	 * Requests a page in its own thread and shows it in the form.
	 * 
	 * @param url the page address
	 * @param postData the form data to post, or null to get the page
	 */
	public final void openLink(final String url, final String postData) {
		// The request runs on its own thread. A reply that is only "granted", once trimmed,
		// restarts the app instead of showing a page.
		final TaskRunner task = new TaskRunner(this) {
			protected void execute() {
				final String page = request(url, postData);
				if ("granted".equals(page.trim())) {
					wrapper.restartApp();
				} else {
					showPage(page);
					Display.getDisplay(getMidlet()).setCurrent(WebForm.this);
				}
			}
		};
		// Back is added only once the page has loaded.
		task.setListener(new ChainListener(this, new AddCommandListener(this, back)));
		new Thread(task).start();
	}

	/**
	 * Requests a page.
	 * 
	 * @param url the page address
	 * @param postData the form data to post, or null to get the page
	 * @return the page text
	 */
	private static String request(final String url, final String postData) {
		// The connection and streams are kept in closer, which finally starts on success and
		// failure alike.
		final HttpThread closer = new HttpThread();
		try {
			closer.connection = (HttpConnection) Connector.open(url);
			if (postData != null) {
				closer.connection.setRequestMethod(HttpConnection.POST);
				closer.connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				closer.output = closer.connection.openOutputStream();
				closer.output.write(postData.getBytes("UTF-8"));
			}
			// getLength is -1 when unknown. Then the stream is read to its end; otherwise at most
			// the declared length is read.
			final long length = closer.connection.getLength();
			InputStream input = closer.input = closer.connection.openInputStream();
			if (length >= 0) {
				input = new LimitedInputStream(input, length);
			}
			final ExposedByteArrayStream body = new ExposedByteArrayStream(
					length > 0 ? (int) length : 256);
			final byte[] buffer = new byte[256];
			int read;
			while ((read = input.read(buffer, 0, buffer.length)) > 0) {
				body.write(buffer, 0, read);
			}
			return new String(body.getBuffer(), 0, body.getSize(), "UTF-8");
		} catch (Exception e) {
			// Every failure, such as a refused connection, becomes a RuntimeException carrying the
			// cause's text, which the task's listener shows.
			throw new RuntimeException(e.toString());
		} finally {
			closer.start();
		}
	}

	/**
	 * Replaces the form's items with a page, a line each.
	 * 
	 * @param page the page text
	 */
	private void showPage(final String page) {
		// The old page's items and commands go first, so no command of the previous page still
		// reaches its listener.
		deleteAll();
		for (Enumeration e = pageCommands.keys(); e.hasMoreElements();) {
			removeCommand((Command) e.nextElement());
		}
		pageCommands.clear();
		FormSubmitListener form = null;
		int start = 0;
		while (start < page.length()) {
			// A last line without '\n' still counts, and a trailing '\n' adds no empty line.
			int end = page.indexOf('\n', start);
			if (end < 0) {
				end = page.length();
			}
			final String line = page.substring(start, end);
			start = end + 1;
			final String[] part = split(line);
			// A keyword counts only with its exact part count, and "field" and "submit" only after
			// a "form" line. Any other line shows as text, for example "link|broken".
			if (part[0].equals("link") && part.length == 3) {
				appendCommandItem(part[1], Item.HYPERLINK, new LinkListener(this, part[2], null));
			} else if (part[0].equals("form") && part.length == 3) {
				form = new FormSubmitListener(this, part[1], part[2]);
			} else if (part[0].equals("field") && part.length == 3 && form != null) {
				final FormField field = new FormField(part[1], part[2]);
				append(field);
				form.addElement(field);
			} else if (part[0].equals("submit") && part.length == 2 && form != null) {
				appendCommandItem(part[1], Item.BUTTON, form);
			} else if (part[0].equals("user") && part.length == 4) {
				// Stores the user data and shows nothing.
				UserStore.setUserData(part[1], part[2], part[3]);
			} else if (line.length() > 0) {
				append(line + "\n");
			}
		}
	}

	/**
	 * Appends a link or button whose command goes to the given listener.
	 * 
	 * @param label the label
	 * @param appearance Item.HYPERLINK or Item.BUTTON
	 * @param listener the listener of its command
	 */
	private void appendCommandItem(final String label, final int appearance,
			final ItemCommandListener listener) {
		final StringItem item = new StringItem(null, label, appearance);
		// The command takes the item's label, and commandAction finds its listener through
		// pageCommands.
		final Command command = new Command(label, Command.ITEM, 1);
		item.setDefaultCommand(command);
		item.setItemCommandListener(listener);
		append(item);
		// MicroEmulator can't focus a StringItem: the command is on the form too
		addCommand(command);
		pageCommands.put(command, listener);
	}

	/**
	 * Splits a page line at its bars.
	 * 
	 * @param line the line
	 * @return its parts
	 */
	private static String[] split(final String line) {
		final Vector parts = new Vector();
		int start = 0;
		int bar;
		// "a||b" gives "a", "", "b". A line without a bar gives one part, so part[0] always
		// exists.
		while ((bar = line.indexOf('|', start)) >= 0) {
			parts.addElement(line.substring(start, bar));
			start = bar + 1;
		}
		parts.addElement(line.substring(start));
		final String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Appends a form parameter with its value URL-encoded (UTF-8).
	 * 
	 * @param data the parameters so far
	 * @param name the parameter name
	 * @param value the parameter value
	 */
	public static void appendParam(final StringBuffer data, final String name,
			final String value) {
		// '&' goes only between pairs.
		if (data.length() > 0) {
			data.append('&');
		}
		data.append(name).append('=');
		try {
			final byte[] bytes = value.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; ++i) {
				// Bytes are signed; & 0xFF gives 0 to 255, so c >> 4 and c & 15 each index the 16
				// digits.
				final char c = (char) (bytes[i] & 0xFF);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
						|| (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0) {
					data.append(c);
				} else {
					data.append('%').append("0123456789ABCDEF".charAt(c >> 4))
							.append("0123456789ABCDEF".charAt(c & 15));
				}
			}
		} catch (Exception e) {
		}
	}
}
