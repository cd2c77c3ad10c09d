import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas showing the main menu.
 */
public final class MenuCanvas extends Canvas {
	/**
	 * Any failure yields null, so a missing resource just leaves the logo or icon out.
	 */
	private static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception ex) {
			return null;
		}
	}

	private final MenuCommand[] items;
	private final LicenseClient app;
	private final int itemHeight;
	private final int backColor;
	private final int fontColor;
	private final int selectFontColor;
	private final int selectBackColor;
	private final int selectBorderColor;
	private final int titleBorderColor;
	private final int titleBackColor;
	private final int titleFontColor;
	private final boolean showUser;
	private final boolean centerLogo;

	private final Font menuFont;
	private final Font smallFont;
	private final int fontHeight;
	private final Image logoImage;

	private int selected;
	private int scrollY;
	private int iconSize;

	private Image icon;
	private Image titleImage;
	private Image menuImage;

	/**
	 * Creates a new menu with the given data.
	 * 
	 * @param app the application
	 * @param items the items of the menu
	 */
	public MenuCanvas(final LicenseClient app, final MenuCommand[] items) {
		// set the item properties
		this.smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		setTitle(Texts.menuTitle);
		setFullScreenMode(true);
		final MIDlet midlet = app.getMidlet();
		this.app = app;
		this.items = items;
		this.menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		this.fontHeight = this.menuFont.getHeight();

		this.titleBackColor = LicenseClient.parseInt(midlet
				.getAppProperty("MenuTitleBackgroundColor"), 0x282828);
		this.titleBorderColor = LicenseClient.parseInt(midlet
				.getAppProperty("MenuTitleBorderColor"), 0x3B3B3B);
		this.titleFontColor = LicenseClient.parseInt(midlet
				.getAppProperty("MenuTitleFontColor"), 0xFF9905);
		this.backColor = LicenseClient.parseInt(midlet.getAppProperty("MenuBackgroundColor"),
				0x000000);
		this.fontColor = LicenseClient.parseInt(midlet.getAppProperty("MenuFontColor"),
				0x499BD5);
		this.selectFontColor = LicenseClient.parseInt(midlet.getAppProperty("MenuSelectFontColor"),
				0x499BD5);
		this.selectBackColor = LicenseClient.parseInt(midlet
				.getAppProperty("MenuSelectBackgroundColor"), 0x0E283A);
		this.selectBorderColor = LicenseClient.parseInt(midlet
				.getAppProperty("MenuSelectBorderColor"), 0x323232);
		this.showUser = LicenseClient.parseBoolean(midlet.getAppProperty("MenuShowUser"),
				true);
		this.centerLogo = LicenseClient.parseBoolean(midlet.getAppProperty("MenuCenterLogo"),
				true);
		this.logoImage = loadImage("/hovr/hovr.png");

		// retrieve the icon image
		this.icon = loadImage("/hovr/icon.png");
		// Without an icon iconSize stays 0 and only the font height sets the item height.
		if (icon != null) {
			this.iconSize = icon.getHeight();
		}

		// compute the item height
		final int realItemHeight = this.fontHeight > this.iconSize ? this.fontHeight
				: this.iconSize;
		// Adds 2 pixels above and below; e.g. font 20 and icon 16 give 24.
		this.itemHeight = realItemHeight + 2 + 2;

	}

	/**
	 * Draws the given icon.
	 * 
	 * @param g the graphics object to use
	 * @param index the index of the icon
	 * @param x the x coordinate of the icon
	 * @param y the y coordinate of the icon
	 */
	private void drawIcon(final Graphics g, final int index, final int x,
			final int y) {
		// make sure we got an icon
		if (icon != null) {
			// save the previous clipping
			final int clipX = g.getClipX();
			final int clipY = g.getClipY();
			final int clipWidth = g.getClipWidth();
			final int clipHeight = g.getClipHeight();

			// set the clipping for drawing
			g.setClip(x, y, iconSize, iconSize);
			// Shifts the strip left so only frame index shows in the clip; e.g. index 3 with size
			// 16 draws at x - 48.
			g.drawImage(icon, x - index * iconSize, y, Graphics.LEFT | Graphics.TOP);

			// restore the clipping
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}

	/**
	 * Builds the single menu image.
	 * 
	 * @return the image of all menu items combined
	 */
	private Image buildMenuImage() {
		final int width = getWidth();

		// rebuild the buffer when missing or the width changed
		if ((menuImage == null) || (menuImage.getWidth() != width)) {
			// create the image
			menuImage = Image.createImage(width, itemHeight
					* items.length);
			final Graphics g = menuImage.getGraphics();
			g.setFont(menuFont);

			// paint all items into it
			for (int i = 0; i < items.length; ++i) {
				// The border uses the background color so unselected items show no visible border.
				drawMenuItem(items[i], g, width, i, 0, backColor, backColor,
						fontColor);
			}
		}

		return menuImage;
	}

	/**
	 * Draws a single menu item.
	 * 
	 * @param item the item to draw
	 * @param g the graphics object to use
	 * @param width the width of the menu
	 * @param index the index of the icon
	 * @param y the actual y coordinate of the menu
	 * @param backColor the background color
	 * @param borderColor the border color
	 * @param fontColor the font color
	 */
	private void drawMenuItem(final MenuCommand item,
			final Graphics g, final int width, final int index, final int y,
			final int backColor, final int borderColor, final int fontColor) {
		// y is the top of the menu block; items are stacked itemHeight apart from it.
		final int currentItemY = y + itemHeight * index;

		// draw the menu item
		g.setColor(backColor);
		g.fillRect(0, currentItemY, width, itemHeight);
		g.setColor(borderColor);
		g.drawRect(0, currentItemY, width, itemHeight);

		// draw the correct icon for the state
		final String action = item.getAction();
		// Frame 3 covers any other action; frame 0 is kept for the title.
		int icon = 3;
		if ("cmd:start".equals(action)) {
			icon = 1;
		} else if ("cmd:login".equals(action)) {
			icon = 2;
		} else if ("cmd:exit".equals(action)) {
			icon = 6;
		} else if ("cmd:help".equals(action)) {
			icon = 4;
		} else if ("cmd:community".equals(action)) {
			icon = 5;
		}
		// The icon sits 5 pixels in and is centered vertically; the label starts 5 pixels after
		// it.
		drawIcon(g, icon, 5, currentItemY + (itemHeight - iconSize) / 2);

		g.setColor(fontColor);
		g.drawString(item.getLabel(), 5 + (iconSize + 5), currentItemY
				+ (itemHeight - menuFont.getHeight()) / 2, Graphics.LEFT
				| Graphics.TOP);
	}

	/**
	 * Builds the title image.
	 * 
	 * @return the title image
	 */
	private Image buildTitleImage() {
		// handle the case when the title should be hidden
		if (getTitle() == null) {
			// A null title hides the title bar entirely.
			return null;
		}

		final int width = getWidth();

		// rebuild the buffer when missing or the width changed
		if ((titleImage == null) || (titleImage.getWidth() != width)) {
			// compute the title height
			final int iconHeight = iconSize > menuFont.getHeight() ? iconSize
					: menuFont.getHeight();
			// 3 pixels of padding above and below the taller of icon and font.
			final int height = iconHeight + 3 + 3;

			// create the image
			titleImage = Image.createImage(width, height);
			final Graphics g = titleImage.getGraphics();

			// draw the title back ground and text
			g.setColor(this.titleBackColor);
			g.fillRect(0, 0, width, height);

			g.setColor(this.titleBorderColor);
			g.drawLine(0, height - 1, width, height - 1);

			// draw the title
			drawIcon(g, 0, 1 + 3, 3);

			g.setFont(menuFont);
			g.setColor(this.titleFontColor);
			g.drawString(getTitle(), 8 + iconSize, (height - menuFont
					.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
		}

		return titleImage;
	}

	@Override
	protected final void paint(final Graphics g) {
		Image b;

		// cache some values
		final int width = getWidth();
		final int height = getHeight();
		int y = 0;

		// clear the background
		g.setColor(backColor);
		g.fillRect(0, 0, getWidth(), getHeight());

		// The title is drawn before the translate so it stays fixed while the content below
		// scrolls, and the clip keeps scrolled content off it.
		if ((b = buildTitleImage()) != null) {
			g.drawImage(b, 0, 0, Graphics.LEFT | Graphics.TOP);
			y += b.getHeight();

			// clip the rest of the menu canvas
			g.setClip(0, b.getHeight(), width, getHeight()
					- b.getHeight());
		}

		// scrollY is 0 or negative, so everything after this moves up.
		g.translate(0, scrollY);

		if (showUser) {
			// here we have access to the currently logged in user
			// get user info
			final String[] userInfo = UserStore.getUserData();

			// check user info
			String userName = null;
			// User data is used only when it has exactly three entries, the first being the name.
			if ((userInfo != null) && (userInfo.length == 3)) {
				userName = userInfo[0];
			}

			// draw welcome message
			g.setColor(fontColor);
			g.setFont(smallFont);
			String message = "Unregistered";
			if (userName != null) {
				message = "Welcome " + userName;
			}
			g.drawString(message, width - smallFont.stringWidth(message) - 5, y,
					Graphics.LEFT | Graphics.TOP);
			y += smallFont.getHeight();
		}

		if ((b = logoImage) != null) {
			int x = 5;
			if (centerLogo) {
				x = (width - b.getWidth()) / 2;
			}
			g.drawImage(b, x, y, Graphics.LEFT | Graphics.TOP);
			y += b.getHeight();
		}

		// The cached menu is drawn first and the selected item is painted over it in the selection
		// colors at the same position.
		if ((b = buildMenuImage()) != null) {
			g.drawImage(b, 0, y, Graphics.LEFT | Graphics.TOP);

			// draw the selected item
			g.setFont(menuFont);
			drawMenuItem(items[selected], g, width, selected, y, selectBackColor,
					selectBorderColor, selectFontColor);
		}
	}

	@Override
	protected final void keyPressed(final int key) {
		// Game actions win; the numeric keys are checked only when no game action matched.
		switch (getGameAction(key)) {
		case UP:
		case LEFT:
			// decrement the current selection
			selectPrevious();
			return;

		case RIGHT:
		case DOWN:
			// increment the current selection
			selectNext();
			return;

		case FIRE:
			// select current item
			activateSelected();
			return;
		}

		// handle the numeric keys
		switch (key) {
		case KEY_NUM2:
			// decrement the current selection
			selectPrevious();
			return;

		case KEY_NUM5:
			// select current item
			activateSelected();
			return;

		case KEY_NUM8:
			// increment the current selection
			selectNext();
			return;
		}
	}

	private final void activateSelected() {
		// get the current selected item
		final MenuCommand cmd = items[selected];

		if (items != null) {
			app.handleCommand(cmd);
		}
	}

	/**
	 * On the last item nothing happens; if the next item is hidden, one press scrolls by one item
	 * and a further press moves the selection.
	 */
	private final void selectNext() {
		if (selected + 1 < items.length) {
			if (isItemVisible(selected + 1)) {
				++selected;
			} else {
				scrollY -= itemHeight;
			}

			repaint();
		}
	}

	/**
	 * On the first item, pressing up keeps scrolling back toward the top, stopping at 0, to reveal
	 * the content above the menu.
	 */
	private final void selectPrevious() {
		if (selected - 1 >= 0) {
			if (isItemVisible(selected - 1)) {
				--selected;
			} else {
				scrollY += itemHeight;
				if (scrollY > 0) {
					scrollY = 0;
				}
			}
		} else {
			scrollY += itemHeight;
			if (scrollY > 0) {
				scrollY = 0;
			}
		}

		repaint();
	}

	private boolean isItemVisible(final int index) {
		// Adds the blocks drawn above the menu: one small-font line, the title and the logo.
		int currentY = scrollY + smallFont.getHeight();
		Image b;

		if ((b = buildTitleImage()) != null) {
			currentY += b.getHeight();
		}

		// account for the logo
		if ((b = logoImage) != null) {
			currentY += b.getHeight();
		}

		// get item Y position
		currentY += index * itemHeight;

		// An item within one item height of the top counts as hidden.
		if (currentY < itemHeight) {
			return false;
		}

		// visible item ? (keeping in mind that we need to draw the selected one at double height)
		if (currentY + (itemHeight << 1) > getHeight()) {
			return false;
		}

		return true;
	}

	/**
	 * Called when shown.
	 */
	@Override
	protected final void showNotify() {
		// stay in full screen mode
		setFullScreenMode(true);
	}
}
