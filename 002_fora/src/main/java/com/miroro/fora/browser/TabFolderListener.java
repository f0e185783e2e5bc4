package com.miroro.fora.browser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class TabFolderListener implements Listener
{
	final AppContext window;

	TabFolderListener(AppContext window)
	{
		this.window = window;
	}

	@Override
	public final void handleEvent(Event event)
	{
		long tabId = -1;
		Tab tab = null;

		switch (event.type)
		{
			// A double click closes the first tab whose bounds hold the click point.
			case SWT.MouseDoubleClick:

				if (!(event.widget instanceof CTabFolder))
					return;

				for (Tab tabItem : this.window.tabs)
				{
					if (tabItem.containsPoint(new Point(event.x, event.y)))
					{
						this.window.closeTab(tabItem.identity);
						break;
					}
				}

				break;

			case SWT.MenuDetect:

				if (!(event.widget instanceof CTabFolder))
					return;

				tabId = -1;
				// Menu-detect coordinates are in display space, so each test maps them into tab
				// folder coordinates first.
				Point point = new Point(event.x, event.y);

				for (Tab tabItem : this.window.tabs)
				{
					if (tabItem.containsPoint(this.window.shell.getDisplay()
						.map(null, this.window.tabFolder, point)))
					{
						tabId = tabItem.identity;
						break;
					}
				}

				// The context menu appears only when the click hit a tab. The tab id captured here
				// is the one that Close and Close All But This act on.
				if (tabId != -1)
				{
					Menu menu = new Menu(this.window.shell,
						SWT.POP_UP);

					MenuItem item = new MenuItem(menu, SWT.POP_UP);
					item.setText("Close");
					item.addListener(SWT.Selection, new TabCloseListener(this,
						tabId));

					MenuItem item2 = new MenuItem(menu, SWT.POP_UP);
					item2.setText("Close All");
					item2.addListener(SWT.Selection, new CloseAllListener(this));

					MenuItem item3 = new MenuItem(menu, SWT.POP_UP);
					item3.setText("Close All But This");
					item3.addListener(SWT.Selection, new CloseOthersListener(
						this, tabId));

					menu.setLocation(event.x, event.y);
					menu.setVisible(true);
				}

				break;

			case SWT.Selection:

				// Each tab item must carry a Long under "TabIdentity", or this unboxing fails.
				long newIdentity = (Long) event.item.getData("TabIdentity");
				this.window.selectTab(newIdentity);

				if ((tab = this.window.findTab(newIdentity)) != null)
					tab.show();

				this.window.hideFindBar();

				break;
		}
	}
}
