package com.solsatra.bubblebashfull;

import android.view.KeyEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game under Robolectric, which stands for the phone (see Phone), and plays a
 * script of input into it.
 *
 *   mvn test -Dtest=GameRunner -Dscript=src/test/resources/scripts/mainmenu.txt
 *
 * Script lines ('#' starts a comment):
 *   wait N              step N frames
 *   tap X Y             press, a frame, release, a frame
 *   drag X1 Y1 X2 Y2    press, move there over 5 frames, release
 *   key back|menu|NAME  press and release a key (KeyEvent.KEYCODE_NAME)
 *   accel X Y Z         accelerometer values to the game's SensorListener
 *   orientation land|port
 *   stop / start        the activity goes to the background and comes back
 *   relaunch            the activity ends and is created again over the same preferences
 *   shot NAME           writes the screen to target/shots/NAME.png
 * Every change of the state on top of the state stack is printed, and the state after each line.
 */
@RunWith(PhoneRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRunner
{
	@Test
	public void run() throws Exception
	{
		// With no -Dscript, the main menu script runs.
		String script = System.getProperty("script", "src/test/resources/scripts/mainmenu.txt");
		Phone phone = new Phone();
		// Prints each change of the state on top.
		phone.verbose = true;
		phone.launch();
		for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8))
		{
			// A blank or comment-only line splits to a single empty word and is skipped.
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			if (w[0].length() == 0)
			{
				continue;
			}
			step(phone, w);
			System.out.println("[" + line.trim() + "] state " + phone.state());
		}
	}

	/**
	 * A line with too few words throws ArrayIndexOutOfBoundsException, and a malformed number
	 * throws NumberFormatException.
	 */
	static void step(Phone phone, String[] w) throws Exception
	{
		switch (w[0])
		{
		case "wait":
			phone.frames(Integer.parseInt(w[1]));
			break;
		case "tap":
			phone.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			break;
		case "drag":
			phone.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			break;
		case "key":
			// "back" becomes KEYCODE_BACK, and an unknown name gives KEYCODE_UNKNOWN rather than
			// failing.
			phone.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase()));
			break;
		case "accel":
			phone.accel(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]));
			break;
		case "orientation":
			// Any word starting with "land" means landscape, and anything else means portrait.
			phone.orientation(w[1].startsWith("land"));
			break;
		case "stop":
			phone.stop();
			break;
		case "start":
			phone.start();
			break;
		case "relaunch":
			phone.relaunch();
			break;
		case "shot":
			phone.shot(w[1]);
			break;
		default:
			// An unknown command stops the run instead of being skipped.
			throw new IllegalArgumentException("unknown script line: " + String.join(" ", w));
		}
	}
}
