package com.solsatra.android.wrapper;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/*
 * Stand-in for the cross-promotion ("more games") service. It loads and offers nothing: it shows a
 * plain "More games" page with a "Back" area, and reports through update() when the user leaves,
 * by the back key or by a tap released on the "Back" area.
 */
public class IGP {
	/** The key code CGame passes to update() for its back key. */
	private static final int KEY_BACK = 26;

	private static final int BACKGROUND_COLOR = 0x0000FF;
	private static final int BUTTON_COLOR = 0x000080;
	private static final int TEXT_COLOR = 0xFFFFFF;
	private static final int BUTTON_WIDTH = 100;
	private static final int BUTTON_HEIGHT = 48;

	private static int screenWidth;
	private static int screenHeight;
	/** True between enterIGP and the update() that reports leaving; touches count only then. */
	private static boolean active = false;
	/** The current touch went down on the "Back" area and has not left it. */
	private static boolean backTouched = false;
	private static boolean leaving = false;

	/**
	 * Keeps the screen size the page is laid out for; the MIDlet is not used and may be null.
	 */
	public static void initialize(MIDlet midlet, int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Opens the page. The name and the language are ignored; the page is in English only.
	 */
	public static void enterIGP(String name, int language) {
		active = true;
		backTouched = false;
		leaving = false;
	}

	/**
	 * Returns true once the user has left the page, by the back key now or by a tap on "Back"
	 * since the last call; the page is closed then until the next enterIGP.
	 */
	public static boolean update(int key) {
		if (!active) {
			return false;
		}
		if (key == KEY_BACK) {
			leaving = true;
		}
		if (leaving) {
			active = false;
			backTouched = false;
			leaving = false;
			return true;
		}
		return false;
	}

	public static void paint(Graphics g) {
		g.setColor(BACKGROUND_COLOR);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(TEXT_COLOR);
		g.drawString("More games", screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.BASELINE);

		g.setColor(BUTTON_COLOR);
		g.fillRect(backLeft(), backTop(), BUTTON_WIDTH, BUTTON_HEIGHT);
		g.setColor(TEXT_COLOR);
		g.drawString("Back", backLeft() + BUTTON_WIDTH / 2, backTop() + BUTTON_HEIGHT * 2 / 3, Graphics.HCENTER | Graphics.BASELINE);
	}

	public static void updatePointerPressed(int x, int y) {
		backTouched = active && isOnBack(x, y);
	}

	/**
	 * A touch that slides off the "Back" area no longer counts as a tap on it.
	 */
	public static void updatePointerDragged(int x, int y) {
		if (backTouched && !isOnBack(x, y)) {
			backTouched = false;
		}
	}

	public static void updatePointerReleased(int x, int y) {
		if (active && backTouched && isOnBack(x, y)) {
			leaving = true;
		}
		backTouched = false;
	}

	// The "Back" area sits in the bottom right corner.
	private static int backLeft() {
		return screenWidth - BUTTON_WIDTH;
	}

	private static int backTop() {
		return screenHeight - BUTTON_HEIGHT;
	}

	private static boolean isOnBack(int x, int y) {
		return x >= backLeft() && x < screenWidth && y >= backTop() && y < screenHeight;
	}
}
