package com.miroro.fora;

import com.miroro.fora.settings.SettingsStore;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

/**
 * Holds images loaded from the table below and shared resources such as fonts, keyed by name, so
 * they can be disposed together.
 */
public final class ImageCache
{
	public java.util.HashMap images;
	public java.util.Vector keys;

	private String iconFiles[][] = {
		{ "NGLogo", "ng.jpg" },
		{ "ForaLogo", "fora.png" },

		{ "TrayIcon", "tray.gif" },

		{ "NewTabIcon", "add.gif" },

		{ "BackIcon", "back.gif" },
		{ "ForwardIcon", "forward.gif" },
		{ "StopIcon", "stop.gif" },
		{ "RefreshIcon", "refresh.gif" },
		{ "HomeIcon", "home.gif" },
		{ "GoIcon", "forward.gif" },

		{ "DictionaryIcon", "dict.gif" },
		{ "SearchIcon", "search.gif" },

		{ "ToolsOkIcon", "tools_ok.gif" },
		{ "ToolsDegradedIcon", "tools_degraded.gif" },
		{ "ToolsDisabledIcon", "tools_disabled.gif" },

		{ "AddNewIcon", "add.gif" },
		{ "RemoveIcon", "remove.gif" },
		{ "MoveUpIcon", "up.gif" },
		{ "MoveDownIcon", "down.gif" },

		{ "DictInfoIcon", "dict_info.gif" },
		{ "RemoveDictIcon", "remove_dict.gif" },

		{ "AttachRightIcon", "attach_right.gif" },
		{ "AttachBelowIcon", "attach_below.gif" },

		{ "WikipediaIcon", "wikipedia.gif" },
		{ "PinTabIcon", "pin_tab.gif" },
		{ "CloseIcon", "close.gif" },
		{ "AnnotateIcon", "annotate.gif" },
		{ "NewDictTabIcon", "new_dict_tab.gif" },
		
		{ "SecureIcon", "secure.gif" },
	};

	public ImageCache()
	{
		this.images = new java.util.HashMap();
		// "DefaultFont" is stored in the same map as the images and is read back through getFont.
		this.images.put("DefaultFont", new Font(Display.findDisplay(Thread
			.currentThread()), "Tahoma", 9, SWT.BOLD));

		this.keys = new java.util.Vector();
		this.loadImages();
	}

	/**
	 * Replacing a key disposes the old non-null value first, so the caller must not keep using it.
	 * The key is added to keys on every call, so repeated keys appear there more than once.
	 */
	public final void put(String key, Object value)
	{
		if (this.images.containsKey(key))
		{
			Object oldValue;

			if ((oldValue = this.images.get(key)) != null)
			{
				this.images.remove(key);
				disposeResource(oldValue);
			}
		}

		this.images.put(key, value);

		this.keys.add(key);
	}

	public final Font getFont(String key)
	{
		Object font;

		if ((font = this.images.get(key)) != null)
		{
			return (Font) font;
		}

		return null;
	}

	public final Color getColor(String key)
	{
		Object color;

		if ((color = this.images.get(key)) != null)
		{
			return (Color) color;
		}

		return null;
	}

	/**
	 * Only names listed in iconFiles are looked up. Other keys, including ones added through put,
	 * are logged and give null.
	 */
	public final Image getImage(String key)
	{
		boolean success = false;

		for (String[] arr : this.iconFiles)
		{
			success = ((success) || (arr[0].equals(key)));
		}

		if (!success)
		{
			SettingsStore.logInfo("IMAGE NOT FOUND: " + key);
			return null;
		}

		return (Image) this.images.get(key);
	}

	/**
	 * Each listed file is read from the images/ folder next to this class. A stream is opened per
	 * entry and closed after decoding; a close failure is only logged.
	 */
	private void loadImages()
	{
		InputStream stream;
		Image image;

		for (String[] arr : this.iconFiles)
		{
			image = new Image(null, stream = this.getClass()
				.getResourceAsStream("images/" + arr[1]));

			try
			{
				stream.close();
			}

			catch (Exception e)
			{
				SettingsStore.logStackTrace(e);
			}

			this.images.put(arr[0], image);
		}
	}

	/**
	 * Disposes every value but leaves the entries in the map, so later lookups return disposed
	 * resources.
	 */
	public final void disposeAll()
	{
		Object value;

		for (Object key : this.images.keySet().toArray())
		{
			if ((value = this.images.get(key)) == null)
				continue;

			disposeResource(value);
		}
	}

	/**
	 * Accepts any object. Only SWT resources and widgets that are not yet disposed are disposed;
	 * anything else is ignored.
	 */
	public static void disposeResource(Object obj)
	{
		if (obj instanceof Resource)
		{
			if (!((Resource) obj).isDisposed())
				((Resource) obj).dispose();
		}

		if (obj instanceof Widget)
		{
			if (!((Widget) obj).isDisposed())
				((Widget) obj).dispose();
		}
	}
}
