package com.miroro.fora.browser;

import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.util.TextUtil;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Base for tab pages. The identity is a random long, so uniqueness is only probable, and -1 means
 * not set.
 */
public abstract class Tab
{
	protected AppContext window;
	protected AppSettings settings;
	protected Shell shell;
	protected CTabItem tabItem;
	protected Composite content;
	protected String title;
	public long windowId = -1;
	public long identity = -1;

	public Tab(AppContext appContext, long windowId)
	{
		this.window = appContext;
		this.windowId = windowId;
		this.settings = appContext.settings;
		this.shell = appContext.shell;
		this.identity = settings.random.nextLong();
	}

	public void onActivate(boolean hard)
	{
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setTitle(String title)
	{
		this.title = title;
		this.refreshTitle();
	}

	public abstract void show();

	public abstract void hide();

	/**
	 * The tab item's control is disposed before the item. content must be non-null here, or close
	 * throws.
	 */
	public void close()
	{
		if ((this.tabItem != null) && !this.tabItem.isDisposed())
		{
			this.tabItem.setImage(null);
			this.tabItem.getControl().dispose();
			this.tabItem.dispose();
		}

		this.content.dispose();
	}

	/**
	 * The visible text is shortened and the full title goes in the tooltip. The tab is selected
	 * when no tab is current or when it is itself current.
	 */
	protected final void refreshTitle()
	{
		if (this.tabItem.isDisposed())
			return;

		this.tabItem.setText(TextUtil.shorten(title));
		this.tabItem.setToolTipText(title);

		Tab p;
		
		if (((p = this.window.getSelectedTab() )== null) || (p.identity == identity))
			this.window.selectTab(identity);
	}

	protected final boolean containsPoint(Point point)
	{
		return this.tabItem.getBounds().contains(point);
	}

	@Override
	public final String toString()
	{
		return "[" + this.identity + "] "
			+ (this.title == null ? "<untitled>" : this.title);
	}
}
