package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.util.TextUtil;

import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Converts SWT values to and from strings for settings, and also runs a timer that saves at
 * intervals.
 */
public final class ValueCodec
{
	private Display display;
	String lastSaved;
	boolean dirty;
	UrlHandler target;

	public ValueCodec(Display display)
	{
		this.lastSaved = "";
		this.dirty = false;
		this.display = display;
	}

	public final void start(UrlHandler target)
	{
		this.target = target;
		this.lastSaved = TextUtil.normalize(SettingsStore
			.getClipboardText());

		this.dirty = true;
		this.scheduleSave();
	}

	public final void stop()
	{
		this.dirty = false;
		this.target = null;
	}

	final void scheduleSave()
	{
		// Saves again after 1000 ms, one second, on the UI thread.
		this.display.timerExec(1000, new TimerSaveTask(this));
	}

	public ValueCodec()
	{
	}

	public static String colorToString(Color c)
	{
		return String.valueOf(c.getRed()) + "," + String.valueOf(c.getGreen())
			+ "," + String.valueOf(c.getBlue());
	}

	public static Color stringToColor(Device d, String s)
	{
		return new Color(d, stringToRgb(s));
	}

	/**
	 * Anything other than exactly three comma-separated parts gives black. Each part is clamped to
	 * 0..255, so "300,-5,10" becomes 255,0,10. A non-numeric part throws NumberFormatException.
	 */
	public static RGB stringToRgb(String s)
	{
		StringTokenizer tokenizer = new StringTokenizer(s, ",", false);

		if (tokenizer.countTokens() != 3)
			return new RGB(0, 0, 0);

		final int[] colorVals = new int[3];
		for (int index = 0; index < colorVals.length; index++)
			colorVals[index] = Math.min(
				Math.max(0, Integer.valueOf(tokenizer.nextToken())), 255);

		return new RGB(colorVals[0], colorVals[1], colorVals[2]);
	}

	public static String fontToString(Font font)
	{
		FontData data = font.getFontData()[0];
		return data.getName() + "\t" + data.getHeight() + "\t" + data.getStyle();
	}

	/**
	 * Expects name, height and style separated by tabs. Missing or bad parts keep the defaults
	 * Tahoma, 11 and normal. A missing height or style makes nextToken throw
	 * NoSuchElementException, which is not caught.
	 */
	public static Font stringToFont(Device d, String s)
	{
		String name = "Tahoma";
		int size = 11, style = SWT.NORMAL;

		StringTokenizer tokenizer = new StringTokenizer(s, "\t", false);

		try
		{
			name = tokenizer.nextToken();
		}
		
		catch (Exception e)
		{
			SettingsStore.logStackTrace(e);
		}
		
		try
		{
			size = Integer.parseInt(tokenizer.nextToken());
		}
		
		catch (NumberFormatException e)
		{
			SettingsStore.logStackTrace(e);
		}
		
		try
		{
			style = Integer.parseInt(tokenizer.nextToken());
		}
		
		catch (NumberFormatException e)
		{
			SettingsStore.logStackTrace(e);
		}

		return new Font(d, name, size, style);
	}

	/**
	 * Writes each channel as two hex digits, high digit first, so red 171 becomes "ab".
	 */
	public static String colorToHex(Color color)
	{
		String returnString = "#";

		returnString += Integer.toHexString(color.getRed() / 0x10);
		returnString += Integer.toHexString(color.getRed() % 0x10);
		returnString += Integer.toHexString(color.getGreen() / 0x10);
		returnString += Integer.toHexString(color.getGreen() % 0x10);
		returnString += Integer.toHexString(color.getBlue() / 0x10);
		returnString += Integer.toHexString(color.getBlue() % 0x10);

		return returnString;
	}

	public static String rectangleToString(Rectangle r)
	{
		return r.x + "," + r.y + "," + r.width + "," + r.height;
	}

	/**
	 * Each bad field is logged and leaves its default from 0,0,100,100, along with the fields
	 * after it. Fewer than four parts throw ArrayIndexOutOfBoundsException.
	 */
	public static Rectangle stringToRectangle(String s)
	{
		Rectangle rectangle = new Rectangle(0, 0, 100, 100);
		String[] values = s.split(",", 4);

		try
		{
			rectangle.x = Integer.parseInt(values[0]);
			rectangle.y = Integer.parseInt(values[1]);
			rectangle.width = Integer.parseInt(values[2]);
			rectangle.height = Integer.parseInt(values[3]);
		}
		
		catch (NumberFormatException e)
		{
			SettingsStore.logStackTrace(e);
		}

		return rectangle;
	}

	public static String pointToString(Point p)
	{
		return p.x + "," + p.y;
	}

	/**
	 * A non-numeric part leaves the rest at 0. Text with no comma throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Point stringToPoint(String s)
	{
		Point point = new Point(0, 0);
		String[] values = s.split(",", 2);

		try
		{
			point.x = Integer.parseInt(values[0]);
			point.y = Integer.parseInt(values[1]);
		}
		
		catch (NumberFormatException e)
		{
			SettingsStore.logStackTrace(e);
		}

		return point;
	}
}
