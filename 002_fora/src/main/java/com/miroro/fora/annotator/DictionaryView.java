/*
 * Builds and drives a dictionary lookup pane: a sash with a search field and result list on one
 * side and a ForaBrowser showing entries on the other. When the options report dirty, it also adds
 * a bar with a profile combo, back and forward buttons and an optional action button. The
 * listeners made in the constructor call back into lookup, refreshNavigation and refreshProfiles:
 * typing schedules suggestion updates, picking a result schedules a lookup, and each lookup pushes
 * onto the browser's navigation history. Package-visible flags shared with those listeners and
 * runnables coordinate focus and automatic selection. The widget-touching methods rely on the
 * constructor having built the widgets.
 */
package com.miroro.fora.annotator;

import com.miroro.fora.annotation.NavigationRequest;
import com.miroro.fora.browser.AppContext;
import com.miroro.fora.browser.DictionarySashSettings;
import com.miroro.fora.browser2.ForaBrowser;
import com.miroro.fora.browser2.HistoryEntry;
import com.miroro.fora.dialogs.AbstractDialog;
import com.miroro.fora.dialogs.BrowserPopup;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public final class DictionaryView {
    AppContext app;
    /**
     * Dictionary query name of the entry last found, or empty; toString reports it.
     */
    public String currentEntry = "";
    /**
     * Set to 0 after a successful lookup and to the list index when a result is picked from the
     * list.
     */
    public int currentIndex = -1;
    SashForm split;
    AnnotatorView options;
    Composite parent;

    public Text searchField;
    /* package */List resultList;

    Combo profileCombo;
    private Composite profileBar;
    private Button backButton;
    private Button forwardButton;

    public ForaBrowser annotationView;

    /**
     * Set by key presses in the search field while the list has items, and cleared on mouse exit
     * or a click lookup in the browser; while it is true, hovering the browser does not take
     * focus.
     */
    boolean navigating = false;
    /**
     * Set by search so the suggestion pass started by its setText skips the delayed auto-lookup of
     * the first hit; the updater clears it after that one pass.
     */
    boolean suppressAutoSelect = false;
    /**
     * Cleared on each edit of the search field and set on a list selection or a pending-index
     * lookup; DelayedSelectRunnable acts only while it is false.
     */
    boolean selectOnFocus = true;
    /**
     * Last word pushed to history, set whether or not the push succeeded; compared ignoring case
     * by DelayedSelectRunnable.
     */
    String lastQuery;
    private boolean found;
    private String initialText;
    /* package */int pendingIndex;

    /**
     * Construct a new dictionary view.
     * 
     * @param opts the view options.
     */
    public DictionaryView(final AnnotatorView opts) {
        DictionaryView view = this;
        view.options = opts;
        view.app = opts.getEditor();
        view.parent = opts.getComposite();
        view.initialText = opts.getTitle();
        // pendingIndex is read by the first SuggestionUpdater run, which looks up the result at
        // that index when it exists and then sets it to -1, so this happens only once.
        view.pendingIndex = opts.getCaretIndex();

        // Loaded options stack the search and entry panes vertically; otherwise they sit side by
        // side.
        view.split = new SashForm(view.parent, view.options.isLoaded() ? SWT.VERTICAL
                : SWT.HORIZONTAL);

        Composite searchPanel = new Composite(view.split, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 2;
        layout.marginHeight = 0;
        layout.verticalSpacing = 2;
        layout.horizontalSpacing = 0;
        searchPanel.setLayout(layout);

        view.searchField = new Text(searchPanel, SWT.BORDER);
        GridData fieldData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        view.searchField.setLayoutData(fieldData);

        // One listener serves edits, Enter, key presses and focus on the field; each edit
        // schedules a suggestion update 100 ms later.
        SearchTextListener txtListener = new SearchTextListener(view);
        view.searchField.addListener(SWT.Modify, txtListener);
        view.searchField.addListener(SWT.DefaultSelection, txtListener);
        view.searchField.addListener(SWT.KeyDown, txtListener);
        view.searchField.addListener(SWT.FocusIn, txtListener);
        view.searchField.setFont(view.app.settings.getDefaultFont());

        view.resultList = new List(searchPanel, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
        GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true);
        view.resultList.setLayoutData(listData);

        // A selection or double-click schedules a lookup of the picked entry 100 ms later; mouse
        // entry gives the list focus unless the field or the list already has it.
        ResultListListener rsListener = new ResultListListener(view);
        view.resultList.addListener(SWT.Selection, rsListener);
        view.resultList.addListener(SWT.DefaultSelection, rsListener);
        view.resultList.addListener(SWT.MouseEnter, rsListener);
        view.resultList.setFont(view.app.settings.getDefaultFont());

        Composite annotationPanel = new Composite(view.split, SWT.NONE);
        GridLayout paneLayout = new GridLayout(2, false);
        paneLayout.horizontalSpacing = 0;
        paneLayout.verticalSpacing = 0;
        paneLayout.marginWidth = 0;
        paneLayout.marginHeight = 0;
        annotationPanel.setLayout(paneLayout);

        view.annotationView = new ForaBrowser(annotationPanel, SWT.MULTI);
        view.annotationView.addToolbarItem(new OpenLinkListener(view), "Open in Annotation View",
                view.app.settings.themeCache.getImage("AnnotateIcon"));
        view.annotationView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        view.annotationView.attach(new NavigationCallback(view));

        // Mouse-up looks up a pending page selection, enter and exit manage focus, and menu
        // detection builds a custom context menu.
        ResultMenuListener menListener = new ResultMenuListener(view);
        view.annotationView.addListener(SWT.MouseUp, menListener);
        view.annotationView.addListener(SWT.MouseEnter, menListener);
        view.annotationView.addListener(SWT.MouseExit, menListener);
        view.annotationView.addListener(SWT.MenuDetect, menListener);

        // The browser starts with the transform of an empty string as its page.
        String xx = view.app.transform("");
        view.annotationView.setPageContent(xx);

        view.split.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Sash weights come from the stored offset point, x for the search pane and y for the
        // entry pane; SplitWeightsListener writes them back when the sash is activated or
        // deactivated.
        view.split.setWeights(new int[] {
                view.options.getOffset().x, view.options.getOffset().y
        });
        SplitWeightsListener weightsListener = new SplitWeightsListener(view);
        view.split.addListener(SWT.Activate, weightsListener);
        view.split.addListener(SWT.Deactivate, weightsListener);

        // The profile bar and the back and forward buttons exist only in this case, so
        // refreshNavigation and the tab order below test the same condition before touching them.
        if (view.options.isDirty()) {
            view.profileBar = new Composite(view.parent, SWT.BORDER);
            view.profileBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

            GridLayout horzLayout = new GridLayout(3, false);
            horzLayout.marginHeight = 0;
            horzLayout.horizontalSpacing = 0;
            horzLayout.verticalSpacing = 0;
            view.profileBar.setLayout(horzLayout);

            Composite leftSide = new Composite(view.profileBar, SWT.NONE);
            leftSide.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
            GridLayout lineLayout = new GridLayout(2, false);
            lineLayout.marginHeight = 2;
            leftSide.setLayout(lineLayout);

            Label docName = new Label(leftSide, SWT.NONE);
            docName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
            docName.setText("Profile: ");
            view.profileCombo = new Combo(leftSide, SWT.DROP_DOWN | SWT.READ_ONLY);
            GridData posData = new GridData(SWT.FILL, SWT.CENTER, true, false);
            posData.widthHint = 160;
            view.profileCombo.setLayoutData(posData);
            view.profileCombo.setVisibleItemCount(10);
            view.refreshProfiles();
            view.profileCombo.addListener(SWT.Selection, new ProfileComboListener(view));

            Composite buttonBar = new Composite(view.profileBar, SWT.NONE);
            buttonBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

            GridLayout buttLayout = new GridLayout(4, false);
            buttLayout.marginHeight = 2;
            buttLayout.marginWidth = 0;
            buttonBar.setLayout(buttLayout);

            view.backButton = new Button(buttonBar, SWT.NONE);
            view.backButton.setImage(view.app.settings.themeCache.getImage("BackIcon"));
            view.backButton.addListener(SWT.Selection, new BackButtonListener(view));

            view.forwardButton = new Button(buttonBar, SWT.NONE);
            view.forwardButton.setImage(view.app.settings.themeCache.getImage("ForwardIcon"));
            view.forwardButton.addListener(SWT.Selection, new NavigateListener(view));

            // The action button appears only when a file path exists; the path is its label and
            // the source text, if any, is its tooltip.
            if (view.options.getFilePath() != null) {
                Button actionButton = new Button(buttonBar, SWT.NONE);
                GridData actionData = new GridData(SWT.FILL, SWT.CENTER, false, false);
                actionData.widthHint = 72;
                actionButton.setLayoutData(actionData);
                actionButton.setText(view.options.getFilePath());
                actionButton.addListener(SWT.Selection, new ActionButtonListener(view));

                if (view.options.getSourceText() != null) {
                    actionButton.setToolTipText(view.options.getSourceText());
                }
            }
        }

        // Sets the initial button states, tooltips and status from the current history.
        view.refreshNavigation();

        // The tab order runs sash before profile bar, search pane before entry pane, and field
        // before list.
        if (view.options.isDirty()) {
            view.parent.setTabList(new Control[] {
                    view.split, view.profileBar
            });
        }
        view.split.setTabList(new Control[] {
                searchPanel, annotationPanel
        });
        searchPanel.setTabList(new Control[] {
                view.searchField, view.resultList
        });
        annotationPanel.setTabList(new Control[] {
                view.annotationView
        });

        view.searchField.setFocus();
    }

    /**
     * Puts the title from the options back into the field and selects it; through the Modify
     * listener this also starts a suggestion update. Nothing happens when the parent is disposed
     * or no title was given.
     */
    public final void restoreSearchText() {
        if (this.parent.isDisposed()) {
            return;
        }
        if (initialText != null) {
            this.searchField.setText(initialText);
            this.searchField.selectAll();
        }
    }

    /**
     * Each button is enabled only when history has an entry on its side, and its tooltip names
     * that entry's word. For example, at position 2 the back tooltip reads "Previous: " plus the
     * word at index 1. In every dirty state the status shows the current history word when one
     * exists.
     */
    final void refreshNavigation() {
        if (this.options.isDirty()) {
            this.backButton.setEnabled(this.annotationView.history.hasPrevious());
            if (this.annotationView.history.hasPrevious()) {
                this.backButton.setToolTipText("Previous: "
                        + ((HistoryEntry) this.annotationView.history.history
                                .get(this.annotationView.history.position - 1)).text.word);
            } else {
                this.backButton.setToolTipText("Previous Word");
            }

            this.forwardButton.setEnabled(this.annotationView.history.hasNext());
            if (this.annotationView.history.hasNext()) {
                this.forwardButton.setToolTipText("Next: "
                        + ((HistoryEntry) this.annotationView.history.history
                                .get(this.annotationView.history.position + 1)).text.word);
            } else {
                this.forwardButton.setToolTipText("Next Word");
            }
        }

        HistoryEntry xx = this.annotationView.history.current();
        if (xx != null) {
            this.options.setStatus(xx.text.word);
        }
    }

    /**
     * Runs lookup before setText because lookup sets found, which is returned here. setText fires
     * Modify, and suppressAutoSelect keeps that suggestion pass from auto-selecting its first hit.
     */
    public final boolean search(final String text) {
        this.lookup(text, false, true);
        this.searchField.setText(text);
        this.suppressAutoSelect = true;
        return this.found;
    }

    /**
     * Returns early for an empty word, a disposed parent or a word equal to the current history
     * entry, so picking the same word twice adds no duplicate history. Otherwise it pushes a
     * NavigationRequest and records the push result in found, which search returns.
     */
    final void lookup(final String word, final boolean fromUserInput, final boolean select) {

        if (word.isEmpty()) {
            return;
        }
        if (this.parent.isDisposed()) {
            return;
        }

        String prevEntry = null;
        this.found = false;
        if (!this.annotationView.history.isEmpty()) {
            prevEntry = this.annotationView.history.current().text.word;
        }

        if ((prevEntry == null) || !prevEntry.equals(word)) {
            NavigationRequest request = new NavigationRequest(this.app.settings, word,
                    fromUserInput);

            this.found = this.annotationView.history.push(request, this.app.tabStore,
                    this.app.downloader, this.app, false);
            this.lastQuery = word;

            if (this.found) {
                // On success the page shows the title of the new current entry, and the navigation
                // buttons and listeners are brought up to date.
                this.annotationView.setPageContent(this.annotationView.history.current().title);

                String name = this.annotationView.history.current().dictionary.query;
                this.currentEntry = (name != null) ? name : "";
                this.currentIndex = 0;

                this.refreshNavigation();

                this.annotationView.notifyHistoryChanged();
            } else if (!DictionarySashSettings.containsWhitespace(word)) {
                ForaBrowser browser = this.annotationView;
                if (browser.history.pending != null) {
                    AppContext app = AppContext.getInstance();
                    BrowserPopup popup = new BrowserPopup(app.shell, 514);
                    ((AbstractDialog) popup).defaultCountdown = 1;
                    popup.open(browser, browser.history.pending.title, browser.getDisplay()
                            .map(browser.browser, null, new Point(10, 10)));
                }
            } else if (select) {
                return;
            } else {
                // Clear the text selection in the page and in all of its frames.
                this.annotationView
                        .executeScript("window.getSelection().removeAllRanges();\n"
                                + "try {\n"
                                + "if (self.top.frames.length > 0) {\n"
                                + "    var frms__ = self.top.frames;\n"
                                + "    for (var i__ = 0; i__ < frms__.length; i__++) {\n"
                                + "        frms__[i__].getSelection().removeAllRanges();\n"
                                + "    }\n"
                                + "}\n} catch (e) {\n"
                                + "}");
                // Multi-word text from other routes goes to the application's openContent together
                // with the annotator-type setting, after the page selection is cleared above.
                this.app.openContent(-1L, null, word, true,
                        this.app.settings.isAnnotatorType());
            }
        }
    }

    /**
     * Requires the profile bar to exist. It reloads the profile names and selects the store's
     * active index.
     */
    final void refreshProfiles() {
        this.profileCombo.setItems(this.app.tabStore.store.getProfileNames());
        this.profileCombo.select(this.app.tabStore.store.activeIndex);
    }

    /**
     * Disposes every child of the parent, the sash and profile bar included, but not the parent
     * itself; a disposed parent is skipped.
     */
    public final void disposeChildren() {
        if (this.parent.isDisposed()) {
            return;
        }
        for (Control c : this.parent.getChildren()) {
            c.dispose();
        }
    }

    @Override
    public final String toString() {
        return "Dictionary @ \"" + this.currentEntry + "\"";
    }

}
