/*
 * Builds a preferences window with General, Browser and Tray tabs over the SettingsStore given to
 * open, and returns the store held in the settings field once showAndWait returns. Each control
 * starts from the current settings value, and the listeners shown here write changes straight into
 * the package-visible settings field as they happen rather than on OK. The four tooltip rows
 * (font, background, text color, border) are filled by builder methods that dispose and recreate
 * their widgets; the color and font listeners call them again after chooseColor or chooseFont
 * returns a value. confirmReset keeps the user's answer in resetConfirmed.
 */
package com.miroro.fora.settings;

import com.miroro.fora.dialogs.AbstractDialog;
import com.miroro.fora.dialogs.ConfirmDialog;
import com.miroro.fora.util.TextUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Main dialog for editing the application's preferences.
 */
public final class PreferencesDialog extends AbstractDialog {
	// * * * FIELDS * * *

	/** Settings that are modified by this dialog. */
	SettingsStore settings;

	// --- TABS

	/** TAB GENERAL **/
	// General
	Combo languageCombo;

	/** TAB BROWSER **/
	// Tooltip
	private Group tooltipGroup;
	/**
	 * Row containers are created once in open. The font, background, text color and border
	 * builders dispose and refill their children, so each row must exist before its builder runs.
	 */
	private Composite fontRow;
	private Composite backgroundRow;
	private Composite textColorRow;
	private Composite borderRow;

	/** Whether the user confirmed resetting all options to defaults. */
	public boolean resetConfirmed = false;

	/**
	 * Instantiate and assign a new parent shell for this dialog.
	 * 
	 * @param parent
	 *            the parent shell.
	 */
	public PreferencesDialog(Shell parent) {
		// SWT.NONE is the dialog style here; the shell itself is created later in open with
		// shellStyle.
		super(parent, SWT.NONE);
	}

	/**
	 * Open and show this dialog.
	 * 
	 * @param settings
	 *            the settings to be (potentially) modified by this dialog.
	 * @return the settings held by this dialog when it is closed.
	 */
	public final SettingsStore open(SettingsStore settings) {
		// Prepare data
		this.settings = settings;

		// Prepare shell
		shell = new Shell(getParent(), shellStyle);
		// A single-column grid so outerPad can take the whole shell; the shell's default margins
		// give the dialog-level padding.
		shell.setLayout(new GridLayout());
		shell.setText("Preferences");

		// tab folder and dialog-level padding
		Composite outerPad = new Composite(shell, SWT.NONE);
		outerPad.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Zero margins and spacing on outerPad keep the tab folder and bottom strip flush with
		// each other inside the shell's padding.
		GridLayout oplG = new GridLayout();
		oplG.verticalSpacing = 0;
		oplG.marginHeight = 0;
		oplG.marginWidth = 0;
		oplG.horizontalSpacing = 0;
		outerPad.setLayout(oplG);
		// The tab folder grabs extra space both ways, so growth goes to the tabs rather than the
		// bottom strip.
		TabFolder foldTabs = new TabFolder(outerPad, SWT.NONE);
		foldTabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		/** --- TAB GENERAL --- **/
		TabItem titemGeneral = new TabItem(foldTabs, SWT.NONE);
		titemGeneral.setText("General");
		// The inner variable is reused for each tab's content composite; each one must be set as
		// its TabItem's control or that tab stays empty.
		Composite inner = new Composite(foldTabs, SWT.NONE);
		inner.setLayout(new GridLayout());
		titemGeneral.setControl(inner);
		// Section: General
		final Composite generalSection = new Composite(inner, SWT.NONE);
		generalSection.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		GridLayout glSection = new GridLayout();
		// Two columns put the language label and the combo on one row.
		glSection.numColumns = 2;
		generalSection.setLayout(glSection);
		Label generalLanguageLabel = new Label(generalSection, SWT.NONE);
		generalLanguageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		generalLanguageLabel.setText("User Interface language:");
		languageCombo = new Combo(generalSection, SWT.READ_ONLY);
		// SWT does not fire selection events for the programmatic select below, so adding the
		// listener before filling the combo does not write guiLocaleIndex during setup.
		languageCombo.addSelectionListener(new LanguageListener(this));
		// Items follow settings.locales order, so combo index i is locale i; LanguageListener
		// depends on this to store the index directly.
		languageCombo.setItems(getLanguageNames());
		// Combo.select ignores an out-of-range index, so an invalid guiLocaleIndex leaves the
		// combo with no selection instead of throwing.
		languageCombo.select(settings.guiLocaleIndex);
		languageCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Use stemmer
		final Button stemmerButton = new Button(inner, SWT.CHECK);
		// The box shows checked only when the flag is exactly 1, and StemmerListener writes back 1
		// or 0; a stored 2 shows unchecked and becomes 1 once the box is ticked.
		stemmerButton.setSelection(settings.useStemmer == 1);
		stemmerButton.addSelectionListener(new StemmerListener(this, stemmerButton));
		stemmerButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		stemmerButton.setText("Use Word Stemmer (for English words only)");
		stemmerButton.setToolTipText("Strip suffixes / Verbatim");
		// Reorder dictionaries
		final Button reorderButton = new Button(inner, SWT.CHECK);
		reorderButton.setSelection(settings.reorderWithStemDepth == 1);
		reorderButton.addSelectionListener(new ReorderListener(this, reorderButton));
		reorderButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		reorderButton.setText("Reorder dictionaries in result with respect to relevancy");
		reorderButton.setToolTipText("Reorder results so that literally similars shown first");
		// Rounded tabs style
		final Button tabsDrawRoundedButton = new Button(inner, SWT.CHECK);
		tabsDrawRoundedButton.setSelection(settings.tabsStyle == 1);
		tabsDrawRoundedButton.addSelectionListener(new OvalTabsListener(this, tabsDrawRoundedButton));
		tabsDrawRoundedButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		tabsDrawRoundedButton.setText("Oval tabs (requires restart)");
		tabsDrawRoundedButton.setToolTipText("Styled / Simple");
		// Annotator type
		final Button useModernAnnotatorButton = new Button(inner, SWT.CHECK);
		useModernAnnotatorButton.setSelection(settings.annotatorType == 1);
		useModernAnnotatorButton.addSelectionListener(new AnnotatorListener(this, useModernAnnotatorButton));
		useModernAnnotatorButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		useModernAnnotatorButton.setText("Use modern annotator for selected texts (instant)");
		useModernAnnotatorButton.setToolTipText("Classic: slow and robust\nModern: fast and shiny");

		/** --- TAB BROWSER --- **/
		TabItem titemBrowser = new TabItem(foldTabs, SWT.NONE);
		titemBrowser.setText("Browser");
		inner = new Composite(foldTabs, SWT.NONE);
		// Two columns let the tooltip style group and the misc section sit side by side, while the
		// startup and browser groups span both columns.
		inner.setLayout(new GridLayout(2, false));
		titemBrowser.setControl(inner);
		// Startup tab
		final Group startupGroup = new Group(inner, SWT.NONE);
		GridData glData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		glData.horizontalSpan = 2;
		startupGroup.setLayoutData(glData);
		glSection = new GridLayout();
		// Three columns hold the label and both startup checkboxes on a single row.
		glSection.numColumns = 3;
		startupGroup.setLayout(glSection);
		startupGroup.setText("Startup Tabs");
		new Label(startupGroup, SWT.NONE).setText("On startup add: ");
		final Button startupAddTabCheckbox = new Button(startupGroup, SWT.CHECK);
		startupAddTabCheckbox.setText("Browser Tab");
		// The startup flags test != 0 rather than == 1, so any nonzero stored value shows as
		// checked; a stored 2 appears ticked and is rewritten as 1 or 0 only when toggled.
		startupAddTabCheckbox.setSelection(settings.startupAddTab != 0);
		// addListener with SWT.Selection is used because BrowserTabListener is an untyped
		// Listener, not a SelectionListener.
		startupAddTabCheckbox.addListener(SWT.Selection, new BrowserTabListener(this, startupAddTabCheckbox));
		final Button startupAddDictTabCheckbox = new Button(startupGroup, SWT.CHECK);
		startupAddDictTabCheckbox.setText("Dictionary Tab");
		startupAddDictTabCheckbox.setSelection(settings.startupAddDictTab != 0);
		startupAddDictTabCheckbox.addListener(SWT.Selection,
				new SettingToggleHandler(this, startupAddDictTabCheckbox));
		// Browser tab
		final Group browserGroup = new Group(inner, SWT.NONE);
		glData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		glData.horizontalSpan = 2;
		browserGroup.setLayoutData(glData);
		glSection = new GridLayout();
		glSection.numColumns = 2;
		browserGroup.setLayout(glSection);
		browserGroup.setText("Browser Tab");
		final Button startWithHomepageButton = new Button(browserGroup, SWT.CHECK);
		startWithHomepageButton.setSelection(settings.startHomepage == 1);
		startWithHomepageButton
				.addSelectionListener(new StartWithHomepageAdapter(this, startWithHomepageButton));
		startWithHomepageButton.setText("Start with homepage");
		startWithHomepageButton.setToolTipText("Homepage / Blank page");
		final Button startupScanClipboardButton = new Button(browserGroup, SWT.CHECK);
		startupScanClipboardButton.setSelection(settings.scanClipboardUrls == 1);
		startupScanClipboardButton.addSelectionListener(
				new ScanClipboardUrlsAdapter(this, startupScanClipboardButton));
		startupScanClipboardButton.setText("Scan Clipboard URLs");
		startupScanClipboardButton
				.setToolTipText("Check clipboard for new URLs when the window is activated");
		// Tooltip style
		tooltipGroup = new Group(inner, SWT.NONE);
		tooltipGroup.setText("Tooltip Style");
		tooltipGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// One column stacks the font, background, text color and border rows vertically in that
		// order.
		GridLayout baseTooltipGroupLayout = new GridLayout(1, true);
		tooltipGroup.setLayout(baseTooltipGroupLayout);
		// Font/Color
		// _ _ Font (row)
		fontRow = new Composite(tooltipGroup, SWT.NONE);
		// The row composite is created first and then filled; swapping these two steps would make
		// the builder dispose and lay out a null row.
		buildFontSection();
		// _ _ Background color (row)
		backgroundRow = new Composite(tooltipGroup, SWT.NONE);
		// Fills backgroundRow with its label, color swatch and change button;
		// BackgroundColorListener calls it again after a new color is chosen.
		constrainSize();
		// _ _ Text color (row)
		textColorRow = new Composite(tooltipGroup, SWT.NONE);
		// Fills textColorRow with its label, swatch and button; TextColorListener calls it again
		// after a new color is chosen.
		hasParent();
		// _ _ Border color (row)
		borderRow = new Composite(tooltipGroup, SWT.NONE);
		// Fills borderRow; BorderColorListener calls it again after a new border color is chosen.
		buildBorderSection();
		// Misc
		Composite tooltipSection = new Composite(inner, SWT.NONE);
		// tooltipSection takes the second column beside tooltipGroup and stacks the auto-hide
		// group, animate, border and sidebar rows.
		tooltipSection.setLayout(new GridLayout(1, false));
		// ... - autohide (groupbox)
		final Group autohideGroup = new Group(tooltipSection, SWT.NONE);
		autohideGroup.setText("Auto Hide");
		glData = new GridData(SWT.FILL, SWT.DEFAULT, true, false);
		// The group spans two rows of tooltipSection's one-column grid.
		glData.verticalSpan = 2;
		autohideGroup.setLayoutData(glData);
		glSection = new GridLayout();
		glSection.makeColumnsEqualWidth = false;
		glSection.numColumns = 1;
		autohideGroup.setLayout(glSection);
		// _ _ Auto hide (element)
		Composite autohideStatus = new Composite(autohideGroup, SWT.NONE);
		autohideStatus.setLayout(new GridLayout(2, false));
		Button autohideButton = new Button(autohideStatus, SWT.CHECK);
		autohideButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		autohideButton.setSelection(settings.autoHideTooltip == 1);
		autohideButton.addSelectionListener(new AutoHideTooltipAdapter(this, autohideButton));
		autohideButton.setToolTipText("Auto hide / Persist");
		Label autohideLabel = new Label(autohideStatus, SWT.NONE);
		autohideLabel.setLayoutData(new GridData());
		autohideLabel.setText("Auto hide tooltip");
		// _ _ Auto hide delay (element)
		Composite autohideDelay = new Composite(autohideGroup, SWT.NONE);
		autohideDelay.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		autohideDelay.setLayout(new GridLayout(2, false));
		Label autohideDelayLabel = new Label(autohideDelay, SWT.NONE);
		autohideDelayLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		autohideDelayLabel.setText("Hide delay (seconds): ");
		Text autohideDelayText = new Text(autohideDelay, SWT.BORDER);
		// The next line casts this GridData back out of the control to fix the field at 40 pixels
		// wide.
		autohideDelayText.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		((GridData) autohideDelayText.getLayoutData()).widthHint = 40;
		autohideDelayText.setText(String.valueOf(settings.autoHideDelay));
		// SWT fires modify events on setText, so adding the listener only after the initial text
		// is set keeps setup from calling AutoHideDelayListener.
		autohideDelayText.addModifyListener(new AutoHideDelayListener(this, autohideDelayText));
		
		
		/**
		 * _ _ Tooltip animate
		 */
		Composite animateStatus = new Composite(tooltipSection, SWT.NONE);
		glSection = new GridLayout();
		glSection.numColumns = 2;
		animateStatus.setLayout(glSection);
		Button animateButton = new Button(animateStatus, SWT.CHECK);
		// Checked only when animateTooltip is exactly 1, matching the other == 1 flag checkboxes.
		animateButton.setSelection(settings.animateTooltip == 1);
		animateButton.addSelectionListener(new AnimateTooltipListener(this, animateButton));
		animateButton.setToolTipText("Growing / direct display");
		Label animateLabel = new Label(animateStatus, SWT.NONE);
		animateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		animateLabel.setText("Animate");
		
		/**
		 * _ _ Tooltip has border 
		 */
		Composite drawBorderStatus = new Composite(tooltipSection, SWT.NONE);
		glSection = new GridLayout();
		glSection.numColumns = 2;
		drawBorderStatus.setLayout(glSection);
		Button drawBorderButton = new Button(drawBorderStatus, SWT.CHECK);
		// The draw-border flag here is separate from the border color row in tooltipGroup, which
		// is always built.
		drawBorderButton.setSelection(settings.tooltipDrawBorder == 1);
		drawBorderButton.addSelectionListener(new TooltipDrawBorderListener(this, drawBorderButton));
		drawBorderButton.setToolTipText("Draw border / No border");
		Label drawBorderLabel = new Label(drawBorderStatus, SWT.NONE);
		drawBorderLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		drawBorderLabel.setText("Draw border");
		
		/**
		 *  _ _ Tooltip has sidebar
		 */
		Composite useSidebarStatus = new Composite(tooltipSection, SWT.NONE);
		useSidebarStatus.setLayout(new GridLayout(2, false));
		Button useSidebarButton = new Button(useSidebarStatus, SWT.CHECK);
		useSidebarButton.setSelection(settings.useTooltipSidebar == 1);
		useSidebarButton.addSelectionListener(new TooltipSidebarListener(this, useSidebarButton));
		useSidebarButton.setToolTipText("Use sidebar with options and navigations");
		Label useSidebarLabel = new Label(useSidebarStatus, SWT.NONE);
		useSidebarLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		useSidebarLabel.setText("Use Sidebar");
		
		/**
		 * --- TAB TRAY ---
		 */
		TabItem titemTray = new TabItem(foldTabs, SWT.NONE);
		// The Tray tab holds a single auto-hide group with a checkbox row and a delay field.
		titemTray.setText("Tray");
		inner = new Composite(foldTabs, SWT.NONE);
		inner.setLayout(new GridLayout());
		titemTray.setControl(inner);
		// Tray tooltip autohide group
		Group classicMode = new Group(inner, SWT.NONE);
		classicMode.setText("Auto Hide");
		classicMode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		GridLayout classicLayout = new GridLayout();
		// Two columns: the checkbox row spans both, and the delay label and text share the row
		// below.
		classicLayout.numColumns = 2;
		classicMode.setLayout(classicLayout);
		Composite classicItem = new Composite(classicMode, SWT.NONE);
		// Spanning two columns puts the checkbox and its label on their own row above the delay
		// pair.
		classicItem.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		GridLayout ciData = new GridLayout();
		ciData.numColumns = 2;
		classicItem.setLayout(ciData);
		Button trayAutoHideButton = new Button(classicItem, SWT.CHECK);
		trayAutoHideButton.setSelection(settings.trayTipAutoHide == 1);
		trayAutoHideButton.addSelectionListener(new TrayTipAutoHideListener(this, trayAutoHideButton));
		Label trayAutoHideLabel = new Label(classicItem, SWT.NONE);
		trayAutoHideLabel.setLayoutData(new GridData());
		trayAutoHideLabel.setText("Auto hide tray tooltip");
		Label trayDelayLabel = new Label(classicMode, SWT.NONE);
		trayDelayLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		trayDelayLabel.setText("Hide delay (secs): ");
		Text trayDelayText = new Text(classicMode, SWT.BORDER);
		trayDelayText.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		((GridData) trayDelayText.getLayoutData()).widthHint = 40;
		trayDelayText.setText(String.valueOf(settings.trayTipAutoHideDelay));
		// As with the browser delay, the modify listener is attached after setText so filling in
		// the stored value does not fire it.
		trayDelayText.addModifyListener(new TrayTipAutoHideDelayListener(this, trayDelayText));

		/** --- BOTTOM STRIP --- **/
		Composite bottomStrip = new Composite(outerPad, SWT.NONE);
		bottomStrip.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout bsGrid = new GridLayout();
		bsGrid.verticalSpacing = 0;
		bsGrid.horizontalSpacing = 0;
		bsGrid.marginHeight = 0;
		bsGrid.marginWidth = 0;
		// The left column holds the two preset buttons and the right column holds the OK button.
		bsGrid.numColumns = 2;
		bottomStrip.setLayout(bsGrid);
		// Left side
		Composite actionsLeftStrip = new Composite(bottomStrip, SWT.NONE);
		actionsLeftStrip.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout alsGrid = new GridLayout();
		alsGrid.numColumns = 2;
		actionsLeftStrip.setLayout(alsGrid);
		Button browserConfig = new Button(actionsLeftStrip, SWT.NONE);
		// Both preset buttons use untyped listeners registered for SWT.Selection and receive the
		// dialog itself.
		browserConfig.addListener(SWT.Selection, new SettingsResetListener(this));
		browserConfig.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		browserConfig.setText("Defaults as Browser");
		browserConfig.setToolTipText("Configure as a browser with default options");
		Button dictConfig = new Button(actionsLeftStrip, SWT.NONE);
		dictConfig.addListener(SWT.Selection, new LocaleResetListener(this));
		dictConfig.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		dictConfig.setText("Defaults as Dictionary");
		dictConfig.setToolTipText("Configure as a dictionary with default options");
		// Right side
		Composite actionsRightStrip = new Composite(bottomStrip, SWT.NONE);
		actionsRightStrip.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout arsGrid = new GridLayout();
		arsGrid.makeColumnsEqualWidth = true;
		arsGrid.numColumns = 1;
		actionsRightStrip.setLayout(arsGrid);		
		// defaultButton is inherited from AbstractDialog and is assigned here before being made
		// the shell default.
		defaultButton = new Button(actionsRightStrip, SWT.NONE);
		defaultButton.addSelectionListener(new RefreshSelectionListener(this));
		GridData rsvData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		// Width hint from the inherited buttonWidth, with right alignment in a column that grabs
		// extra space.
		rsvData.widthHint = buttonWidth;
		defaultButton.setLayoutData(rsvData);
		defaultButton.setText("OK");
		defaultButton.setToolTipText("Close dialog");
		defaultButtonText = defaultButton.getText();
		// Making OK the shell default lets Enter activate it from any focused control that does
		// not consume Enter.
		shell.setDefaultButton(defaultButton);
		// Open the dialog
		setFixedSize(480, 400);
		showAndWait();
		// Returns the settings field rather than the parameter, so if the field was replaced while
		// the dialog was open, the caller gets the replacement.
		return this.settings;
	}

	@Override
	protected final void onDismiss() {
		// Dismissing only closes the shell here; nothing is rolled back, so values already written
		// by listeners stay in the store.
		closeShell();
	}

	/* --- HELPERS */

	// Also triggered by a listener
	final void buildFontSection() {
		// Clean up the previous children of the row
		for (Control child : fontRow.getChildren())
			child.dispose();
		// Layout data and layout are set again on each call; because the old children were just
		// disposed, repeated calls leave exactly one label, description and button in the row.
		fontRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout glRow = new GridLayout();
		glRow.numColumns = 3;
		fontRow.setLayout(glRow);
		new Label(fontRow, SWT.NONE).setText("Font: ");
		Label fontLabel = new Label(fontRow, SWT.NONE);
		fontLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Only the first FontData entry describes the font, even if the platform returns several.
		FontData fontData = settings.tooltipFont.getFontData()[0];		
		String fontStyleStr = "";
		// Style bits are tested separately; for height 10, name Sans and style BOLD|ITALIC the
		// description becomes "10pt Sans Bold Italic".
		if((fontData.getStyle() & SWT.BOLD) != 0)
			fontStyleStr += " Bold";
		if((fontData.getStyle() & SWT.ITALIC) != 0)
			fontStyleStr += " Italic";
		final String descrInit = fontData.getHeight() + "pt " + fontData.getName() + fontStyleStr;
		// Math.min keeps substring in range for short text; a 40-character description is cut to
		// its first 32 characters before TextUtil.toLabelText.
		fontLabel.setText(TextUtil.toLabelText(descrInit.substring(0, Math.min(descrInit.length(), 32))));
		Button fontButton = new Button(fontRow, SWT.NONE);
		// Each rebuild creates a new button and FontListener; the previous button was disposed
		// with the old children.
		fontButton.addSelectionListener(new FontListener(this));
		fontButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		// After this, tooltipGroup.layout(true, true) recomputes sizes for all descendants, which
		// the newly created widgets need in an already built dialog.
		fontButton.setText("Change..");
		
		// Refresh the layout
		tooltipGroup.layout(true, true);
	}

	// Also triggered by a listener
	final void constrainSize() {
		for (Control child : backgroundRow.getChildren())
			child.dispose();
		// Same dispose-and-rebuild pattern as the font row, so BackgroundColorListener can call it
		// after each color change.
		backgroundRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout glRow = new GridLayout();
		glRow.numColumns = 3;
		backgroundRow.setLayout(glRow);
		new Label(backgroundRow, SWT.NONE).setText("Background Color: ");
		// The bordered, empty label serves as a color swatch: its background is the current color
		// and the 40-pixel width hint gives it size.
		Label bkgrDummyLabel = new Label(backgroundRow, SWT.BORDER);
		bkgrDummyLabel.setBackground(settings.tooltipBackgroundColor);
		bkgrDummyLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		((GridData) bkgrDummyLabel.getLayoutData()).widthHint = 40;
		Button bkgrButton = new Button(backgroundRow, SWT.NONE);
		// A new listener is attached on each rebuild, and it calls this method again after the
		// user picks a color.
		bkgrButton.addSelectionListener(new BackgroundColorListener(this));
		bkgrButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		bkgrButton.setText("Change..");
		// Refresh the layout
		tooltipGroup.layout(true, true);
	}

	// Also triggered by a listener
	final void hasParent() {
		for (Control child : textColorRow.getChildren())
			child.dispose();
		// Same dispose-and-rebuild pattern, refreshed by TextColorListener after a new text color
		// is picked.
		textColorRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout glRow = new GridLayout();
		glRow.numColumns = 3;
		textColorRow.setLayout(glRow);
		new Label(textColorRow, SWT.NONE).setText("Text Color: ");
		Label textColorDummyLabel = new Label(textColorRow, SWT.BORDER);
		// The text color is shown as the swatch's background, so the user sees the color itself
		// rather than sample text.
		textColorDummyLabel.setBackground(settings.tooltipForegroundColor);
		textColorDummyLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		((GridData) textColorDummyLabel.getLayoutData()).widthHint = 40;
		Button textColorButton = new Button(textColorRow, SWT.NONE);
		textColorButton.addSelectionListener(new TextColorListener(this));
		// Plain GridData leaves this button at its natural size, unlike the fill-aligned buttons
		// in the font and background rows.
		textColorButton.setLayoutData(new GridData());
		textColorButton.setText("Change..");
		// Refresh the layout
		tooltipGroup.layout(true, true);
	}

	// Also triggered by a listener
	final void buildBorderSection() {
		for (Control child : borderRow.getChildren())
			child.dispose();
		// Same dispose-and-rebuild pattern, refreshed by BorderColorListener after a new border
		// color is picked.
		borderRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout glRow = new GridLayout();
		glRow.numColumns = 3;
		borderRow.setLayout(glRow);
		new Label(borderRow, SWT.NONE).setText("Border Color: ");
		Label borderColorDummyLabel = new Label(borderRow, SWT.BORDER);
		// The swatch shows tooltipBorderColor as its background.
		borderColorDummyLabel.setBackground(settings.tooltipBorderColor);
		borderColorDummyLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		((GridData) borderColorDummyLabel.getLayoutData()).widthHint = 40;
		Button borderColorButton = new Button(borderRow, SWT.NONE);
		borderColorButton.addSelectionListener(new BorderColorListener(this));
		borderColorButton.setLayoutData(new GridData());
		borderColorButton.setText("Change..");
		// Refresh the layout
		tooltipGroup.layout(true, true);
	}

	/**
	 * Returns either a new Color for the picked RGB or the same init object when the chooser is
	 * cancelled; callers store the result back into settings.
	 */
	final Color chooseColor(Color init) {
		ColorDialog colorChooser = new ColorDialog(shell.getShell());
		// Seeding with init's RGB opens the chooser on the current color.
		colorChooser.setRGB(init.getRGB());
		// ColorDialog.open returns null when cancelled, which selects the init branch below.
		RGB newRGB = colorChooser.open();
		if (newRGB != null)
			return new Color(shell.getDisplay(), newRGB);
		else
			return init;
	}

	// Lets the user pick the tooltip font, keeping the old one if the dialog is cancelled
	final void chooseFont() {
		Font oldFont = settings.tooltipFont;
		FontDialog formatChooser = new FontDialog(shell.getShell());
		// The font dialog starts from the current font's data so the user edits rather than starts
		// over.
		formatChooser.setFontList(oldFont.getFontData());
		FontData newFd = formatChooser.open();
		// FontDialog.open returns null on cancel; the conditional then stores the same oldFont
		// back.
		Font newFont = newFd != null ? new Font(null, newFd) : oldFont;
		settings.tooltipFont = newFont;
		// Rebuilds the font row so the description shows the stored font.
		buildFontSection();
	}

	private String[] getLanguageNames() {
		// The array length and order match settings.locales, which ties combo indices to locale
		// indices.
		String[] names = new String[settings.locales.length];
		for (int i = 0; i < names.length; i++)
			names[i] = settings.locales[i].getDisplayName();
		return names;
	}

	// Asks the user to confirm resetting all options and remembers the answer
	final boolean confirmReset() {
		// Stores the answer in the public field so code holding the dialog can read it later, and
		// returns the same value.
		resetConfirmed = new ConfirmDialog(shell).askYesNo("Confirm", "Reset All Options to Defaults ?");
		return resetConfirmed;
	}
}
