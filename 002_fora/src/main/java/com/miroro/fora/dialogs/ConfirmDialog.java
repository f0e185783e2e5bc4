/*
 * Shows a question box with a message and two buttons, and returns whether the positive choice was
 * taken. confirm and askYesNo differ only in the title and button captions they pass to
 * showDialog. showDialog stores them and builds a shell with a centered message area above a
 * two-column button row. It attaches ConfirmAdapter and DeclineAdapter to the buttons, then calls
 * showAndWait before reading confirmed. onDismiss clears confirmed and closes the shell, so a
 * dismissal reads as a negative answer.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.miroro.fora.util.TextUtil;

public final class ConfirmDialog extends AbstractDialog
{
    private String title;
    private String message;

    /**
     * Starts false and is reset to false by onDismiss. It is package-visible, so code in this
     * package that holds the dialog, such as the adapters given this instance, can change it
     * before the shell closes.
     */
    boolean confirmed = false;
    private String yesLabel;
    private String noLabel;

    /**
     * Creates a new dialog
     * 
     * @param parent
     *            The parent
     * @param style
     *            The style
     */
    public ConfirmDialog(Shell parent, int style)
    {
        super(parent, style);
    }

    /**
     * Creates a new dialog
     * 
     * @param parent
     *            The parent
     */
    public ConfirmDialog(Shell parent)
    {
        this(parent, SWT.NONE);
    }

    /**
     * Confirm dialog
     * 
     * @param message
     *            The message
     * @return True if the user selected OK, false otherwise
     */
    public final boolean confirm(String message)
    {
        // Uses the fixed title "Confirm" with OK/Cancel captions; the result is whatever confirmed
        // holds once showAndWait returns.
        return this.showDialog("Confirm", message, "OK", "Cancel");
    }

    /**
     * Ask yes/no question
     * 
     * @param title
     * @param message
     * @return True if yes, false otherwise
     */
    public final boolean askYesNo(String title, String message)
    {
        return this.showDialog(title, message, "Yes", "No");
    }

    /**
     * The fields are assigned first because the title and captions are read back from them while
     * the widgets are built below.
     */
    private boolean showDialog(String title, String message, String yesLabel, String noLabel)
    {
        this.title = title;
        this.message = message;
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;

        this.shell = new Shell(this.getParent(), this.shellStyle);

        this.shell.setLayout(new GridLayout());
        this.shell.setText(this.title);

        Composite main = new Composite(this.shell, SWT.NONE);
        main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        main.setLayout(new GridLayout());

        Composite area = new Composite(main, SWT.NONE);
        area.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
        GridLayout layout = new GridLayout();
        layout.marginTop = 5;
        layout.marginRight = 5;
        layout.marginLeft = 5;
        layout.marginBottom = 5;
        area.setLayout(layout);

        // msg
        Label label = new Label(area, SWT.NONE);
        label.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
        label.setText(TextUtil.toLabelText(this.message));

        // Buttons
        Composite buttonArea = new Composite(main, SWT.NONE);
        buttonArea.setLayoutData(new GridData(SWT.CENTER, SWT.BOTTOM, false, false));
        GridLayout buttonLayout = new GridLayout();
        // Equal-width columns keep the two buttons the same size; only the first gets buttonWidth
        // as a width hint, and the second fills its column.
        buttonLayout.makeColumnsEqualWidth = true;
        buttonLayout.numColumns = 2;
        buttonArea.setLayout(buttonLayout);

        Button yesButton = new Button(buttonArea, SWT.NONE);
        yesButton.addSelectionListener(new ConfirmAdapter(this));
        GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
        data.widthHint = this.buttonWidth;
        yesButton.setLayoutData(data);
        yesButton.setText(this.yesLabel);

        Button button = new Button(buttonArea, SWT.NONE);
        button.addSelectionListener(new DeclineAdapter(this));
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        button.setText(this.noLabel);

        // The inherited defaultButton fields get the No/Cancel button and its caption, while the
        // shell's own default button, which Enter triggers, is the Yes/OK button.
        this.defaultButton = button;
        this.defaultButtonText = button.getText();
        this.shell.setDefaultButton(yesButton);

        // The system question icon is used only when no image was set on the dialog before this
        // call.
        if (this.image == null) {
            this.image = this.shell.getDisplay().getSystemImage(SWT.ICON_QUESTION);
        }

        this.showAndWait();

        // Read after showAndWait returns, so it reflects whatever set or cleared it while the
        // shell was open.
        return this.confirmed;
    }

    @Override
    protected final void onDismiss()
    {
        this.confirmed = false;
        this.closeShell();
    }
}
