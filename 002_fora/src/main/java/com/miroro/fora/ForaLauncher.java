package com.miroro.fora;

import com.miroro.fora.browser.AppContext;
import com.miroro.fora.dialogs.FileChooserDialog;
import com.miroro.fora.settings.SettingsStore;

import java.io.File;

import javax.swing.UIManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class ForaLauncher
{
	static
	{
		String[] names = new String[] { "Sun Microsystems" };
	}

	/**
	 * Requires the system property fora.config.dir; without it an error box is shown and the
	 * process exits with status 4 before any window is built.
	 */
	public static void main(String[] args)
	{
		Display display = Display.getDefault();
		boolean launch = true;

		if (System.getProperty("fora.config.dir") == null)
		{
			String message = "No configuration directory supplied.";
			String title = "Configuration Error";
			Display display2 = Display.findDisplay(Thread.currentThread());
			Shell shell = new Shell(display2);
			MessageBox dialog = new MessageBox(shell, SWT.OK | SWT.ICON_ERROR);
			dialog.setText(title);
			dialog.setMessage(message);
			dialog.open();
			launch = false;
		}

		else
		{
			// A missing configuration directory is created, parents included; the result of mkdirs
			// is not checked.
			File dir = new File(System.getProperty("fora.config.dir"));

			if (!dir.isDirectory())
				dir.mkdirs();
		}

		if (!launch)
		{
			System.exit(4);
		}

		try
		{
			// Swing dialogs follow the platform look and feel; if it cannot be set, the default
			// one stays and startup goes on.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
		}

		// Anything thrown while the main context runs is logged and then shown to the user, with
		// Errors reported apart from Exceptions.
		try
		{
			new AppContext(display, args);
		}

		catch (Exception e)
		{
			SettingsStore.logStackTrace(e);
			FileChooserDialog.showFatalError(e, "Fora Exception", 
				"An Unhandled Exception Has Occurred.\n");
		}

		catch (Error e)
		{
			SettingsStore.logStackTrace(e);
			FileChooserDialog.showFatalError(e, "Fora Serious Error", 
				"A Serious Internal Error Has Occurred.\n");
		}
	}
}
