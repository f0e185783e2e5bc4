package com.miroro.fora.dialogs;

import com.miroro.fora.settings.SettingsStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

/**
 * Defines a message dialog with up to 16 custom buttons.
 */
public final class MultiButtonDialog extends MessageDialog {
    /**
     * All three arrays hold 16 slots and are indexed in step by count. Slots at count and above
     * are unused.
     */
    private String[] labels; //16
    private String[] tooltips; //16
    Runnable[] actions; //16
    private int count;
    /**
     * Minus one means no default button was chosen. createButtons then falls back to the first
     * button.
     */
    private int defaultIndex;

    /**
     * Creates a new dialog instance with the given parent.
     */
    public MultiButtonDialog(Shell parent, int style) {
        super(parent, style);
        labels = new String[16];
        tooltips = new String[16];
        actions = new Runnable[16];
        this.count = 0;
        this.defaultIndex = -1;
    }

    /**
     * Adds a button to the dialog.
     *
     * @param title      Text of the button.
     * @param tooltip    Tooltip for the button.
     * @param action     Function to call when user clicks the button.
     * @param isDefault  Whether or not this should be the default button.
     */
    public final void addButton(String title, String tooltip, Runnable action, boolean isDefault) {
        // Buttons past the sixteenth are dropped with a log entry rather than overflowing the
        // fixed arrays.
        if (this.count >= 16) {
            SettingsStore.logInfo("Maximum button count reached");
            return;
        }
        labels[count] = title;
        tooltips[count] = tooltip;
        actions[count] = action;
        // If several buttons are flagged as default, the last one added wins.
        if (isDefault) {
            defaultIndex = count;
        }
        count++;
    }

    /**
     * Adds a single OK button that closes this window.
     */
    public final void addCloseButton() {
        addButton("OK", "Close", new EmptyAction(), false);
    }

    /**
     * Creates one button for each added entry.
     */
    @Override
    protected final void createButtons() {
        // A dialog with no buttons could not be dismissed through a button, so it is refused
        // outright.
        if (count == 0) {
            throw new RuntimeException();
        }
        if (defaultIndex == -1) {
            // If no default button was specified, choose the first
            defaultIndex = 0;
        }
        // Uses one grid column per button so that all buttons sit on a single row.
        GridLayout controlLayout = new GridLayout(count, false);
        controlLayout.marginHeight = 0;
        contentArea.setLayout(controlLayout);
        for (int i = 0; i < count; i++) {
            Button button = new Button(contentArea, SWT.NONE);
            button.addListener(SWT.Selection, new ButtonActionListener(this, i));
            GridData okCancelData = new GridData(SWT.CENTER, SWT.CENTER, true, false);
            okCancelData.widthHint = this.buttonWidth;
            button.setLayoutData(okCancelData);
            button.setText(labels[i]);
            button.setToolTipText(tooltips[i]);
            // Select the appropriate button as default
            if (i == defaultIndex) {
                // The default button is recorded so that the countdown can append the remaining
                // seconds to its label.
                defaultButton = button;
                defaultButtonText = button.getText();
                shell.setDefaultButton(button);
            }
        }
    }
}
