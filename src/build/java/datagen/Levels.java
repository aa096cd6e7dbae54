package datagen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The level files (levelWW_NN, bossWW, cloud01, birdshoot*, shootinggallery*, ballooncommand*,
 * lostlevel*, endlessmode_xml, leveltut*) from src/main/data/levels.txt, one line per file, in
 * the layout CGame.LoadLevelDefinitionFile reads: header, mode block, first bubbles, triggers.
 */
class Levels
{
	// Predicate bits and messages of the triggers (CGame.CalcPredicateState, Update_Gameplay).
	static final int TIMER1_OVER = 0x200;
	static final int TIMER2_EVERY = 0x1000;
	static final int MSG_BIRD = 28;
	static final int MSG_LOSE = 51;

	/** Root x per mille of 1, 2 or 3 bunches side by side (rows lean right, the walls are at 28 and 292 px). */
	static final int[][] X = { { 500 }, { 280, 660 }, { 185, 465, 745 } };

	static void generate() throws Exception
	{
		List<Level> levels = new ArrayList<Level>();
		for (String line : DataGen.lines("levels.txt"))
		{
			String[] f = line.split("\\s+");
			if (f[0].equals("endlesslevel"))
			{
				// Adds {colours, shots before a new line, bubbles required} to the level on the
				// line before. As the first line of the file, it throws IndexOutOfBoundsException.
				levels.get(levels.size() - 1).endlessLevels.add(new int[] { num(f, 1), num(f, 2), num(f, 3) });
				continue;
			}
			Level l = new Level(f[1], num(f, 2));
			switch (f[0])
			{
			case "classic":
				l.classic(num(f, 3), num(f, 4), num(f, 5), num(f, 6), num(f, 7));
				for (int i = 8; i < f.length; i++)
				{
					l.option(f[i]);
				}
				break;
			case "boss":
				l.boss(num(f, 3), num(f, 4), num(f, 5), num(f, 6), num(f, 7), num(f, 8));
				break;
			case "cloud":
				l.cloud(num(f, 3), num(f, 4), num(f, 5));
				break;
			case "birdshoot":
				l.birdshoot(num(f, 3), num(f, 4), num(f, 5));
				break;
			case "gallery":
				l.gallery(num(f, 3), num(f, 4), num(f, 5), num(f, 6), num(f, 7));
				break;
			case "balloons":
				l.balloons(num(f, 3), num(f, 4), num(f, 5), num(f, 6));
				break;
			case "endless":
				l.mode = 2;
				l.block.writeByte(num(f, 3)); // lines at the start
				break;
			case "tutorial":
				// The optional sixth field is read from its seventh character on. Without it,
				// gunColour is -1 and no first bubble is fixed.
				l.tutorial(num(f, 3), num(f, 4), f.length > 5 ? Integer.parseInt(f[5].substring(6)) : -1);
				break;
			default:
				throw new IllegalArgumentException("levels.txt: " + line);
			}
			levels.add(l);
		}
		// Files are written only after the whole file is read, because endlesslevel lines follow
		// their level and write() needs them.
		for (Level l : levels)
		{
			l.write();
		}
	}

	static int num(String[] f, int i)
	{
		return Integer.parseInt(f[i]);
	}

	/** A bunch's bubbles {i, j, colour, flags}, root (0,0) first. */
	static List<int[]> bunch(int rows, int width, int colours, int offset, int run, int flags)
	{
		List<int[]> b = new ArrayList<int[]>();
		// Slot 0 is reserved for the root. rows and width must be at least 1, or it stays null and
		// bubble() throws NullPointerException.
		b.add(null);
		for (int r = 0; r < rows; r++)
		{
			// Row r (j = -r) starts half a bubble right on every other row, so it stays centred
			// under the root (x = 23i + 12j) and joined to the row above.
			int s = (r + 1) / 2 - (width - 1) / 2;
			for (int i = s; i < s + width; i++)
			{
				// Runs of `run` bubbles share a colour, and each row and each bunch offset moves
				// the colour on by one.
				int[] bubble = { i, -r, (r + (i - s) / run + offset) % colours, flags };
				if (i == 0 && r == 0)
				{
					b.set(0, bubble);
				}
				else
				{
					b.add(bubble);
				}
			}
		}
		return b;
	}

	/** One level file: its header fields, and the blocks that follow the header. */
	static class Level
	{
		final String name;
		int mode;
		int flags;
		final int bg;
		int text = 1281; // MiscText.LevelXX
		int loop;
		int countdown;
		int reward = -1;
		int value = 1000;
		int goldMs = 60000;
		int silverMs = 60000;
		final int[] params = { 0, 10, 0, 0, 0, 0, 0, 0, 0, 0 };
		final List<int[]> pregame = new ArrayList<int[]>();
		final List<int[]> win = new ArrayList<int[]>();
		final List<int[]> lose = new ArrayList<int[]>();
		final DataGen.Out block = new DataGen.Out();
		final List<int[]> endlessLevels = new ArrayList<int[]>();
		int[] first = {};
		final List<int[]> triggers = new ArrayList<int[]>();

		Level(String name, int bg)
		{
			this.name = name;
			this.bg = bg;
		}

		/** Mode 0: 1..3 bunches side by side. */
		void classic(int colours, int rows, int bunches, int drop, int reward) throws IOException
		{
			this.reward = reward;
			params[1] = drop;
			List<List<int[]>> list = new ArrayList<List<int[]>>();
			for (int b = 0; b < bunches; b++)
			{
				// Widths 5, 4, 3 for 1, 2, 3 bunches. Offset b starts each bunch on a different
				// colour.
				list.add(bunch(rows, 6 - bunches, colours, b, 2, 0));
			}
			// bunches must be 1..3, or X throws ArrayIndexOutOfBoundsException.
			bubbles(list, X[bunches - 1], 250, false);
		}

		/** The options of a classic level: blind, time=S, birds=S. */
		void option(String o)
		{
			if (o.equals("blind"))
			{
				flags = 1;
				objective(771); // GameObjectives.BlindChallenge1
			}
			else if (o.startsWith("time="))
			{
				timeLimit(Integer.parseInt(o.substring(5)));
				objective(774); // GameObjectives.TimeTrial
			}
			else if (o.startsWith("birds="))
			{
				// Seconds to ms: birds=8 gives 8000. The trigger posts MSG_BIRD each time timer 2
				// passes it.
				params[7] = Integer.parseInt(o.substring(6)) * 1000;
				triggers.add(new int[] { 0, 1, TIMER2_EVERY, 0, 0, 0, MSG_BIRD });
				objective(775); // GameObjectives.BirdAttack
			}
			else
			{
				throw new IllegalArgumentException(name + ": " + o);
			}
		}

		/**
		 * The bubble block of modes 0 and 3: bunch b at (xs[b], y) per mille, in wave b if `waves`
		 * (one bunch per wave), else all in wave 0.
		 */
		void bubbles(List<List<int[]>> list, int[] xs, int y, boolean waves) throws IOException
		{
			block.writeByte(list.size());
			for (int b = 0; b < list.size(); b++)
			{
				// With more bunches than xs, the positions repeat.
				block.writeShort(xs[b % xs.length]);
				block.writeShort(y);
				block.writeByte(waves ? b : 0);
				block.writeInt(list.get(b).size());
				for (int[] bubble : list.get(b))
				{
					bubble(bubble);
				}
			}
		}

		void bubble(int[] b) throws IOException
		{
			// Each bubble is 5 bytes: i, j and colour as signed bytes, then flags as a short. i
			// and j must fit -128..127.
			block.writeByte(b[0]);
			block.writeByte(b[1]);
			block.writeByte(b[2]);
			block.writeShort(b[3]);
		}

		/** Stored bunches of modes 1, 5 and 6: s8 count, then s32 size and the bubbles. */
		void stored(List<List<int[]>> list) throws IOException
		{
			block.writeByte(list.size());
			for (List<int[]> b : list)
			{
				block.writeInt(b.size());
				for (int[] bubble : b)
				{
					bubble(bubble);
				}
			}
		}

		/** A pregame dialog that states the goal, %i/%j expanded (first attempt only). */
		void objective(int textId)
		{
			// Fields: text, sprite -1, frame, palette, unused, first attempt only. write() adds
			// one zero byte after each.
			pregame.add(new int[] { textId, -1, 0, 0, 0, 1 });
		}

		/** Lost when timer 1 passes `seconds`, with the countdown shown. */
		void timeLimit(int seconds)
		{
			countdown = 1;
			params[6] = seconds * 1000;
			// params[6] holds the limit, and the trigger posts MSG_LOSE once timer 1 passes it.
			triggers.add(new int[] { 1, 1, TIMER1_OVER, 0, 0, 0, MSG_LOSE });
		}

		/** Mode 1: 3 positions, 3 legs per health mode, 2 nests. */
		void boss(int sprite, int hud, int icon, int damage, int attack, int textId) throws IOException
		{
			mode = 1;
			text = 1282; // MiscText.BossLevel
			value = 5000;
			goldMs = 120000;
			pregame.add(new int[] { textId, icon, 0, 0, 0, 0 });
			// Win and lose texts are textId + 1 and textId + 2, so a boss needs three consecutive
			// text ids.
			win.add(new int[] { textId + 1, icon, 0, 0, 0 });
			lose.add(new int[] { textId + 2, icon, 0, 0, 0 });
			block.writeInt(sprite);
			block.writeByte(0); // palette
			block.writeByte(66); // health thresholds of modes 1 and 2
			block.writeByte(33);
			block.writeByte(40); // hit box width px
			for (int i = 0; i < 3; i++)
			{
				block.writeInt(1000); // dazed ms
			}
			block.writeByte(0); // balloon damage (unused)
			block.writeByte(damage);
			block.writeByte(20); // player damage per bunch that lands
			block.writeInt(3000); // nest refill ms
			block.writeByte(2); // recolour min, max
			block.writeByte(4);
			block.writeByte(hud);
			int[][] positions = { { 200, 200 }, { 500, 150 }, { 800, 200 } };
			block.writeInt(positions.length);
			for (int[] p : positions)
			{
				block.writeShort(p[0]);
				block.writeShort(p[1]);
			}
			for (int m = 0; m < 3; m++)
			{
				// Legs 0 -> 1 -> 2 -> 0; the middle one defends, the others can be hit.
				block.writeInt(3);
				for (int w = 0; w < 3; w++)
				{
					block.writeByte((w + 1) % 3);
					// Leg times shorten by 250 ms per health mode: 1500..2000, then 1250..1750,
					// then 1000..1500.
					block.writeShort(1500 - 250 * m);
					block.writeShort(2000 - 250 * m);
					block.writeByte(3); // big drop
					block.writeByte(w == 1 ? 50 : 0);
					block.writeByte(attack);
				}
			}
			block.writeInt(2);
			block.writeShort(300);
			block.writeShort(300);
			block.writeShort(700);
			block.writeShort(300);
			List<List<int[]>> nests = new ArrayList<List<int[]>>();
			nests.add(bunch(2, 3, 4, 0, 2, 0));
			nests.add(bunch(2, 3, 4, 2, 2, 0));
			stored(nests);
		}

		/** Mode 3: an invisible, indestructible ceiling row (root first) and rows under it. */
		void cloud(int colours, int rows, int drop) throws IOException
		{
			mode = 3;
			params[8] = drop;
			objective(770); // GameObjectives.DangerPlatform
			List<int[]> b = new ArrayList<int[]>();
			// The root must be the first bubble of the list, as bubble() is written in list order.
			b.add(new int[] { 0, 0, 42, 0x100 });
			for (int i = -5; i <= 5; i++)
			{
				if (i != 0)
				{
					b.add(new int[] { i, 0, 42, 0x100 });
				}
			}
			for (int r = 1; r <= rows; r++)
			{
				// 10 or 11 bubbles between the walls, joined to the row above.
				int s = (r + 1) / 2 - 5;
				// Odd rows hold 10 bubbles and even rows 11. Row 1 spans i -4..5 and row 2 spans
				// -4..6.
				for (int i = s; i < s + 11 - r % 2; i++)
				{
					b.add(new int[] { i, -r, (r - 1 + (i - s) / 2) % colours, 0 });
				}
			}
			List<List<int[]>> list = new ArrayList<List<int[]>>();
			list.add(b);
			bubbles(list, new int[] { 481 }, 19, false); // the game moves the root to (160,20) px
		}

		/** Mode 4: birds on 4 one-way paths; every other bird carries a bubble. */
		void birdshoot(int hits, int birds, int seconds) throws IOException
		{
			mode = 4;
			objective(778); // GameObjectives.BirdShooter
			timeLimit(seconds);
			int[][] points = { { 0, 300 }, { 1000, 300 }, { 0, 500 }, { 1000, 500 } };
			block.writeInt(points.length);
			for (int[] p : points)
			{
				block.writeShort(p[0]);
				block.writeShort(p[1]);
			}
			// Path k: from point k to its partner across the screen (the last point has 0 ms).
			int[][] paths = { { 0, 1 }, { 1, 0 }, { 2, 3 }, { 3, 2 } };
			block.writeInt(paths.length);
			for (int[] p : paths)
			{
				block.writeInt(2);
				block.writeByte(p[0]);
				// Paths from points 0 and 1 (y 300) take 3000 ms; those from 2 and 3 (y 500) take
				// 4000 ms.
				block.writeShort(p[0] < 2 ? 3000 : 4000);
				block.writeByte(p[1]);
				block.writeShort(0);
			}
			block.writeByte(birds);
			block.writeByte(hits);
			int[] sequence = { 0, 0, 3, -1, 1, 1, 2, -1, 2, 2, 1, -1, 3, 3, 0, -1 };
			block.writeInt(sequence.length);
			for (int v : sequence)
			{
				block.writeByte(v);
			}
		}

		/** Mode 5: bunches of 4 scrolling at two heights. */
		void gallery(int colours, int bunches, int hits, int speed, int seconds) throws IOException
		{
			mode = 5;
			objective(776); // GameObjectives.ShootingGallery
			timeLimit(seconds);
			List<List<int[]>> list = new ArrayList<List<int[]>>();
			for (int b = 0; b < bunches; b++)
			{
				list.add(bunch(2, 2, colours, b, 2, 0));
			}
			stored(list);
			block.writeInt(bunches);
			for (int b = 0; b < bunches; b++)
			{
				block.writeShort(b % 2 == 0 ? 300 : 400);
			}
			block.writeInt(hits);
			block.writeInt(speed);
			// Spacing, % of the screen width: the row must be longer than the screen by more than
			// one spacing, or the bunches wrap inside the active region and never spawn.
			block.writeInt(100 / (bunches - 1) + 10);
			block.writeInt(4000); // birds every 4..8 s
			block.writeInt(8000);
		}

		/**
		 * Mode 6: hits + 3 bunches fall one every 4 s, so the level ends won or lost (4 landings
		 * at 25 damage) before the list runs out.
		 */
		void balloons(int colours, int hits, int damage, int speed) throws IOException
		{
			mode = 6;
			objective(777); // GameObjectives.BalloonCommand
			List<List<int[]>> list = new ArrayList<List<int[]>>();
			list.add(bunch(3, 2, colours, 0, 2, 0));
			list.add(bunch(3, 2, colours, 1, 2, 0));
			stored(list);
			// hits + ceil(100 / damage) - 1. For hits 5 and damage 25 that is 5 + 4 - 1 = 8 drops,
			// so either 5 hits or 4 landings must happen. damage must be at least 1.
			int count = hits + (100 + damage - 1) / damage - 1;
			int[] xs = { 300, 700, 500, 200, 800 };
			block.writeInt(count);
			for (int k = 0; k < count; k++)
			{
				// Drops alternate stored bunches 0 and 1, one every 4 s, with x cycling through
				// xs.
				block.writeByte(k % 2);
				block.writeInt(k * 4000);
				block.writeShort(xs[k % xs.length]);
				block.writeByte(speed);
			}
			block.writeByte(damage);
			block.writeByte(hits);
		}

		/** Mode 0 for gameplay mode 4: one wave of 9 target bubbles per step. */
		void tutorial(int steps, int colours, int gunColour) throws IOException
		{
			params[6] = 120000; // step timeout
			if (gunColour >= 0)
			{
				// loop -1 is written as the byte 0xFF.
				first = new int[] { gunColour };
				loop = -1;
			}
			List<List<int[]>> list = new ArrayList<List<int[]>>();
			for (int s = 0; s < steps; s++)
			{
				// A run of 1 changes the colour at every bubble. Wave s is step s, because
				// bubbles() is called with waves true.
				list.add(bunch(3, 3, colours, s, 1, 0x200));
			}
			bubbles(list, new int[] { 500 }, 250, true);
		}

		void write() throws IOException
		{
			// Appended here, not at parse time, because the endlesslevel lines arrive after the
			// endless line.
			if (mode == 2)
			{
				// Mode 2: the game makes the bubble field; the file holds the endless levels.
				block.writeInt(endlessLevels.size());
				for (int[] e : endlessLevels)
				{
					block.writeByte(e[0]); // colours
					block.writeByte(e[1]); // shots before a new line
					block.writeByte(1); // specials per line
					block.writeByte(e[2]); // bubbles required
					block.writeInt(0); // hurry ms, autoshoot ms (unused)
					block.writeInt(0);
					block.writeInt(0); // allowed powerups: none, with all powerup chances 0
					for (int i = 0; i < 6; i++)
					{
						block.writeByte(0);
					}
					block.writeInt(0); // crab types
					for (int v : new int[] { 0, 30, 70, 100, 0, 20, 40, 60, 80, 100 })
					{
						block.writeByte(v); // triple, double thresholds
					}
				}
			}
			DataGen.Out o = new DataGen.Out();
			o.writeByte(mode);
			o.writeByte(flags);
			o.writeShort(bg);
			o.writeByte(0); // frame, palette
			o.writeByte(0);
			o.writeShort(-1); // second layer (unused)
			o.writeByte(0);
			o.writeByte(0);
			o.writeShort(text);
			// loop and reward are written as bytes, so -1 becomes 0xFF.
			o.writeByte(loop);
			o.writeByte(countdown);
			o.writeByte(0); // challenge
			o.writeByte(reward);
			o.writeInt(value);
			o.writeInt(goldMs);
			// Half the value: 500 for 1000, and 2500 for a boss.
			o.writeInt(value / 2); // gold bonus
			o.writeInt(silverMs);
			for (int i = 0; i < 3 + 21; i++)
			{
				o.writeByte(0); // gun powerup chance and the 21 powerup weights: none
			}
			o.writeInt(params.length);
			for (int p : params)
			{
				o.writeInt(p);
			}
			o.writeInt(pregame.size());
			for (int[] d : pregame)
			{
				o.writeShort(d[0]);
				o.writeShort(d[1]);
				o.writeByte(d[2]);
				o.writeByte(d[3]);
				o.writeByte(d[4]);
				o.writeByte(d[5]);
				o.writeByte(0);
			}
			// Exactly one tip record, with no count before it, unlike win and lose.
			dialog(o, new int[] { -1, -1, 0, 0, 0 }); // tip: none
			o.writeInt(win.size());
			for (int[] d : win)
			{
				dialog(o, d);
			}
			o.writeInt(lose.size());
			for (int[] d : lose)
			{
				dialog(o, d);
			}
			o.write(block.bytes());
			o.writeInt(first.length);
			for (int c : first)
			{
				o.writeByte(c);
			}
			o.writeInt(triggers.size());
			for (int[] t : triggers)
			{
				for (int v : t)
				{
					o.writeInt(v);
				}
			}
			DataGen.writeData(name + "_xml", o.bytes());
		}

		/** A tip, win or lose record: text, sprite, frame, palette, 2 unused bytes, random. */
		static void dialog(DataGen.Out o, int[] d) throws IOException
		{
			o.writeShort(d[0]);
			o.writeShort(d[1]);
			o.writeByte(d[2]);
			o.writeByte(d[3]);
			o.writeByte(0);
			o.writeByte(0);
			o.writeByte(d[4]);
		}
	}
}
