/*
 * Summarizes the current profile in a message dialog: the dictionary count, the distinct source
 * and target languages, and article totals for enabled dictionaries and for all of them.
 */
package com.miroro.fora.ui;

import com.miroro.fora.app.AppController;
import com.miroro.fora.dialogs.MessageDialog;
import com.miroro.fora.util.TextUtil;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class StatisticsListener implements Listener {
	private DictionaryManager owner;
	
	StatisticsListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		MessageDialog	dialog = new MessageDialog(owner.shell);
		AppController app = owner.settings;
		String message = "";
		int articleCount = 0;
		int rawCount = 0;
		Vector sourceLangs = new Vector();
		Vector targetLangs = new Vector();
		for (DictionaryInfo info : app.getCurrentProfile().dictionaries) {
			// Disabled dictionaries count only toward the total; with 100 enabled and 50 disabled
			// articles, the two lines read 100 and 150.
			if (info.enabled)
				articleCount += info.articleCount;
			rawCount += info.articleCount;
			// Vector.contains compares with equals, so each locale is listed once, in the order it
			// was first seen.
			if (!sourceLangs.contains(info.sourceLocale))
				sourceLangs.add(info.sourceLocale);
			if (!targetLangs.contains(info.targetLocale))
				targetLangs.add(info.targetLocale);
		}
	
		message += "Dictionaries: " + app.getCurrentProfile().dictionaries.length + "\n";
		message += "Source Langs: ";
		// Each name is followed by a comma before the text goes through TextUtil.stripTrailing;
		// English then German builds "English,German,".
		for (Locale locale : (Vector<Locale>) sourceLangs)
			message += locale.getDisplayName() + ",";
		message = TextUtil.stripTrailing(message, ",") + "\n";
		message += "Target Langs: ";
		for (Locale locale : (Vector<Locale>) targetLangs)
			message += locale.getDisplayName() + ",";
		message = TextUtil.stripTrailing(message, ",") + "\n";
		message += "Articles (enabled): " +
			NumberFormat.getInstance().format(articleCount) + "\n";
		message += "Articles (total): " +
			NumberFormat.getInstance().format(rawCount) + "\n";
	
		dialog.showMessage("Statistics", message, false);
	}
}
