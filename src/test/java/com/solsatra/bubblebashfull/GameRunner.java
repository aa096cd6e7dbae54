package com.solsatra.bubblebashfull;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the game under Robolectric, which stands for the phone, and plays a script of
 * input into it. Robolectric creates bbactivity on a 320x480 portrait screen; each frame draws the
 * game view once (CGame.onDraw runs one Update). The host's part and no more.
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
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRunner
{
	ActivityController<bbactivity> controller;
	CGame game;
	Bitmap screen;
	int frame;
	int lastState = -1;

	@Test
	public void run() throws Exception
	{
		String script = System.getProperty("script", "src/test/resources/scripts/mainmenu.txt");
		// MediaPlayer.create opens the game's sounds; Robolectric's player accepts any of them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		launch();
		for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8))
		{
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			if (w[0].length() == 0)
			{
				continue;
			}
			step(w);
			System.out.println("[" + line.trim() + "] state " + state());
		}
	}

	void step(String[] w) throws Exception
	{
		switch (w[0])
		{
		case "wait":
			frames(Integer.parseInt(w[1]));
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
			frames(1);
			touch(MotionEvent.ACTION_UP, w[1], w[2]);
			frames(1);
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
			frames(1);
			for (int i = 1; i <= 5; i++)
			{
				int x = Integer.parseInt(w[1]) + (Integer.parseInt(w[3]) - Integer.parseInt(w[1])) * i / 5;
				int y = Integer.parseInt(w[2]) + (Integer.parseInt(w[4]) - Integer.parseInt(w[2])) * i / 5;
				touch(MotionEvent.ACTION_MOVE, "" + x, "" + y);
				frames(1);
			}
			touch(MotionEvent.ACTION_UP, w[3], w[4]);
			frames(1);
			break;
		case "key":
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase());
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			frames(1);
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			frames(1);
			break;
		case "accel":
			game.onSensorChanged(2, new float[] { Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]) });
			frames(1);
			break;
		case "orientation":
			boolean land = w[1].startsWith("land");
			RuntimeEnvironment.setQualifiers(land ? "w480dp-h320dp-land-mdpi" : "w320dp-h480dp-port-mdpi");
			Configuration config = new Configuration(controller.get().getResources().getConfiguration());
			config.orientation = land ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
			controller.configurationChange(config);
			screen = land ? Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
			frames(1);
			break;
		case "stop":
			controller.pause().stop();
			break;
		case "start":
			controller.restart().start().resume();
			frames(1);
			break;
		case "relaunch":
			controller.pause().stop().destroy();
			launch();
			break;
		case "shot":
			Files.createDirectories(Paths.get("target/shots"));
			try (OutputStream out = new FileOutputStream("target/shots/" + w[1] + ".png"))
			{
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("wrote target/shots/" + w[1] + ".png");
			break;
		default:
			throw new IllegalArgumentException("unknown script line: " + String.join(" ", w));
		}
	}

	void launch() throws InterruptedException
	{
		controller = Robolectric.buildActivity(bbactivity.class).setup();
		game = (CGame) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		game.requestFocus();
		screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		lastState = state();
		System.out.println("launch: state " + lastState);
	}

	void touch(int action, String x, String y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0);
		game.dispatchTouchEvent(e);
		e.recycle();
	}

	void frames(int n) throws InterruptedException
	{
		for (int i = 0; i < n; i++)
		{
			// The game times itself by the wall clock, so frames come at the phone's 30 a second.
			long next = System.currentTimeMillis() + 33;
			game.draw(new Canvas(screen));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
			frame++;
			if (state() != lastState)
			{
				lastState = state();
				System.out.println("frame " + frame + ": state " + lastState);
			}
		}
	}

	int state()
	{
		return game.m_sm_depth < 0 ? -1 : game.m_sm_stack[game.m_sm_depth] & 0x7fffffff;
	}
}
