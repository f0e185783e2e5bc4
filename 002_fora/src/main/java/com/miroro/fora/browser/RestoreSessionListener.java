/*
 * Collects closed pages from the AppContext history and lets the user pick which ones to reopen as
 * tabs. Entries are filtered, reduced to one per URL, and shown in a CheckListDialog with nothing
 * pre-checked. The checked URLs are opened in one openTabs call. When no entry survives the
 * filtering, an information message is shown instead and no dialog opens.
 */
package com.miroro.fora.browser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import com.miroro.fora.lists.HistoryItem;
import com.miroro.fora.dialogs.CheckListDialog;
import com.miroro.fora.dialogs.MessageDialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RestoreSessionListener implements Listener
{

    private AppContext window;

    RestoreSessionListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        var self = this.window.history;
        Vector<HistoryItem> restoredTabs = new Vector<HistoryItem>(
                self.entries.size());

        for (HistoryItem item : self.entries)
        {
            // Skips entries whose destroyed value is -1, entries without a title, and URLs
            // starting with "about" in any letter case.
            if (item.destroyed == -1L || item.title == null 
             || item.url.toLowerCase().startsWith("about")) continue;
            
            // Parsable URLs whose protocol starts with "res" are skipped; strings that fail to
            // parse are kept, because the exception is swallowed.
            try
            {
                URL url = new URL(item.url);
                String protocol = url.getProtocol().toLowerCase();
                
                if (protocol.startsWith("res")) continue;
            }
            catch (MalformedURLException e) {}
            

            int duplicateIndex = -1;

            for (int index = 0; index < restoredTabs.size(); ++index)
            {
                if (restoredTabs.get(index).url.equals(item.url))
                {
                    duplicateIndex = index;
                    break;
                }
            }

            // For a repeated URL the entry with the larger destroyed value wins and moves to the
            // end of the list. Example: the same URL seen with 5 and then 9 keeps only the 9
            // entry.
            if (duplicateIndex == -1) restoredTabs.add(item);
            else if (restoredTabs.get(duplicateIndex).destroyed < item.destroyed)
            {
                restoredTabs.remove(duplicateIndex);
                restoredTabs.add(item);
            }
        }

        if (restoredTabs.size() == 0)
        {
            MessageDialog dlg = new MessageDialog(self.window.shell, 512);
            dlg.showMessage("Information", "No Tabs", true);
            return;
        }

        String[] urls = new String[restoredTabs.size()];
        String[] titles = new String[restoredTabs.size()];

        for (int i = 0; i < restoredTabs.size(); ++i)
        {
            HistoryItem entry = restoredTabs.get(i);
            // The array named urls holds titles and titles holds describe() text; both share
            // restoredTabs' order, so selection[i] maps back to restoredTabs.get(i).
            urls[i] = entry.title;
            titles[i] = entry.describe();
        }

        boolean[] checkList = CheckListDialog.createFlags(urls.length, false);

        boolean[] selection = new CheckListDialog(self.window.shell, (byte) 0).open(
                "Select Tabs To Restore",
                "Restore:",
                "Check to Restore",
                "Restore",
                "Click to Restore selected tabs",
                urls, titles, checkList);

        // A null result restores nothing; a result with no checked box also restores nothing.
        if (selection != null)
        {
            Vector<String> restoreUrls = new Vector<String>(urls.length);
            for (int i = 0; i < selection.length; i++)
            {
                if (selection[i])
                {
                    restoreUrls.add(restoredTabs.get(i).url);
                }
            }

            if (restoreUrls.size() != 0)
            {
                self.window.openTabs(restoreUrls
                            .toArray(new String[restoreUrls.size()]));
            }
        }
    }

}
