/*
 * Starts the client with a JAD background colour. It checks the menu's title and labels, and that
 * nobody is registered. It samples three painted pixels, then walks the selection with arrow and
 * number keys, including the scroll needed to reach Exit, and opens Community with 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class WrapperStartTest {
	/**
	 * Presses one key, then reads the menu's private selected and scrollY fields to check both
	 * together after each press.
	 */
	private static void key(final MenuCanvas menu, final int keyCode, final int selected, final int scrollY) {
		Wrapper.key(keyCode);
		assertEquals(selected, Emulator.read(menu, "selected"));
		assertEquals(scrollY, Emulator.read(menu, "scrollY"));
	}

	@Test
	public void showsTheMenuWithTheJadColoursAndMovesItsSelection() throws Exception {
		Wrapper.startServer();
		try {
			final MenuCanvas menu = Wrapper.start("MenuBackgroundColor: 0x102030");
			assertEquals(Texts.menuTitle, menu.getTitle());
			assertNull(UserStore.getUserData()); // "Unregistered"
			final StringBuilder labels = new StringBuilder();
			// The items are read from the menu's private field, so the labels are compared in
			// their stored order.
			for (MenuCommand item : (MenuCommand[]) Emulator.read(menu, "items")) {
				labels.append(item.getLabel()).append(' ');
			}
			assertEquals("Start Login Help Community Exit ", labels.toString());

			// the title bar in its default colour, the logo, the background from the JAD
			final Image screen = Image.createImage(menu.getWidth(), menu.getHeight());
			menu.paint(screen.getGraphics());
			final int[] pixel = new int[1];
			// The pixel one row down and two in from the right edge lies in the title bar; masking
			// with 0xFFFFFF drops the alpha byte before comparing.
			screen.getRGB(pixel, 0, 1, menu.getWidth() - 2, 1, 1, 1);
			assertEquals(0x282828, pixel[0] & 0xFFFFFF);
			// The centre column at y 60 falls on the logo.
			screen.getRGB(pixel, 0, 1, menu.getWidth() / 2, 60, 1, 1);
			assertEquals(0xFF9905, pixel[0] & 0xFFFFFF);
			// The bottom-left corner shows the background set by MenuBackgroundColor in the JAD,
			// 0x102030.
			screen.getRGB(pixel, 0, 1, 1, menu.getHeight() - 2, 1, 1);
			assertEquals(0x102030, pixel[0] & 0xFFFFFF);

			key(menu, menu.getKeyCode(Canvas.DOWN), 1, 0);
			// KEY_NUM8 moves down like DOWN, and KEY_NUM2 moves up like UP.
			key(menu, Canvas.KEY_NUM8, 2, 0);
			key(menu, menu.getKeyCode(Canvas.UP), 1, 0);
			key(menu, Canvas.KEY_NUM2, 0, 0);
			// UP on the first item leaves the selection at 0, so the menu does not wrap.
			key(menu, menu.getKeyCode(Canvas.UP), 0, 0);
			key(menu, menu.getKeyCode(Canvas.DOWN), 1, 0);
			key(menu, menu.getKeyCode(Canvas.DOWN), 2, 0);
			key(menu, menu.getKeyCode(Canvas.DOWN), 3, 0);
			// Exit is out of view: the menu scrolls, then selects it
			final int scrolled = -(Integer) Emulator.read(menu, "itemHeight");
			// With item 3 selected, DOWN first scrolls the list up by one item height and keeps
			// the selection at 3; only the next DOWN selects Exit.
			key(menu, menu.getKeyCode(Canvas.DOWN), 3, scrolled);
			key(menu, menu.getKeyCode(Canvas.DOWN), 4, scrolled);
			// Going back up to item 3 keeps the scroll, since that item is still in view.
			key(menu, menu.getKeyCode(Canvas.UP), 3, scrolled);

			// FIRE (or 5) acts on the selected item: Community
			Wrapper.key(Canvas.KEY_NUM5);
			// Index 3 is Community, so the client requests the community page, whose first line is
			// "Community".
			Wrapper.page("Community");
		} finally {
			Wrapper.stopServer();
		}
	}
}
