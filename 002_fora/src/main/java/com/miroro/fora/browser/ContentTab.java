package com.miroro.fora.browser;

import com.miroro.fora.util.TextUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Custom tab with separate content area.
 */
public class ContentTab extends Tab {

	public ContentTab(AppContext owner, long id) {
		super(owner, id);
	}

	/**
	 * Creates the tab, nested content area, and applies the given tab label.
	 * @param title Tab label.
	 * @return Tab content.
	 */
	public final Composite createTabContent(String title) {
		// set tab parameters
		this.title = title;
				
		// create tab
		tabItem = new CTabItem(window.tabFolder, SWT.CLOSE);
		// The tab identity is stored on the item so folder listeners can find this tab again.
		tabItem.setData("TabIdentity", identity);
		tabItem.setText(TextUtil.shorten(title));
		
		// create content area
		content = new Composite(window.tabFolder, SWT.NONE);
		tabItem.setControl(content);
		final GridLayout tabItemFillLayout = new GridLayout();
		tabItemFillLayout.marginWidth = 1;
		tabItemFillLayout.marginHeight = 1;
		tabItemFillLayout.verticalSpacing = 1;
		tabItemFillLayout.horizontalSpacing = 1;
		content.setLayout(tabItemFillLayout);
		tabItem.setToolTipText("Double-click to close");
		
		return content;
	}

	/**
	 * Nothing to restore when these tabs are hidden.
	 */
	@Override
	public final void hide() {
	}

	@Override
	public final void show() {
		tabItem.getControl().setFocus();
	}

}
