/*
 * Holds the GUI preferences as public fields that the preference dialog's listeners edit in place,
 * and writes them to a Properties object under fixed keys. The Display constructor fills in
 * defaults and allocates the tooltip font and colours on that display. Static helpers cover URL
 * encoding and checking, opening the HTML handler, duration formatting, timestamped logging, and
 * clipboard text through the calling thread's Display.
 */
package com.miroro.fora.settings;

import com.miroro.fora.browser.ValueCodec;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

public class SettingsStore {

	// GUI settings
	public Display			display;
	public Locale[]			locales;
	public int				guiLocaleIndex;
	public int				useStemmer;
	public int				reorderWithStemDepth;
	public int	tabsStyle;
	public int	annotatorType;

	public Rectangle browserBounds;

	public Point dictSashWeights;

	public int startupAddTab;
	public int startupAddDictTab;
	public int startHomepage;

	public int scanClipboardUrls;

	public Point tooltipSize;
	public int useTooltipSidebar;

	public Font tooltipFont;
	public Color tooltipForegroundColor;
	public Color tooltipBackgroundColor;
	public Color tooltipBorderColor;
	public int autoHideTooltip;
	public int autoHideDelay;
	public int animateTooltip;
	public int tooltipDrawBorder;

	public Point trayTipSize;

	public int trayTipAutoHide;
	public int trayTipAutoHideDelay;

	/**
	 * Gives every field a default. The display must be non-null because it supplies the font, the
	 * colours and the screen size.
	 */
	public SettingsStore(Display display) {
		this.locales = new Locale[] { Locale.ENGLISH };
		this.guiLocaleIndex = 0;
		this.useStemmer = 1;
		this.reorderWithStemDepth = 1;
		this.tabsStyle = 0;
		this.annotatorType = 1;
		this.dictSashWeights = new Point(1, 3);
		this.startHomepage = 1;
		this.scanClipboardUrls = 0;
		this.tooltipSize = new Point(360, 220);
		this.useTooltipSidebar = 1;
		this.autoHideTooltip = 0;
		this.autoHideDelay = 30;
		this.animateTooltip = 1;
		this.tooltipDrawBorder = 1;
		this.trayTipSize = new Point(480, 360);
		this.trayTipAutoHide = 1;
		this.trayTipAutoHideDelay = 10;

		this.display = display;
		// The font and both new colours are allocated on this display. The foreground is a system
		// colour, which SWT owns and which must not be disposed.
		this.tooltipFont = new Font(display, "Tahoma", 9, SWT.NORMAL);
		this.tooltipForegroundColor = display.getSystemColor(SWT.COLOR_BLACK);
		this.tooltipBackgroundColor = new Color(display, 240, 240, 240);
		this.tooltipBorderColor = new Color(display, 165, 207, 233);

		this.startupAddTab = 1;
		this.startupAddDictTab = 0;

		Rectangle r = display.getClientArea();
		// The window sits at the origin and covers 90% of the client area in each dimension,
		// truncated by integer division. For example, 1920 by 1080 gives 1728 by 972.
		this.browserBounds = new Rectangle(0, 0, r.width * 90 / 100, r.height * 90 / 100);
	}

	/**
	 * Writes every field except display and locales, replacing any entry under the same key. Ints
	 * go through String.valueOf, and rectangles, points, the font and colours go through
	 * ValueCodec.
	 */
	public final void saveProperties(Properties configuration) {
		configuration.setProperty("GUILocaleIndex",	String.valueOf(guiLocaleIndex));

		configuration.setProperty("UseStemmer", String.valueOf(useStemmer));
		configuration.setProperty("ReorderWithStemDepth", String.valueOf(reorderWithStemDepth));
		configuration.setProperty("TabsStyle", String.valueOf(tabsStyle));
		configuration.setProperty("AnnotatorType", String.valueOf(annotatorType));
		configuration.setProperty("BrowserBounds", ValueCodec.rectangleToString(browserBounds));
		configuration.setProperty("StartupAddTab", String.valueOf(startupAddTab));
		configuration.setProperty("StartupAddDictTab", String.valueOf(startupAddDictTab));
		configuration.setProperty("StartHomepage", String.valueOf(startHomepage));
		configuration.setProperty("ScanClipboardUrls", String.valueOf(scanClipboardUrls));
		configuration.setProperty("TooltipSize", ValueCodec.pointToString(tooltipSize));
		configuration.setProperty("UseTooltipSidebar", String.valueOf(useTooltipSidebar));
		configuration.setProperty("TooltipFont", ValueCodec.fontToString(tooltipFont));
		configuration.setProperty("TooltipForegroundColor", ValueCodec.colorToString(tooltipForegroundColor));
		configuration.setProperty("TooltipBackgroundColor", ValueCodec.colorToString(tooltipBackgroundColor));
		configuration.setProperty("TooltipBorderColor", ValueCodec.colorToString(tooltipBorderColor));
		configuration.setProperty("TooltipDrawBorder", String.valueOf(tooltipDrawBorder));
		configuration.setProperty("AnimateTooltip", String.valueOf(animateTooltip));
		configuration.setProperty("AutoHideTooltip", String.valueOf(autoHideTooltip));
		configuration.setProperty("AutoHideDelay", String.valueOf(autoHideDelay));
		configuration.setProperty("TrayTipSize", ValueCodec.pointToString(trayTipSize));
		configuration.setProperty("TrayTipAutoHide", String.valueOf(trayTipAutoHide));
		configuration.setProperty("TrayTipAutoHideDelay", String.valueOf(trayTipAutoHideDelay));
		configuration.setProperty("DictSashWeights", ValueCodec.pointToString(dictSashWeights));
	}

	// Leaves every field at its Java default value.
	public SettingsStore() {
	}

	/**
	 * Form-encodes with UTF-8, so "a b/c" becomes "a+b%2Fc". If encoding throws, the error is
	 * logged and the input is returned unchanged.
	 */
	public static String urlEncode(String url) {
		try {
			return URLEncoder.encode(url, "UTF-8");
		}
		catch (Exception e) { 
			SettingsStore.logStackTrace(e);
		}
		
		return url;
	}

	public static boolean isUrl(String url) {
		// A string starting with "about" in any case is refused before parsing, so "about:blank"
		// is not counted as a URL.
		if (url == null || url.isEmpty() || url.toLowerCase().startsWith("about")) {
			return false;
		}
		try {
			// Only parsing decides the result. A string with no scheme, or whose protocol has no
			// handler, throws and yields false.
			new URL(url);
			return true;
		}
		catch (MalformedURLException e) { }
		return false;
	}
	
	public static boolean openInBrowser(String url) {
		// False when no program is registered for the html extension or when it fails to start.
		Program p = Program.findProgram("html");
		return p != null && p.execute(url);
	}
	
	public static String timestamp() {
		// Date.toString begins with the weekday, month, day and time, so 19 characters keep those
		// and drop the zone and year.
		return Calendar.getInstance(Locale.getDefault()).getTime().toString().substring(0, 19);
	}

	public static String formatDuration(long start, long end) 
	{
		// Whole seconds only, so a gap under 1000 ms gives "0 seconds". Example: 3,725,000 ms is
		// 3725 s, which gives 1 hour with 125 s left, then 2 minutes with 5 s left, so "1 hour, 2
		// minutes, 5 seconds". Zero units are skipped.
		long secs = (end - start) / 1000;
		if (secs == 0) {
			return "0 seconds";
		}
		StringBuilder d = new StringBuilder();
		long factor = 3600;
		
		if ((secs / factor) != 0) {
			d.append(secs / factor).append(" hour");
			if ((secs / factor) != 1) 
				d.append("s");
			secs = secs % factor;
		}
		
		factor = 60;
		if ((secs / factor) != 0) {
			if (d.length() != 0)
				d.append(", ");
			d.append(secs / factor).append(" minute");
			if ((secs / factor) != 1)
				d.append("s");
			secs = secs % factor;
		}
		
		if (secs != 0) {
			if (d.length() != 0)
				d.append(", ");
			d.append(secs).append(" second");
			if (secs != 1)
				d.append("s");
		}
		return d.toString();
	}

	/**
	 * The line is the timestamp, " > ", then the message, written to standard output. logError
	 * writes the same form to standard error.
	 */
	public static void logInfo(Object message) {
		StringBuilder messageTemplate = new StringBuilder();
		messageTemplate.append(SettingsStore.timestamp());
		messageTemplate.append(" > ").append(message);
		System.out.println(messageTemplate.toString());
	}

	public static void logError(Object message) {
		StringBuilder messageTemplate = new StringBuilder();
		messageTemplate.append(SettingsStore.timestamp());
		messageTemplate.append(" > ").append(message);
		System.err.println(messageTemplate.toString());
	}

	public static void logStackTrace(Throwable t) {
		// Eighty equals signs frame the trace on standard error, after a timestamped line with the
		// throwable's message.
		StringBuilder sep = new StringBuilder("STACK TRACE ");
		for (int i = 0; i < 80; ++i)
			sep.append("=");
		StringBuilder messageTemplate = new StringBuilder();
		messageTemplate.append(SettingsStore.timestamp());
		messageTemplate.append(" > ").append(t.getMessage());
		System.err.println(messageTemplate.toString());
		System.err.println(sep);
		t.printStackTrace(System.err);
		System.err.println(sep);
	}

	public static Font createSystemFont(Display display) {
		// Copies the system font's first FontData at 9 points. The caller owns the returned Font
		// and must dispose it.
		FontData data = display.getSystemFont().getFontData()[0];
		data.setHeight(9);
		return new Font(display, data);
	}
	
	public static String getClipboardText() {
		String text = "";
		
		// Only a thread that created a Display finds one here. On any other thread the method logs
		// an error and returns an empty string.
		Display display = Display.findDisplay(Thread.currentThread());
		if (display == null) {
			SettingsStore.logError("Can't get Display for clipboard contents");
			return text;
		}
		
		Clipboard clipboard = new Clipboard(display);
		try {
			// Yields null when the clipboard holds no text. Both that case and a failure end as an
			// empty string, and the clipboard is always disposed.
			text = (String)clipboard.getContents(TextTransfer.getInstance());
		}
		catch (Exception e) {
			SettingsStore.logError("Can't get Clipboard Contents");
		}
		finally {
			clipboard.dispose();
		}
		if (text != null) {
			return text;
		}
		return "";
	}
	
	public static boolean setClipboardText(String text) {
		// Returns false off a Display thread or when setting the contents throws. The clipboard is
		// disposed on every path.
		Display display = Display.findDisplay(Thread.currentThread());
		if (display == null) {
			return false;
		}

		Clipboard clipboard = new Clipboard(display);
		try {
			clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		}
		catch (Throwable t) {
			SettingsStore.logStackTrace(t);
			return false;
		}
		finally {
			clipboard.dispose();
		}
		return true;
	}


}
