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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric, which stands for the phone: creates bbactivity, steps
 * frames by drawing the game view on a 320x480 screen (CGame.onDraw runs one Update), and hands it
 * touches, keys, sensor values and lifecycle changes as Android would. Used by GameRunner and the
 * tests; the test class carries @Config(qualifiers = "w320dp-h480dp-port-mdpi") and NATIVE graphics.
 */
class Phone
{
	/**
	 * Set up by launch() and replaced by relaunch(); calls before launch() find it null.
	 */
	ActivityController<bbactivity> controller;
	CGame game;
	Bitmap screen;
	int frame;
	int lastState = -1;
	boolean verbose;

	Phone()
	{
		// MediaPlayer.create opens the game's sounds; Robolectric's player accepts any of them. They
		// last an hour: a short looping track piles up playback messages that slow a long run down.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	Phone launch()
	{
		controller = Robolectric.buildActivity(bbactivity.class).setup();
		// The game view is taken as the first child of the content view, so bbactivity must set a
		// CGame as its content.
		game = (CGame) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// key() dispatches through the activity, which passes keys to the focused view, so the
		// game view must hold focus.
		game.requestFocus();
		// Matches the test's 320x480 mdpi qualifiers; orientation() swaps it to 480x320.
		screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		lastState = state();
		log("launch: state " + lastState);
		return this;
	}

	/** Steps n frames, at the phone's 30 a second: the game times itself by the wall clock. */
	void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			// The deadline is taken before drawing, so the sleep covers only what the draw left of
			// the 33 ms. A draw slower than 33 ms gives no sleep, not a negative one.
			long next = System.currentTimeMillis() + 33;
			game.draw(new Canvas(screen));
			// Advances Robolectric's clock by one frame and runs the main looper messages due by
			// then, such as media callbacks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			try
			{
				Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			frame++;
			// Only changes of state are logged, with the frame they were seen on.
			if (state() != lastState)
			{
				lastState = state();
				log("frame " + frame + ": state " + lastState);
			}
		}
	}

	/** Steps frames until the top state is s; false if it isn't there within max frames. */
	boolean until(int s, int max)
	{
		// If s is already on top, no frame runs; with max 0 this only checks.
		for (int i = 0; i < max && state() != s; i++)
		{
			frames(1);
		}
		return state() == s;
	}

	void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		game.dispatchTouchEvent(e);
		// The event goes back to the pool, so the game must not keep it past dispatch.
		e.recycle();
	}

	void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** Taps menu row i where the game itself looks for it, once the menu has slid in. */
	void tapRow(int i)
	{
		// Waits at most 90 frames (3 seconds) for the menu offset to reach 0.
		for (int n = 0; n < 90 && game.m_menuOffsetY != 0; n++)
		{
			frames(1);
		}
		frames(2);
		game.UpdateButtonSizes(i);
		int[] b = game.m_buttonSizes;
		// m_buttonSizes is read as x, y, width, height, with y relative to the menu offset. For
		// example, x 60 and width 200 tap at x 160.
		tap(b[0] + b[2] / 2, b[1] + game.m_menuOffsetY + b[3] / 2);
	}

	/** From a first launch to the main menu: "yes" to sound, then a tap on the title screen. */
	Phone toMainMenu()
	{
		launch();
		// If state 2 doesn't come within 150 frames, its row 0 tap is skipped.
		if (until(2, 150))
		{
			tapRow(0);
		}
		until(4, 150);
		// Up to 10 centre taps, 30 frames (one second) apart, while state 4 stays on top.
		for (int n = 0; n < 10 && state() == 4; n++)
		{
			frames(30);
			tap(160, 240);
		}
		until(9, 150);
		return this;
	}

	void drag(int x1, int y1, int x2, int y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 5; i++)
		{
			// Five moves in equal steps, with integer division. For example, (0,0) to (100,50)
			// moves through (20,10), (40,20), (60,30), (80,40), (100,50).
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	void key(int code)
	{
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(1);
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	/** Accelerometer values, to the SensorListener that bbactivity registers. */
	void accel(float x, float y, float z)
	{
		game.onSensorChanged(2, new float[] { x, y, z });
		frames(1);
	}

	void orientation(boolean land)
	{
		// The qualifiers swap width and height. The bitmap below is swapped to match, so draws
		// fill the new screen.
		RuntimeEnvironment.setQualifiers(land ? "w480dp-h320dp-land-mdpi" : "w320dp-h480dp-port-mdpi");
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		config.orientation = land ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		screen = land ? Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		frames(1);
	}

	void stop()
	{
		controller.pause().stop();
	}

	void start()
	{
		// A stopped activity comes back through restart and start before resume, as on Android.
		controller.restart().start().resume();
		frames(1);
	}

	/** The activity ends and is created again; the preferences stay. */
	void relaunch()
	{
		// The old controller is destroyed before launch() builds a new one. Application state,
		// such as preferences, lives on within the test.
		controller.pause().stop().destroy();
		launch();
	}

	void shot(String name) throws Exception
	{
		Files.createDirectories(Paths.get("target/shots"));
		try (OutputStream out = new FileOutputStream("target/shots/" + name + ".png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		log("wrote target/shots/" + name + ".png");
	}

	/** The state on top of the state stack. */
	int state()
	{
		// A depth below 0 is an empty stack and gives -1. Bit 31 of an entry is not part of the
		// state number.
		return game.m_sm_depth < 0 ? -1 : game.m_sm_stack[game.m_sm_depth] & 0x7fffffff;
	}

	void log(String s)
	{
		if (verbose)
		{
			System.out.println(s);
		}
	}
}
