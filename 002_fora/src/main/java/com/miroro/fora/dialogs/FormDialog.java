package com.miroro.fora.dialogs;

import com.miroro.fora.util.TextUtil;
import com.miroro.fora.settings.SettingsStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Defines a form for collecting multiple text values.
 */
public final class FormDialog extends AbstractDialog {
    private String title;
    /**
     * The count is the fieldCount passed to showForm.
     */
    int fieldCount;
    private String[] labels;
    private String[] values;
    /**
     * Stays null until the OK listener fills it in, and is cleared again on dismissal.
     */
    String[] results;
    Text[] fields;
    private String[] tooltips;

    /**
     * Creates a new form instance with the given parent.
     */
    public FormDialog(Shell parent) {
        // 0x2000: alternate shell style, 0x8: place near the top left of the parent
        super(parent, 8200);
    }

    /**
     * Prompts the user for multiple text values. Returns the inputted values.
     * param    tooltips       Array of tooltips to associate with each field.
     */
    public final String[] showForm(String title, int fieldCount, String[] labels, String[] values, String[] tooltips) {
        // A null tooltips argument keeps the tooltips left over from an earlier call.
        if (tooltips != null) {
            this.tooltips = tooltips;
        }
        this.title = title;
        // Since fields has fieldCount slots, labels holding more than fieldCount entries cause an
        // ArrayIndexOutOfBoundsException in the loop below.
        this.fieldCount = fieldCount;
        this.labels = labels;
        this.values = values;
        // Build the main window
        FormDialog self = this;
        Shell parent = self.getParent();
        self.shell = new Shell(parent, self.shellStyle);
        GridLayout parentLayout = new GridLayout();
        self.shell.setLayout(parentLayout);
        self.shell.setText(self.title);
        // Setup a container for the form and all its controls
        Composite outerComposite = new Composite(self.shell, SWT.NONE);

        outerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout outerLayout = new GridLayout();

        outerLayout.numColumns = 2;
        outerComposite.setLayout(outerLayout);
        // Create all form controls within the inner container
        self.fields = new Text[self.fieldCount];

        // values must have at least as many entries as labels, and so must tooltips when it is
        // set.
        for (int i = 0; i < self.labels.length; i++) {
            Label nameLabel = new Label(outerComposite, SWT.NONE);
            GridData nameLabelData = new GridData(SWT.CENTER, SWT.CENTER, false, false);

            nameLabel.setLayoutData(nameLabelData);
            nameLabel.setText(TextUtil.toLabelText(self.labels[i]));
            // Add an input field for the current value
            self.fields[i] = new Text(outerComposite, SWT.SINGLE | SWT.BORDER);
            self.fields[i].setEditable(true);
            self.fields[i].setText(self.values[i]);
            self.fields[i].selectAll();
            self.fields[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            self.fields[i].setFont(SettingsStore.createSystemFont(self.shell.getDisplay()));

            if (self.tooltips != null) {
                self.fields[i].setToolTipText(self.tooltips[i]);
            }
        }
        // Embed a control area for the button(s)
        final Composite buttonRow = new Composite(outerComposite, SWT.NONE);

        // The button row spans both columns of the label/field grid.
        buttonRow.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, false, 2, 1));
        GridLayout buttonLayout = new GridLayout();

        buttonLayout.makeColumnsEqualWidth = true;
        buttonLayout.numColumns = 2;
        buttonRow.setLayout(buttonLayout);
        // Add ok/cancel buttons
        Button renameBtn = new Button(buttonRow, SWT.NONE);

        renameBtn.addSelectionListener(new CollectTextsAdapter(self));
        GridData renameBtnData = new GridData(SWT.FILL, SWT.CENTER, false, false);

        renameBtnData.widthHint = self.buttonWidth;
        renameBtn.setLayoutData(renameBtnData);
        renameBtn.setText("OK");
        Button cancelBtn = new Button(buttonRow, SWT.NONE);

        cancelBtn.addSelectionListener(new ClearSelectionAdapter(self));
        GridData cancelBtnData = new GridData(SWT.FILL, SWT.CENTER, false, false);

        cancelBtn.setLayoutData(cancelBtnData);
        cancelBtn.setText("Cancel");
        // The countdown label goes on Cancel, while Enter triggers OK.
        self.defaultButton = cancelBtn;
        self.defaultButtonText = cancelBtn.getText();
        // Select the default button and display this popup as a modal
        self.shell.setDefaultButton(renameBtn);
        // The form is at least 360 by 100 pixels. The 0x100 style bit would skip this minimum.
        self.setMinimumSize(360, 100);

        showAndWait();

        // Null if the form was dismissed or cancelled without OK.
        return results;
    }

    /**
     * Overrides the dismissal method to clear the result property and then close the popup.
     */
    @Override
    protected final void onDismiss() {
        results = null;
        closeShell();
    }
}
