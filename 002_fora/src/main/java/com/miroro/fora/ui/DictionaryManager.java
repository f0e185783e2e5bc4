/*
 * Runs a modal window that lists the dictionaries of the current profile as rows, each with an
 * Enabled box, name, language pair, article count, colour swatch and info and remove buttons,
 * above a bar for switching, duplicating and deleting profiles, adding or removing dictionaries,
 * and reordering them. open builds the window, runs an optional start-up command, then drives its
 * own event loop; in idle passes it rebuilds the list when refreshPending is set and drains the
 * file and archive queues kept on the AppController. Imports go through importDictionaries, which
 * gathers properties per file, starts a background indexing thread that shares the controller's
 * TaskState, and shows a progress window until that state is paused. The selected row is the
 * current profile's highlighted index, which selectRow, moveUp, moveDown and the move-button state
 * read or write, and constrainSize rebuilds every row from the profile after a change.
 */
package com.miroro.fora.ui;

import com.miroro.fora.app.AppController;
import com.miroro.fora.dialogs.AbstractDialog;
import com.miroro.fora.dialogs.MessageDialog;
import com.miroro.fora.dictformat.DictReader;
import com.miroro.fora.util.TextUtil;
import com.miroro.fora.resources.ZipFile;
import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.io.DictionaryFiles;
import com.miroro.fora.dialogs.CheckListDialog;
import com.miroro.fora.dialogs.ConfirmDialog;
import com.miroro.fora.dialogs.InputDialog;
import com.miroro.fora.dialogs.FileChooserDialog;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import common.util.file.names.NameFormatter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Fora Dictionary Manager.
 */
public final class DictionaryManager extends AbstractDialog 
{
	/** Swatch size for dictionary colorization */
	private static Point swatchSize = new Point(16,16);
	/**
	 * Controller holding the profiles, the current profile, the pending file and archive queues,
	 * convertMode, outputDir and the shared TaskState; it is assigned in open and read by nearly
	 * every method below.
	 */
	AppController settings;
	ScrolledComposite scroller;
	/**
	 * Holds one bordered row composite per dictionary, in profile order, so child i is dictionary
	 * i; with no dictionaries it holds a single placeholder label instead.
	 */
	Composite content;
	Combo profileCombo;
	private Button moveUpButton;
	private Button moveDownButton;
	AppSettings environment;	
	/**
	 * A system colour owned by the display, so disposeColors leaves it alone.
	 */
	Color selectedColor;
	
	/**
	 * One colour per dictionary of the current profile, loaded by content hash in populateList and
	 * disposed before each rebuild and when the window closes.
	 */
	private Color[] swatchColors;

	/**
	 * Read only in idle passes of open's loop; when true the list is rebuilt there and the flag is
	 * cleared.
	 */
	boolean refreshPending = false;
	/**
	 * Checked only right after a pending refresh; if it is true then, open throws a
	 * RuntimeException out of its event loop.
	 */
	boolean indexerFailed = false;
	/**
	 * Guards applyProfile so that clearing highlights and closing the shell happen on the first
	 * dismissal only.
	 */
	private boolean initialized = false;
	/**
	 * Directory named dict-tmp under the configuration directory; extractArchive empties and
	 * recreates it per archive, and open deletes it once the window closes.
	 */
	File tempDir;
	
	/**
	 * Dictionary Manager
	 * 
	 * @param parentShell Parent Shell
	 */
	public DictionaryManager(Shell parentShell)
	{
		super(parentShell,0);
	}

	/**
	 * Blocks until the shell is disposed. cmd picks a start-up action run once the window is
	 * visible: 1 and 2 call chooseDictionaries with false and true, 3 removeDictionaries, 4
	 * addBundledDictionaries, 5 addDirectory and 7 addArchive, while 6 and 8 only log when their
	 * queue is empty and leave the queues to the event loop; any other value runs nothing.
	 */
	public final void open(final AppController appController,
			final AppSettings env, int cmd)
	{
	// While the annotation job runs, a busy message is shown and open returns before any field is
	// assigned or a shell is created, so there is nothing to clean up.
	if (env.app.annotationJob.running)
		{
		MessageDialog msg = new MessageDialog(appController.shell, 
				512);
		msg.defaultCountdown = 5;
		msg.showMessage("Busy", "Can't start Dictionary Manager."
			+ "\nPlease wait until" + " \" Annotating "
			+ env.app.annotationJob.documentName + "\n finish.",
				false);
		return;
		}
		settings = appController;
		environment = env;
		tempDir = new File(env.configDir,"dict-tmp");
		// System modal with only a close trim, so the rest of the application waits while this
		// window is open.
		shell = new Shell(getParent(), SWT.SYSTEM_MODAL | SWT.CLOSE);
		shell.addShellListener(new MainShellListener(this));
		
		GridLayout screenLayout = new GridLayout();
		shell.setLayout(screenLayout);
		shell.setText("Dictionary Manager");
		selectedColor = shell.getDisplay().getSystemColor(
				SWT.COLOR_WIDGET_NORMAL_SHADOW);
		/* begin main scroller */
		scroller = new ScrolledComposite(shell, SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		scroller.setExpandHorizontal(true);
		scroller.setExpandVertical(true);
		scroller.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));
		/* begin content */
		content = new Composite(scroller, SWT.NONE);
		content.addListener(SWT.MouseDown, new ResetPageListener(this));
		content.addListener(SWT.MouseEnter, new FocusListener(this));
		scroller.setContent(content);
		GridLayout scrollerLayout = new GridLayout();
		scrollerLayout.numColumns = 1;
		scrollerLayout.marginWidth = 2;
		scrollerLayout.marginHeight = 2;
		content.setLayout(scrollerLayout);
		GridData contentLayout = new GridData(GridData.FILL, GridData.FILL,
				true, false);
		content.setLayoutData(contentLayout);		
		// Rows must exist before the minimum size is taken from content, otherwise the scroller
		// would be sized for an empty composite.
		populateList(content);
		// The hints of -1 equal SWT.DEFAULT, so the preferred size of all rows becomes the scroll
		// minimum and scroll bars appear once the rows outgrow the viewport.
		scroller.setMinSize(content.computeSize(-1, -1));
		shell.layout(true, true);
		/* end of content */

		/**
		 * begin button bar
		 * 
		 */
		Composite buttonBar = new Composite(shell, SWT.NONE);
		GridData barLayout = new GridData(SWT.FILL, SWT.CENTER, true, false);
		buttonBar.setLayoutData(barLayout);
		GridLayout buttonPanelLayout = new GridLayout();
		// Four columns, one per group: profile, dictionary, move and close.
		buttonPanelLayout.numColumns = 4;
		buttonPanelLayout.marginWidth = 0;
		buttonPanelLayout.marginHeight = 0;
		buttonBar.setLayout(buttonPanelLayout);
		/**
		 * begin profile bar
		 * 
		 */
		Group prefsGroup = new Group(buttonBar, SWT.NONE);
		GridData prefsGroupLayout = new GridData(SWT.FILL, SWT.CENTER, true,
				false);
		prefsGroup.setLayoutData(prefsGroupLayout);
		GridLayout prefsGroupGrid = new GridLayout();
		prefsGroupGrid.numColumns = 4;
		prefsGroupGrid.marginHeight = 2;
		prefsGroup.setLayout(prefsGroupGrid);
		prefsGroup.setText("Profile");
		Label profileLbl = new Label(prefsGroup, SWT.NONE);
		GridData profileLblLayout = new GridData();
		profileLblLayout.horizontalAlignment = SWT.LEFT;
		profileLblLayout.verticalAlignment = SWT.CENTER;
		profileLblLayout.horizontalIndent = 0;
		profileLblLayout.grabExcessHorizontalSpace = false;
		profileLblLayout.grabExcessVerticalSpace = false;
		profileLbl.setLayoutData(profileLblLayout);
		profileLbl.setText("Current:");
		profileCombo = new Combo(prefsGroup, SWT.READ_ONLY);
		profileCombo.addListener(SWT.Selection,
				new SaveSettingsListener(this));
		GridData profileComboLayout = new GridData(SWT.FILL, SWT.CENTER, true,
				false);
		profileCombo.setLayoutData(profileComboLayout);
		profileCombo.setVisibleItemCount(10);
		// Combo positions match profile indexes, which changeProfile and deleteProfile rely on
		// when they pass getSelectionIndex to the controller.
		profileCombo.setItems(settings.getProfileNames());
		profileCombo.select(settings.activeIndex);
		profileCombo.setToolTipText("Select current profile");
		Button bAdd = new Button(prefsGroup, SWT.FLAT);
		bAdd.addListener(SWT.Selection,
				new ReloadListener(this));
		GridData addbutLayout = new GridData(SWT.FILL, SWT.CENTER, false, false);
		bAdd.setLayoutData(addbutLayout);
		bAdd.setImage(env.themeCache.getImage("AddNewIcon"));
		bAdd.setToolTipText("Duplicate profile");
		Button bRemove = new Button(prefsGroup, SWT.NONE);
		bRemove.addListener(SWT.Selection, new DeleteProfileListener(
				this));
		GridData removebutLayout = new GridData(SWT.FILL, SWT.CENTER, false,
				false);
		bRemove.setLayoutData(removebutLayout);
		bRemove.setImage(env.themeCache.getImage("RemoveIcon"));
		bRemove.setToolTipText("Delete profile");
		/* End of profile bar */

		/**
		 * start of dictionary group
		 * 
		 */
		Group dictionaryGroup = new Group(buttonBar, SWT.NONE);
		GridData dictionaryGroupLayout = new GridData(SWT.FILL, SWT.CENTER,
				false, false);
		dictionaryGroup.setLayoutData(dictionaryGroupLayout);
		GridLayout dictionaryGroupLayout2 = new GridLayout();
		dictionaryGroupLayout2.numColumns = 6;
		dictionaryGroupLayout2.marginHeight = 2;
		dictionaryGroup.setLayout(dictionaryGroupLayout2);
		dictionaryGroup.setText("Dictionary");
		/** begin dictionary statistics button */
		Button bStatistics = new Button(dictionaryGroup, SWT.FLAT);
		bStatistics.addListener(SWT.Selection,
				new StatisticsListener(this));
		GridData statisticsLayout = new GridData(SWT.CENTER, SWT.CENTER, false,
				false);
		bStatistics.setLayoutData(statisticsLayout);
		bStatistics.setImage(env.themeCache
				.getImage("DictInfoIcon"));
		bStatistics.setToolTipText("Statistics");
		Button bConvert = new Button(dictionaryGroup, SWT.NONE);
		bConvert.addListener(SWT.Selection,
				new ShowAboutListener(this));
		GridData convertLayout = new GridData(SWT.FILL, SWT.CENTER, false,
				false);
		bConvert.setLayoutData(convertLayout);
		bConvert.setImage(env.themeCache.getImage("MoveDownIcon"));
		bConvert.setToolTipText("Convert to FDic");
		/** begin archive import button */
		Button bArchive = new Button(dictionaryGroup, SWT.NONE);
		bArchive.addListener(SWT.Selection,
				new ShowHelpListener(this));
		GridData archiveLayout = new GridData(SWT.FILL, SWT.CENTER, false,
			false);
		bArchive.setLayoutData(archiveLayout);
		bArchive.setImage(env.themeCache.getImage("AddNewIcon"));
		bArchive.setToolTipText("Add dictionary archive");
		Button bAddDir = new Button(dictionaryGroup, SWT.NONE);
		bAddDir.addListener(SWT.Selection, new AddDictionaryDirectoryListener(
				this));
		GridData dirbutLayout = new GridData(SWT.FILL, SWT.CENTER, false, false);
		bAddDir.setLayoutData(dirbutLayout);
		bAddDir.setImage(env.themeCache.getImage("AddNewIcon"));
		bAddDir.setToolTipText("Add directory");
		Button bAdddictionary = new Button(dictionaryGroup, SWT.NONE);
		bAdddictionary.addListener(SWT.Selection, new AddDictionaryFilesListener(
				this));
		GridData adddictionarybutLayout = new GridData(SWT.FILL, SWT.CENTER, false,
				false);
		bAdddictionary.setLayoutData(adddictionarybutLayout);
		bAdddictionary.setImage(env.themeCache.getImage("AddNewIcon"));
		bAdddictionary.setToolTipText("Add dictionaries");
		Button bRemoveDictionary = new Button(dictionaryGroup, SWT.NONE);
		bRemoveDictionary.addListener(SWT.Selection, new SearchListener(
				this));
		GridData dodictionarybutLayout = new GridData(SWT.FILL, SWT.CENTER,
				false, false);
		bRemoveDictionary.setLayoutData(dodictionarybutLayout);
		bRemoveDictionary.setImage(env.themeCache
				.getImage("RemoveIcon"));
		bRemoveDictionary.setToolTipText("Remove dictionaries");
		/* End of dictionary group */

		/**
		 * begin move group
		 * 
		 */
		Group dictListMoveGroup = new Group(buttonBar, SWT.NONE);
		GridData dictListMoveGroupLayout = new GridData(SWT.FILL, SWT.CENTER,
				false, false);
		dictListMoveGroup.setLayoutData(dictListMoveGroupLayout);
		GridLayout row2Layout = new GridLayout();
		row2Layout.numColumns = 3;
		row2Layout.marginHeight = 2;
		dictListMoveGroup.setLayout(row2Layout);
		dictListMoveGroup.setText("Move"); 
		/* begin move up button */
		moveUpButton = new Button(dictListMoveGroup, SWT.NONE);
		moveUpButton.addSelectionListener(new ResetSelectionListener(this));
		GridData move_upButLayout = new GridData(SWT.FILL, SWT.CENTER, false,
				false);
		moveUpButton.setLayoutData(move_upButLayout);
		moveUpButton.setImage(env.themeCache.getImage("MoveUpIcon"));
		moveUpButton.setToolTipText("Move Up");
		/* begin move down button */
		moveDownButton = new Button(dictListMoveGroup, SWT.NONE);
		moveDownButton.addListener(SWT.Selection,
				new ToggleOptionListener(this));
		GridData move_downButLayout = new GridData(SWT.FILL, SWT.CENTER, false,
				false);
		moveDownButton.setLayoutData(move_downButLayout);
		moveDownButton.setImage(env.themeCache.getImage("MoveDownIcon"));
		moveDownButton.setToolTipText("Move Down");
		/* end of move group */

		/**
		 * begin exit panel
		 * 
		 */
		Group exitGroup = new Group(buttonBar, SWT.NONE);
		GridData exitGroupLayout = new GridData(SWT.RIGHT, SWT.CENTER, false,
				false);
		exitGroup.setLayoutData(exitGroupLayout);
		GridLayout exitGroupLayout2 = new GridLayout();
		exitGroupLayout2.makeColumnsEqualWidth = false;
		exitGroupLayout2.numColumns = 1;
		exitGroupLayout2.marginHeight = 2;
		exitGroup.setLayout(exitGroupLayout2);
		exitGroup.setText("Close");
		Button bOk = new Button(exitGroup, SWT.NONE);
		bOk.addListener(SWT.Selection, new QuitListener(this));
		GridData okLayout = new GridData(SWT.FILL, SWT.CENTER, false, false);
		okLayout.widthHint = 72;
		bOk.setLayoutData(okLayout);
		bOk.setText("OK");
		bOk.setToolTipText("Close Dictionary Manager");
		/* end of exit group */
		hasParent();
		defaultButton = bOk;
		defaultButtonText = bOk.getText();
		shell.setDefaultButton(bOk);
		// The window opens at a fixed 640 by 420 size; rows beyond that are reached through the
		// scroller.
		setFixedSize(640, 420);
		layoutShell();
		shell.open();
		
		/* run the requested start-up command */
		switch (cmd)
		{
		// Each case runs after shell.open, so the dialogs it raises appear over the visible
		// manager window.
		case 1:
			chooseDictionaries(false);
			break;
		case 2:
			chooseDictionaries(true);
			break;
		case 3:
			removeDictionaries();
			break;
		case 4:
			addBundledDictionaries();
			break;
		case 5:
			addDirectory();
			break;
		case 6:
			if (settings.pendingFiles.length==0)
				SettingsStore.logInfo("Empty dictList.");
			break;
		case 7:
			addArchive();
			break;
		case 8:
			if (settings.pendingArchives.length==0)
				SettingsStore.logInfo("No Archive Files");
			break;
		}
			
		scroller.setFocus();
		Display display = getParent().getDisplay();
		// Own event loop: the work below runs only when readAndDispatch finds no pending event, so
		// queued imports start between user events rather than inside a listener.
		while (!shell.isDisposed())
		{
		if (!display.readAndDispatch())
			{
			// The rebuild happens before the indexer check, so the list already shows the latest
			// state when the exception is thrown.
			if (refreshPending)
				{
				constrainSize();
				refreshPending = false;
				if (indexerFailed)
					throw new RuntimeException("error in dict-indexer");
				}
			// The queue is copied and replaced by an empty array before importing, so files queued
			// while importDictionaries runs stay queued for a later idle pass.
			if (settings.pendingFiles.length>0)
				{
				settings.convertMode = false;	
				File[] dicts = new File[settings.pendingFiles.length];
				System.arraycopy(settings.pendingFiles, 0, dicts, 0, settings.pendingFiles.length);
				settings.pendingFiles = new File[0];
				importDictionaries(dicts);				
				}
			// Takes one archive per idle pass, from the front, and shifts the rest into an array
			// one shorter; three queued archives take three passes, in queue order.
			if (settings.pendingArchives.length>0)
				{					
				File archive = settings.pendingArchives[0];	
				File[] rest = new File[settings.pendingArchives.length-1];
				System.arraycopy(settings.pendingArchives, 1, rest, 0, rest.length);
				settings.pendingArchives = rest;
				extractArchive(archive);				
				}
			display.sleep();
			}
		}
		// After the shell is gone, the swatch colours are released and the extraction directory is
		// removed.
		disposeColors();
		if (tempDir.exists())
			NameFormatter.deleteRecursive(tempDir);
	}

	@Override
	protected final void onDismiss() 
	{
		// Every dismissal goes through applyProfile, which clears highlights and closes the shell
		// only the first time.
		applyProfile();		
	}
	
	/**
	 * Build the list of dictionaries of the current profile,
	 * one row per dictionary.
	 * 
	 * @param composite the content of the current page
	 */
	private void populateList(Composite composite)
	{
		// Called on the content composite with no children; constrainSize disposes the old ones
		// first.
		Profile profile = settings.getCurrentProfile();
		/**
		 * No dictionary entries.
		 */
		if (profile.dictionaries.length==0)
			{
			// Placeholder path: returns before swatch colours are rebuilt, so the only child of
			// content is this label.
			Label lbl = new Label(composite, SWT.NONE);
			lbl.setText("No dictionaries. Use "
					+ "buttons to add dictionaries" + " to your collection.");
			lbl.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
			return;
			}
		// Each build allocates a fresh colour per dictionary, so the previous set is disposed
		// first.
		disposeColors();
		swatchColors = new Color[profile.dictionaries.length];
		for (int i = 0; i < swatchColors.length; i++)
			swatchColors[i] = settings.loadColor(
					profile.dictionaries[i].contentHash());
		// A single listener instance serves the menu events of every Enabled box.
		TypedEventListener typedEventListener = new TypedEventListener(this); 
		for (int i=0;i<profile.dictionaries.length;i++)
			{
			/**  common listeners to object (row) level */			
			ItemEventListener rowListener = new ItemEventListener(this,i);
			DictionaryInfo info = profile.dictionaries[i];

			/* begin dictionary rows content */
			Composite row = new Composite(composite, SWT.BORDER);
			row.addListener(SWT.MouseDown, rowListener);
			GridData gpLayout = new GridData(GridData.FILL,
					SWT.CENTER, true, false);
			row.setLayoutData(gpLayout);
			GridLayout rowLayout = new GridLayout();
			rowLayout.horizontalSpacing = 0;
			rowLayout.numColumns = 6;
			// Six columns: Enabled box, name, info composite, colour swatch, info button and
			// remove button.
			row.setLayout(rowLayout);

				/* begin enable/disable toggle - indexed */
				final Button bEnabled = new Button(row, SWT.CHECK);
				bEnabled.setSelection(info.enabled);
				// The listener receives the row index and the box itself, so it can read the new
				// check state for dictionary i.
				bEnabled.addSelectionListener(new CheckSelectionListener(this,i,bEnabled));
				bEnabled.addListener(SWT.MouseDown,rowListener);
				bEnabled.setLayoutData(new GridData());
				bEnabled.setText(" Enabled");
				bEnabled.addListener(SWT.MenuDetect, typedEventListener);
				
				/* begin descriptive label: dictionary name */
				Label infodictionary = new Label(row, SWT.NONE);
				infodictionary.addListener(SWT.MouseDown, rowListener);
				GridData labelLayout00 = new GridData(SWT.LEFT, SWT.CENTER,
						true, false);
				labelLayout00.horizontalIndent = 5;
				infodictionary.setLayoutData(labelLayout00);
				// Names are cut down through TextUtil.shorten with a limit of 60 before being made
				// label-safe.
				infodictionary.setText(TextUtil.toLabelText(
						TextUtil.shorten(info.name,60)));
				
				Composite infoComposite = new Composite(row, SWT.NONE);
				infoComposite.addListener(SWT.MouseDown,rowListener);
				GridData infoCompositeLayout = new GridData(
						SWT.RIGHT,SWT.CENTER,false,false);
				infoComposite.setLayoutData(infoCompositeLayout);
				GridLayout col1Layout = new GridLayout();
				col1Layout.marginWidth = 2;
				col1Layout.marginHeight = 2;
				infoComposite.setLayout(col1Layout);
				Label lbl;
				
				lbl = new Label(infoComposite, SWT.NONE);
				lbl.addListener(SWT.MouseDown, rowListener);
				lbl.setLayoutData(new GridData(
						SWT.RIGHT,SWT.CENTER,false,false));
				// Both locales are named in English, so a German to English dictionary reads
				// "German - English" whatever the default locale is.
				lbl.setText(TextUtil.toLabelText(info.sourceLocale.getDisplayName(
						Locale.ENGLISH)+" - "+
						info.targetLocale.getDisplayName(Locale.ENGLISH)));
				
				lbl = new Label(infoComposite, SWT.NONE);
				lbl.addListener(SWT.MouseDown, rowListener);
				lbl.setLayoutData(new GridData(
						SWT.RIGHT,SWT.CENTER,false,false));
				lbl.setText("# Articles: "+info.articleCount);
				
				
				/* begin dictionary color label */
				Label colorLabel = new Label(row, SWT.BORDER);
				GridData colorswatchLabelLayout = new GridData(SWT.LEFT,
						SWT.CENTER, false, false);			
				colorswatchLabelLayout.horizontalIndent = 5;
				colorswatchLabelLayout.widthHint = swatchSize.x;
				colorswatchLabelLayout.heightHint = swatchSize.y;
				colorLabel.setLayoutData(colorswatchLabelLayout);
				colorLabel.addListener(SWT.MouseDown,rowListener);
				colorLabel.setBackground(swatchColors[i]);
				// The same content hash keys loadColor above and the colour picker, so a picked
				// colour is tied to the dictionary's content rather than its row position.
				long key = info.contentHash();
				colorLabel.addListener(SWT.MouseDown, new ColorPickListener(
						this,colorLabel,key));
				colorLabel.addListener(SWT.MenuDetect, new ContextMenuListener(this));
				colorLabel.setToolTipText("Assigned Color");
				// This marker makes setRowBackground skip the swatch, so it keeps its own colour
				// when the row is highlighted.
				colorLabel.setData("ColoredItem", true);
				/* begin buttons */
				Button bInfo = new Button(row, SWT.FLAT);
				GridData biLayout = new GridData(SWT.LEFT, SWT.CENTER, false, false);
				biLayout.horizontalIndent = 5;
				bInfo.setLayoutData(biLayout);
				String fileName = info.path;
				bInfo.addSelectionListener(new InfoMessageListener(this, fileName));
				bInfo.addListener(SWT.MouseDown,rowListener);
				bInfo.setImage(environment.themeCache
						.getImage("DictInfoIcon"));
				bInfo.setToolTipText("Information");
				final Button bRemoveDictionary = new Button(row, SWT.FLAT);
				bRemoveDictionary.addSelectionListener(new IndexedSelectionListener(this,i));
				bRemoveDictionary.addListener(SWT.MouseDown,rowListener);
				GridData bRemoveDictionaryLayout = new GridData(
						SWT.LEFT,SWT.CENTER,false,false);
				bRemoveDictionaryLayout.horizontalIndent = 5;
				bRemoveDictionary.setLayoutData(bRemoveDictionaryLayout);
				bRemoveDictionary.setImage(environment.themeCache
						.getImage("RemoveDictIcon"));
				bRemoveDictionary.setToolTipText("Remove dictionary");
				// Restores the highlight after a rebuild, since the highlighted index survives in
				// the profile while the widgets are recreated.
				if (profile.highlighted==i)
					setRowBackground(row, selectedColor);
				}
		/* set scroll increment when the scrollbar is enabled */
		ScrollBar vertScroll = scroller.getVerticalBar();
		// The 10-pixel increment is applied only when the bar exists and is enabled, that is when
		// the rows overflow the viewport.
		if ((vertScroll!=null)&&(vertScroll.isEnabled()))
			vertScroll.setIncrement(10);
	}

	/**
	 * Clear current content and update it with a
	 * list of installed dictionaries.
	 * Update scroller min size according to content size;
	 * Redraw the shell with the new content. 
	 */
	final void constrainSize()
	{
		// Rebuilds the whole list from the current profile, so it must run after every model
		// change that alters order, count or highlight.
		Control[] children = content.getChildren();
		for (int i=0,ii=children.length; i<ii; i++)
			children[i].dispose();
		populateList(content);
		Point size = content.computeSize(-1, -1);
		scroller.setMinSize(size);
		int length = settings.getCurrentProfile().dictionaries.length;
		// Places the selected row about three rows below the top: with 10 rows, a preferred height
		// of 500 and row 5 selected, the origin is (5-3)*(500/10) = 100; the per-row height is an
		// even share of the total.
		if (length!=0)
			scroller.setOrigin(0,
					(getSelectedIndex()-3)*(size.y/length));
		// Move buttons are refreshed here because the highlight or list length may have changed.
		hasParent();
		shell.layout(true,true);		
		scroller.setFocus();
	}
			
	/**
	 * Set appropriate buttons status.
	 * A dictionary must be selected for scrolling.
	 * UP: will be active if current selected item is not at display position 0 and the list length is >1.
	 * DOWN: will be active if current selected item is not at last position and the list length is >1.
	 */
	final void hasParent()
	{
		// With 5 dictionaries, row 0 enables only Down, row 4 only Up, and rows 1 to 3 both; with
		// no selection (-1) or a single dictionary, both are disabled.
		int selectedIndex = getSelectedIndex();
		int length = settings.getCurrentProfile().dictionaries.length;
		boolean selected = ((selectedIndex!=-1)&&(length>1));
		moveUpButton.setEnabled(selected&&(selectedIndex>0));
		moveDownButton.setEnabled(selected&&(selectedIndex<(length-1)));
	}

	/**
	 * Remove all highlights from the dictionary lists of all profiles.
	 */
	final void clearSelection()
	{
		// Clears the highlight of every profile, not only the current one, so switching profiles
		// never shows a stale row.
		for (Profile profile : settings.profiles)
			profile.highlighted = -1;		
	}
	
	/**
	 * @return the selected dictionary display position.
	 */
	final int getSelectedIndex()
	{
		// A value of -1 means no row is selected; the value is not range-checked here, unlike
		// hasSelection.
		return settings.getCurrentProfile().highlighted;
	}
	
	/**
	 * Also repairs a stale highlight: with 3 dictionaries, a highlighted value of 5, or any
	 * negative value other than -1, is reset to -1 and reported as no selection.
	 */
	final boolean hasSelection()
	{
		int index = getSelectedIndex();
		if (index==-1)
			return false;
		if ((index<0)||(index>(settings.getCurrentProfile().dictionaries.length-1)))
			{
			settings.getCurrentProfile().highlighted = -1;
			return false;
			}			
		return true;
	}
	
	/**
	 * Update the profiles ui 
	 */
	final  void refreshProfiles()
	{	
		// Reloads names from the controller after profiles were added or removed, reselects the
		// active one and rebuilds the list.
		profileCombo.setItems(settings.getProfileNames());
		profileCombo.select(settings.activeIndex);
		profileCombo.layout();
		constrainSize();
		shell.layout(true,true);
	}

	/**
	 * Prompt user choose dictionary file(s) and
	 * add them to list for indexing.
	 * 
	 * <br>
	 * For dynamic dictionaries, a prompt dialog will
     * allow navigation to a perspective directory for scanning and adding all  
     * contiguous dictionaries of supported format.
     * 
	 * For static dictionaries, a prompt dialog will
	 * allow selection (or multiple selection) of dictionaries
	 * of supported format. 
	 */
	final void chooseDictionaries(boolean dynamic)
	{
		File[] dirs;
		// The dynamic path picks a directory through DirectoryChooser; the other picks several
		// files through the platform file dialog.
		if (dynamic)
			{
			DirectoryChooser d0 = new DirectoryChooser(shell);
			dirs = d0.chooseFolder(
					"Select directory to scan for supported dictionaries",
					environment.getFile("LastDictFileLocation").getAbsolutePath());
			if ((dirs!=null)&&(dirs.length>0))
				environment.setLastDictFileLocation(dirs[0]);
			}
		else
			{
			FileDialog dialog = new FileDialog(shell,SWT.OPEN|SWT.MULTI);
			dialog.setFilterPath(environment.getFile("LastDictFileLocation").toString());
			dialog.setText("Add Dictionaries");
			dialog.setFilterExtensions(new DictionaryFiles().getSwtFilterExtensions());
			dialog.setFilterNames(new DictionaryFiles().getSwtFilterNames());
			dialog.open();
			File[] files = null;
			String[] names = dialog.getFileNames();
			if ((names!=null)&&(names.length>0))
				{
				files = new File[names.length];
				for (int i=0;i<files.length;i++)
					{
					// Files are built from the dialog's filter path and the returned names; if any
					// of them is missing, the whole selection is dropped and the method returns
					// without a message.
					files[i] = new File(dialog.getFilterPath(),names[i]);
					if (!files[i].exists())
						{
						files = null;
						break;
						}
					}
				}
			dirs = files;
			}
		// null means the user cancelled or the selection was dropped, and returns silently; an
		// empty array means nothing usable was found and says so.
		if (dirs==null)
			return;
		if (dirs.length==0)
			{
			showNoDictionaries();
			return;
			}
		environment.setLastDictFileLocation(dirs[0]);
		// Plain import, not conversion, so importDictionaries uses the non-converting editor and
		// the abort prompt.
		settings.convertMode = false;
		importDictionaries(dirs);
	}
	
	/** Add the dictionaries found in the bundled directory of the configuration. */
	private void addBundledDictionaries()
	{
		// Scans the directory named bundled under the configuration directory without showing a
		// dialog.
		File[] files = new DirectoryChooser(shell).filterDictionaries(
				new File(environment.configDir,"bundled"));
		if (files==null)
			return;
		if (files.length==0)
			{
			showNoDictionaries();
			return;
			}
		settings.convertMode = false;
		importDictionaries(files);
	}
	
	/**
	 * Prompt the user for properties of the imported dictionary files and
	 * proceed to index them.
	 * 
	 * @param files dictionary files
	 * 
	 * @see DictionaryLoadTask
	 */
	private void importDictionaries(File[] files)
	{
		// One properties object per file, in the same order, so the indexing task can pair
		// files[i] with results[i].
		DictionaryProperties[] results = new DictionaryProperties[files.length];
		for (int i=0;i<files.length;i++)
			{
			File file = files[i];
			String fileName = file.getName();
			DictionaryProperties result = new DictionaryProperties();
			result.name = NameFormatter.formatName(fileName);
			// Types 4 and 2 open the editor with a name formatted from the file name; type 5 first
			// tries the bookname property, plus description when converting; any other type is
			// enabled with no prompt.
			switch (DictionaryFiles.getTypeIdFor(file))
				{
				case 4:
					// convertMode chooses editProperties, whose last editor argument is true, over
					// editPropertiesOnce, whose last argument is false.
					if (settings.convertMode)
						result = editProperties(fileName,result);
					else
						result = editPropertiesOnce(fileName,result);
					break;
				case 2:
					if (settings.convertMode)
						result = editProperties(fileName,result);
					else
						result = editPropertiesOnce(fileName,result);
					break;
				case 5:
					// read the name, and the description when converting, from the dictionary file
					String name = DictReader.readIfoProperty(file,"bookname");
					if (name!=null)
						result.name = name;
					if (settings.convertMode)
						{
						String desc = DictReader.readIfoProperty(file,"description");
						if (desc!=null)
							result.note = desc;
						result = editProperties(fileName,result);
						}
					else
						result = editPropertiesOnce(fileName,result); 
					break;
				default:
					result.enabled = true;
				}
			results[i] = result;
			}
		// The outer array is handed to the task; whatever sits in added[0] when the progress
		// window closes is what an abort deletes.
		DictionaryInfo[][] added = new DictionaryInfo[1][1];
		DictionaryLoadTask task0 = new DictionaryLoadTask(this,
				added,	files,results);	
		Thread thread = new Thread(task0);
		thread.setName("fora-dict-indexer");
		// The shared state is reset before the thread starts, so neither the task nor showProgress
		// sees counters from an earlier run.
		TaskState state = settings.progress; 
		state.progress = 0;
		state.total = results.length;
		// choices is sized for every file, and selectedIndex counts how many of its leading
		// entries were filled with names of files that failed.
		state.choices = new String[state.total];
		state.selectedIndex = 0;
		state.aborted = false;
		thread.start();
		// Returns only when the progress window has been disposed, which happens once the task
		// state is paused.
		showProgress();
		// On abort of a plain import the user may delete what was already added and no
		// invalid-file report follows; an abort in convert mode goes on to the report below.
		if ((settings.progress.aborted)&&(!settings.convertMode))
			{
			ConfirmDialog d = new ConfirmDialog(shell);
			if (d.askYesNo("Delete processed","Delete dictionaries added so far ?"))
				settings.deleteDictionaries(added[0]);
			return;
			}
		// With selectedIndex 2, the message lists choices[0] and choices[1], each on its own line
		// after an arrow.
		if (settings.progress.selectedIndex>0)
			{
			String[] choices = settings.progress.choices;
			StringBuilder sb = new StringBuilder();
			for (int i=0;i<settings.progress.selectedIndex;i++)
				sb.append("\n->   "+choices[i]);
			MessageDialog d = new MessageDialog(shell);
			d.showMessage("Invalid Dictionary",
					"The following dictionaries are either not supported or corrupt:"+sb.toString(),false);
			}
	}

	/**
	 * Prompt user to remove dictionaries from the list of the current profile.
	 *
	 * @see CheckListDialog
	 * @see ConfirmDialog
	 */
	final void removeDictionaries()
	{
		Profile profile = settings.getCurrentProfile();
		// Titles and descriptions are built in profile order, so flag i from the dialog refers to
		// dictionary i.
		String[] choices = new String[profile.dictionaries.length];
		for (int i=0;i<profile.dictionaries.length;i++)
			choices[i] = profile.dictionaries[i].toString();
		String[] notes = new String[profile.dictionaries.length];
		for (int i=0;i<profile.dictionaries.length;i++)
			notes[i] = profile.dictionaries[i].describe();			
		boolean[] flags;
		// With an empty profile no dialog is shown; the empty flag array then leads straight to
		// the No dictionaries message.
		if (choices.length>0)
			{
			CheckListDialog dialog = new CheckListDialog(shell, (byte) 0);
			flags = dialog.open("Select dictionaries to remove","Remove:",
					"Check to remove","Continue","Remove selected dictionaries",
					choices,notes,
					CheckListDialog.createFlags(choices.length, false));
			}
		else flags = new boolean[0];
		// null means the check-list dialog was cancelled.
		if (flags==null)
			return;
		if (CheckListDialog.countTrue(flags)==0)
			{
			showNoDictionaries();				
			return;
			}
		ConfirmDialog d = new ConfirmDialog(shell);
		if (d.askYesNo("Confirm",
				"Permanently remove " + CheckListDialog.countTrue(flags)+" dict(s)?"))
			{
			// The chosen entries are collected first and deleted in one call, so indexes still
			// match the list as the dialog showed it.
			Vector<DictionaryInfo> dList = new Vector<DictionaryInfo>();
			for (int i=0;i<flags.length;i++)
				if (flags[i])
					dList.add(settings.getCurrentProfile().dictionaries[i]);
			settings.deleteDictionaries(
					dList.toArray(
							new DictionaryInfo[dList.size()]));
			constrainSize();
			}
	}
	
	/** prompt user for a directory to scan and a target directory for conversion */
	final void addDirectory()
	{
		// Unlike chooseDictionaries, this path converts: it asks for a source directory and then
		// for a target directory that receives the output.
		File currentPath = environment.getFile("LastDictFileLocation");
		File[] dirs;
		DirectoryChooser d0 = new DirectoryChooser(shell);
		if ((dirs=d0.chooseFolder(
				"Select directory to scan for supported dictionaries",
				currentPath.getAbsolutePath()))==null)
			return;
		if (dirs.length==0)
			{
			showNoDictionaries();
			return;
			}
		environment.setLastDictFileLocation(dirs[0]);
		DirectoryDialog dialog = new DirectoryDialog(shell);
		dialog.setMessage("Select target directory");
		// The target dialog starts at the value of the user.desktop system property.
		dialog.setFilterPath(System.getProperty("user.desktop"));
		String dir = dialog.open();
		if (dir==null)
			return;
		settings.outputDir = new File(dir);
		// Conversion mode makes importDictionaries open editProperties for each typed file and
		// skips the delete prompt on abort.
		settings.convertMode = true;
		importDictionaries(dirs);
	}

	/**
	 * Present user with a file dialog and extract
	 * selected archive to a temporary directory.
	 * 
	 * @see #extractArchive
	 */
	final void addArchive()
	{
		File currentPath = environment.getFile("LastDictFileLocation");
		File archive;
		FileChooserDialog d = new FileChooserDialog(shell);
		// Only the first chosen file is used as the archive.
		File[] files = d.chooseFiles("Select archive file",currentPath,true,false);
		if (files==null)
			return;
		archive = files[0];
		environment.setLastDictFileLocation(archive);
		// The archive is checked by file name only, through ZipFile.isArchive.
		if (!ZipFile.isArchive(archive.getName()))
			{
			new MessageDialog(shell,512).
				showMessage("Error","Unsupported archive type",true);
			return;
			}
		extractArchive(archive);
	}
	
	/**
	 * Extract preselected archive to a temporary directory
	 * and import the dictionaries found there.
	 * 
	 * @param archive archive file
	 *  
	 * @see ArchiveAnalysisTask
	 * @see DictionaryFileFinder
	 */
	private void extractArchive(File archive)
	{
		// A fresh, empty directory per archive keeps files from an earlier archive out of the scan
		// below.
		if (tempDir.exists())
			NameFormatter.deleteRecursive(tempDir);
		tempDir.mkdirs();
		ProgressDialog progressDialog = new ProgressDialog(shell);
		progressDialog.tooltip = "Please wait while processing\n"+archive.getAbsolutePath();
		progressDialog.style = 0x804 | 0x10000;
		// Extraction runs on its own thread while the progress dialog is shown on this one.
		Thread thread = new Thread(new ArchiveAnalysisTask(this,progressDialog,archive));
		thread.setName("dict-archive-extractor");
		thread.start();
		progressDialog.open();
		// The scan of tempDir runs after progressDialog.open returns; a null or empty result
		// reports that no supported dictionary was found.
		DictionaryFileFinder task1 = new DictionaryFileFinder(tempDir);
		File[] files;
		if (((files = task1.findAll())==null)||
				(files.length==0))
			{
			MessageDialog d = new MessageDialog(shell,512);
			d.defaultCountdown = 5;
			d.showMessage("Error",
					"The archive contains no valid/supported dictionary files.",true);									
			return;
			}
		// Archive contents are imported as plain dictionaries, never converted.
		settings.convertMode = false;
		importDictionaries(files);
	}

	/** prompt user to enter dictionary properties */
	private DictionaryProperties editProperties(String title,DictionaryProperties value)
	{
		DictionaryEditor d = new DictionaryEditor(shell);			
		// Shows the editor with the file name in its prompt and returns what the editor returns
		// for the given starting values.
		return d.editDictionary("Properties Editor","Enter properties for '"+title+"'",value,true,true);
	}
	
	/**
	 * Clear the highlights once and activate the current profile.
	 * Run when the dialog is dismissed.
	 * 
	 * @see Profile
	 * @see AppController#profiles
	 */
	final void applyProfile()
	{
		// Highlights are cleared and the shell closed only on the first dismissal. Later dismissals
		// only activate the current profile.
		if (!initialized)
			{
			clearSelection();
			closeShell();
			initialized = true;			
			}
		// Runs on every dismissal, telling the controller to apply the currently active profile
		// index.
		settings.refreshActiveIndexes(settings.activeIndex);
	}

	/**
	 * Same editor and prompt as editProperties; only the final editor argument differs, false
	 * here.
	 */
	private DictionaryProperties editPropertiesOnce(String title,DictionaryProperties value)
	{
		DictionaryEditor d = new DictionaryEditor(shell);
		return d.editDictionary("Properties Editor",
				"Enter properties for '"+title+"'",
				value,true,false);
	}

	private void showNoDictionaries()
	{
		MessageDialog d = new MessageDialog(shell,512);
		d.showMessage("Info","No dictionaries",true);								
	}
	
	/**
	 * Notify user that dictionaries are being indexed ,
	 * update progress
	 * 
	 * @see TaskState
	 */
	private void showProgress()
	{
		// The pause flag is cleared first because the loop below disposes the window as soon as it
		// sees paused; a flag left over from the last run would close it at once.
		TaskState task = settings.progress;
		task.setPaused(false);
		Shell dial = new Shell(shell, SWT.CLOSE | SWT.BORDER
				| SWT.APPLICATION_MODAL);
		dial.setLayout(new GridLayout());
		dial.addListener(SWT.Close, new AbortListener(this));
		Composite rC;
		rC = new Composite(dial, SWT.NONE);
		rC.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true));
		rC.setLayout(new GridLayout(1, true));
		ProgressBar pb = new ProgressBar(rC, SWT.SMOOTH | SWT.HORIZONTAL);
		GridData pbLayout = new GridData(GridData.FILL, SWT.CENTER, false,
				false);
		pbLayout.widthHint = 256;
		pb.setLayoutData(pbLayout);
		pb.setMinimum(0);
		// The bar runs from 0 to the file count; its selection is progress minus one.
		pb.setMaximum(task.total);
		Label msgLbl = new Label(rC, SWT.NONE);
		msgLbl.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER,
				false, false));
		ProgressBar spb = new ProgressBar(rC, SWT.INDETERMINATE | SWT.SMOOTH
				| SWT.HORIZONTAL);
		GridData spbLayout = new GridData(GridData.FILL, SWT.CENTER, false,
				false);
		spbLayout.widthHint = 256;
		spb.setLayoutData(spbLayout);
		Label msg2Lbl = new Label(rC, SWT.NONE);
		msg2Lbl.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER,
				false, false));
		dial.pack();
		/* center the dialog over its parent */
		Rectangle shellRect = dial.getParent().getClientArea();
		Point parentLoc = dial.getParent().getLocation();
		Point shellSize = dial.getSize();
		dial.setLocation(
			((shellRect.width - shellSize.x)
				* 50
				/ 100)
				+ parentLoc.x+5,
			((shellRect.height - shellSize.y)
				* 50
				/ 100)
				+ parentLoc.y+40);
		dial.open();
		dial.layout();
		Display display = getParent().getDisplay();
		while (!dial.isDisposed())
			{
			if (!display.readAndDispatch())
				display.sleep();
			// Labels and the bar are refreshed only when the task's message differs from the one
			// shown.
			if ((!task.message.equals(msg2Lbl.getText())))
				{
				// With progress 3 and total 10 the bar sits at 2 and the label reads "Indexed 2 of
				// 10."
				pb.setSelection(task.progress-1);
				msgLbl.setText((settings.convertMode?"Converted ":"Indexed ")
						+((task.progress-1) 
						+ " of " + task.total + "."));
				msg2Lbl.setText(TextUtil.toLabelText(task.message));
				dial.setText((task.aborted ? "Aborting.." : "Please wait"));
				dial.layout(true, true);
				}
			// Pausing the task is the signal to close the window, which ends this loop and returns
			// to importDictionaries.
			if (task.paused)
				dial.dispose();
			}
	}
	
	/** Apply a background color to a control and its children, skipping color swatches. */
	private void setRowBackground(Control control, Color bgColor) 
	{
		// Recurses into composites so every label and button in a row gets the colour; any control
		// marked ColoredItem keeps its own background.
		if (control instanceof Composite)
			{
			Composite composite = (Composite)control;
			if (control.getData("ColoredItem")==null)
				composite.setBackground(bgColor);
			for (Control c : composite.getChildren())
				setRowBackground(c, bgColor);
			}
		else if (control.getData("ColoredItem")==null)
			control.setBackground(bgColor);
	}
	
	private void disposeColors()
	{
		// Colours are disposed but the array is kept; populateList replaces it on its next build
		// with dictionaries.
		if (swatchColors!=null)
			for (Color color : swatchColors)
				color.dispose();
	}
	
	/**
	 * Highlight the row at the given position and update the move buttons. The other rows get
	 * their default background back (null), as built by populateList; an explicit widget colour
	 * hides the check marks of their Enabled boxes under GTK.
	 */
	final void selectRow(int index)
	{
		// The highlight is cleared in every profile and then set in the current one.
		clearSelection();
		settings.getCurrentProfile().highlighted = index;
		Control[] children = content.getChildren();
		// Child index equals dictionary index, as built by populateList; passing null gives every
		// other row its default background.
		for (int i=0;i<children.length;i++)
			setRowBackground(children[i], i==index ? selectedColor : null);
		hasParent();
	}
	
	/** Switch to the profile selected in the combo. */
	final void changeProfile()
	{
		// The controller switches profile first, then the list is rebuilt from the new current
		// profile.
		settings.switchProfile(profileCombo.getSelectionIndex());
		shell.setFocus();
		constrainSize();
	}
	
	/** Prompt for a name and create a copy of the current profile. */
	final void duplicateProfile()
	{
		InputDialog d = new InputDialog(shell);
		// Suggests the next number: with 3 profiles the prompt starts at "profile 4".
		String name = d.prompt("Duplicate Current Profile","Enter name for new profile:",
				"profile "+(settings.profiles.length+1),false);
		if (name==null)
			return;
		boolean exists = false;
		// The name check is exact and case-sensitive, so names differing only in case are
		// accepted.
		for (Profile profile : settings.profiles)
			exists = exists || profile.name.equals(name);
		if (exists)
			{
			MessageDialog msg = new MessageDialog(shell);
			msg.image = shell.getDisplay().getSystemImage(SWT.ICON_ERROR);
			msg.showMessage("Error","Profile Already Exists",true);
			return;
			}
		Profile[] profiles = new Profile[settings.profiles.length+1];
		System.arraycopy(settings.profiles,0,profiles,0,settings.profiles.length);
		int index = profiles.length-1;
		Profile profile = new Profile();
		profile.name = name;
		int count = settings.profiles[settings.activeIndex].dictionaries.length;
		profile.dictionaries = new DictionaryInfo[count];
		// The copy holds references, so the new profile's array shares the same DictionaryInfo
		// objects as the source profile.
		System.arraycopy(settings.profiles[settings.activeIndex].dictionaries,0,
				profile.dictionaries,0,count);
		profiles[index] = profile;
		/* store the extended list, then reload it */
		AppController.writeProfiles(settings.settings.profilesDir,profiles);
		settings.reloadProfiles();
		// The new profile was placed last, so its index is the old profile count.
		settings.switchProfile(index);
		refreshProfiles();
	}
	
	/** Delete the profile selected in the combo, except the default one. */
	final void deleteProfile()
	{
		int index = profileCombo.getSelectionIndex();
		String item = profileCombo.getItem(index);
		// The profile named Default is protected by its combo text.
		if (item.equals("Default"))
			{
			new MessageDialog(shell,512).showMessage("Info","Can't delete default profile.",true);
			return;
			}
		ConfirmDialog d = new ConfirmDialog(shell);
		if (d.askYesNo("Confirm Delete Profile","Delete Profile '"+item+"' ?"))
			{
			settings.deleteProfile(index);
			refreshProfiles();
			}
	}
	
	/** Move the selected dictionary one position up. */
	final void moveUp()
	{
		int index;
		// Swaps the highlighted entry with the one before it in the same array; with index 2,
		// entries 1 and 2 trade places and the highlight moves to 1, so the selection follows the
		// moved dictionary.
		if (hasSelection()&&(settings.getCurrentProfile().dictionaries.length!=1)
				&&((index=getSelectedIndex())!=0))
			{
			Profile profile = settings.getCurrentProfile();
			DictionaryInfo[] dicts = profile.dictionaries;
			DictionaryInfo swap = dicts[index-1];
			dicts[index-1] = dicts[index];
			dicts[index] = swap;
			profile.dictionaries = dicts;
			if (profile.highlighted==index)
				profile.highlighted = index-1;
			constrainSize();
			}
	}
	
	/** Move the selected dictionary one position down. */
	final void moveDown()
	{
		int index;
		// Mirror of moveUp: with index 2 of 5, entries 2 and 3 swap and the highlight moves to 3;
		// the last row cannot move down.
		if (hasSelection()&&(settings.getCurrentProfile().dictionaries.length!=1)
				&&((index=getSelectedIndex())!=settings.getCurrentProfile().dictionaries.length-1))
			{
			Profile profile = settings.getCurrentProfile();
			DictionaryInfo[] dicts = profile.dictionaries;
			DictionaryInfo swap = dicts[index+1];
			dicts[index+1] = dicts[index];
			dicts[index] = swap;
			profile.dictionaries = dicts;
			if (profile.highlighted==index)
				profile.highlighted = index+1;
			constrainSize();
			}
	}
	
	/** Show the enable/disable all pop-up menu. */
	final void showEnableMenu(Event event)
	{
		// The pop-up opens at the event position, with items that enable or disable every
		// dictionary through their own listeners.
		Menu menu = new Menu(shell, SWT.POP_UP);
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText("Enable All");
		item.addListener(SWT.Selection, new EnableAllListener(this));
		MenuItem item1 = new MenuItem(menu, SWT.PUSH);
		item1.setText("Disable All");
		item1.addListener(SWT.Selection, new DisableAllListener(this));
		menu.setLocation(event.x, event.y);
		menu.setVisible(true);
	}
	
	final void setDictionaryEnabled(int index, boolean enabled)
	{
		// Changes only the model; the check box already shows the new state, so no rebuild is
		// made.
		settings.getCurrentProfile().dictionaries[index].enabled = enabled;
	}
	
	/** Ask for confirmation and remove the dictionary at the given position. */
	final void removeDictionary(int index)
	{
		// A negative index is ignored; otherwise the user confirms before deletion and a list
		// rebuild.
		if (index>=0)
			{
			DictionaryInfo info = settings.getCurrentProfile().dictionaries[index];
			ConfirmDialog d = new ConfirmDialog(shell);
			if (d.askYesNo("Confirm","Permanently remove '"+info.toString()+"' ?"))
				{
				settings.deleteDictionaries(new DictionaryInfo[]{info});
				constrainSize();
				}
			}
	}
	
	final void setAllEnabled(boolean enabled)
	{
		// Sets the flag on every dictionary of the current profile; no rebuild happens in this
		// method.
		for (DictionaryInfo info : settings.getCurrentProfile().dictionaries)
			info.enabled = enabled;
	}
	
}
