package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

/*
 * Stand-in for the J2ME drawing context: a small wrapper over an android.graphics.Canvas with only
 * what the IGP stand-in draws with. Text is drawn in one fixed size.
 */
public class Graphics {
	/** Anchor: x is the horizontal centre of the text. */
	public static final int HCENTER = 1;
	/** Anchor: y is the baseline of the text. */
	public static final int BASELINE = 64;

	private static final float TEXT_SIZE = 24f;

	private final Canvas canvas;
	private final Paint paint = new Paint();

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setAntiAlias(true);
		paint.setTextSize(TEXT_SIZE);
		paint.setColor(0xFF000000);
	}

	/**
	 * Colour as 0xRRGGBB; it is always drawn opaque.
	 */
	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * Only the HCENTER bit of the anchor changes anything; y is always the baseline, and without
	 * HCENTER x is the left edge.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		// MIDP also honours TOP, BOTTOM and RIGHT and rejects bad anchors; this ignores both.
		paint.setTextAlign(((anchor & HCENTER) != 0) ? Paint.Align.CENTER : Paint.Align.LEFT);
		canvas.drawText(str, x, y, paint);
	}
}
