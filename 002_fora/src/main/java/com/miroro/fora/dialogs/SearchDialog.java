package com.miroro.fora.dialogs;

import com.miroro.fora.settings.SettingsStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Defines a popup form for entering the text of a search.
 */
public final class SearchDialog extends AbstractDialog {
    /**
     * Package-visible so that the listener classes can read these fields when a button is pressed.
     */
    Combo usingCombo;
    Text searchText;
    /**
     * A fresh result is created on each call and set to null on dismissal. Callers tell cancel
     * from search by checking for null.
     */
    protected SelectionResult result;
    private String title;
    private String[] options;
    private String initialText;

    /**
     * Creates a new SearchDialog instance with the given parent.
     */
    public SearchDialog(Shell parent) {
        // 0x2000: alternate shell style, 0x8: place near the top left of the parent
        super(parent, 8200);
    }

    /**
     * Prompts the user for the text of a search. Returns the result of the form, or null if it was dismissed.
     */
    public final SelectionResult showSearch(String title, String[] items, String initial, int index) {
        this.title = title;
        this.options = items;
        this.initialText = initial;
        this.result = new SelectionResult();
        // Replaces whatever shell style the constructor chose. This dialog always opens as a modal
        // tool window with a close box.
        setShellStyle(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.TOOL);
        SearchDialog self = this;
        Shell parent = self.getParent();
        self.shell = new Shell(parent, self.shellStyle);
        GridLayout parentLayout = new GridLayout();
        self.shell.setLayout(parentLayout);
        self.shell.setText(self.title);
        // Setup a container for the text form and the input controls
        Composite outerComposite = new Composite(self.shell, SWT.NONE);
        outerComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        GridLayout outerLayout = new GridLayout();
        outerLayout.makeColumnsEqualWidth = true;
        outerComposite.setLayout(outerLayout);
        // Create a container for the form controls
        Composite innerComposite = new Composite(outerComposite, SWT.NONE);
        GridData innerCompositeData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // A fixed width hint stops the form from growing or shrinking with the length of the
        // initial text.
        innerCompositeData.widthHint = 320;
        innerComposite.setLayoutData(innerCompositeData);
        innerComposite.setLayout(new GridLayout(2, false));
        // Create all form controls within the inner container
        Label nameLabel = new Label(innerComposite, SWT.NONE);
        GridData nameLabelData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        nameLabel.setLayoutData(nameLabelData);
        nameLabel.setText("Search:");
        self.searchText = new Text(innerComposite, SWT.BORDER);
        // The initial text must not be null. It is preselected so that typing replaces it.
        self.searchText.setText(self.initialText);
        self.searchText.selectAll();
        self.searchText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Pressing Enter in the text field is handled by the same listener class used elsewhere in
        // the dialog.
        self.searchText.addSelectionListener(new DefaultSelectionListener(self));
        self.searchText.setFont(SettingsStore.createSystemFont(self.shell.getDisplay()));
        // Create a label and combo box for picking which field to search under
        Label usingLabel = new Label(innerComposite, SWT.NONE);
        GridData usingLabelData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        usingLabel.setLayoutData(usingLabelData);
        usingLabel.setText("Using:");
        self.usingCombo = new Combo(innerComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        self.usingCombo.setVisibleItemCount(10);
        // If the options array is empty, select(0) selects nothing and the combo stays blank.
        self.usingCombo.setItems(self.options);
        self.usingCombo.select(0);
        self.usingCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Embed a control area for the button(s)
        Composite buttonRow = new Composite(outerComposite, SWT.NONE);
        buttonRow.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
        GridLayout buttonLayout = new GridLayout();
        buttonLayout.makeColumnsEqualWidth = true;
        buttonLayout.numColumns = 2;
        buttonRow.setLayout(buttonLayout);
        // Add ok/cancel buttons
        Button searchBtn = new Button(buttonRow, SWT.NONE);
        searchBtn.addSelectionListener(new ComboSelectionListener(self));
        GridData saveBtnData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        saveBtnData.widthHint = self.buttonWidth;
        searchBtn.setLayoutData(saveBtnData);
        searchBtn.setText("Search");
        Button cancelBtn = new Button(buttonRow, SWT.NONE);
        cancelBtn.addSelectionListener(new ResetSelectionListener(self));
        GridData cancelBtnData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        cancelBtn.setLayoutData(cancelBtnData);
        cancelBtn.setText("Cancel");
        // The countdown label goes on Cancel, so an automatic countdown ends in a dismissal with a
        // null result. Enter still triggers Search.
        self.defaultButton = cancelBtn;
        self.defaultButtonText = cancelBtn.getText();
        self.shell.setDefaultButton(searchBtn);

        showAndWait();

        // Null when the dialog was dismissed or cancelled.
        return result;
    }

    /**
     * Overrides the dismissal method to clear the result property and then close the popup.
     */
    @Override
    protected final void onDismiss() {
        result = null;
        closeShell();
    }
}
