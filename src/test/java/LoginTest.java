import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class LoginTest {
	/** Fills in the login form on the page and submits it. */
	private static void submit(final Form page, final String user, final String password) {
		// Any field not named "user" gets the password, so this helper relies on the form holding
		// just these two fields.
		for (int i = 0; i < page.size(); ++i) {
			if (page.get(i) instanceof FormField) {
				final FormField field = (FormField) page.get(i);
				field.setString(field.getName().equals("user") ? user : password);
			}
		}
		Emulator.choose("Login");
	}

	@Test
	public void theUserLineIsKeptAndTheMenuGreetsTheUser() throws Exception {
		Wrapper.startServer();
		try {
			Wrapper.start();
			Wrapper.choose(1);
			submit(Wrapper.page("Login"), "", "secret");
			// The server answers an empty user name with the prompt page again, so this second
			// empty try must also leave the store empty.
			submit(Wrapper.page("Please enter your user name."), "", "secret");
			assertNull(UserStore.getUserData());
			submit(Wrapper.page("Please enter your user name."), "tester", "secret");
			Wrapper.page("Welcome tester!");
			assertArrayEquals(new String[] { "tester", "secret", "1" }, UserStore.getUserData());
			Emulator.choose("Back");
			Wrapper.menu();

			// after a restart, from the record store
			Wrapper.choose(4);
			// Menu index 4 is Exit, whose page is "Goodbye!"; its Exit command ends the MIDlet so
			// that the restart begins afresh.
			Wrapper.page("Goodbye!");
			Emulator.choose("Exit");
			Emulator.restart();
			Wrapper.menu();
			assertArrayEquals(new String[] { "tester", "secret", "1" }, UserStore.getUserData());
		} finally {
			Wrapper.stopServer();
		}
	}
}
