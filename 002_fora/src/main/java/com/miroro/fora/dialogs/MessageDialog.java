package com.miroro.fora.dialogs;

import com.miroro.fora.util.TextUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Defines a popup used to display simple information.
 */
public class MessageDialog extends AbstractDialog {
    /**
     * Displays a message with buttons in a modal shell. Subclasses replace createButtons to supply
     * their own buttons.
     */
    private String title;
    protected String message;
    private boolean centered;
    protected Composite contentArea;

    /**
     * Creates a new MessageDialog instance with the given parent shell and style.
     */
    public MessageDialog(Shell parent, int style) {
        super(parent, style);
    }

    /**
     * Creates a new MessageDialog instance with the given parent shell and default style.
     */
    public MessageDialog(Shell parent) {
        this(parent, 0);
    }

    /**
     * Displays this dialog with the given title and message text. Optionally, displays the message contents aligned to
     * the center of the dialog rather than the left.
     */
    public final void showMessage(String title, String message, boolean centered) {
        this.title = title;
        this.message = message;
        this.centered = centered;
        MessageDialog self = this;
        Shell parent = self.getParent();
        // A new shell is built on every call, so the same instance can be shown again after it
        // closes.
        shell = new Shell(parent, self.shellStyle);
        GridLayout layout = new GridLayout();
        layout.marginBottom = 5;
        layout.marginLeft = 5;
        layout.marginRight = 5;
        layout.marginTop = 5;
        self.shell.setLayout(layout);
        self.shell.setText(self.title);
        Composite outer = new Composite(self.shell, SWT.NONE);
        outer.setLayout(new GridLayout(1, false));
        outer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Label label = new Label(outer, SWT.NONE);
        label.setLayoutData(new GridData(self.centered ? SWT.CENTER : SWT.LEFT, SWT.CENTER, true, true));
        label.setText(TextUtil.toLabelText(self.message));
        label.addListener(SWT.MenuDetect, new CopyMenuListener(self));
        self.contentArea = new Composite(outer, SWT.NONE);
        GridData okCancelData = new GridData(SWT.CENTER, SWT.CENTER, true, false);
        self.contentArea.setLayoutData(okCancelData);
        // Must run after contentArea exists, because the overrides add their buttons to it.
        self.createButtons();
        // An image set beforehand is kept. Otherwise the system information icon is used.
        if (super.image == null) {
            super.image = shell.getDisplay().getSystemImage(SWT.ICON_INFORMATION);
        }

        // Blocks until the shell is disposed.
        showAndWait();
    }

    /**
     * Adds a single OK button that closes this window.
     */
    protected void createButtons() {
        // Embed a control area for the button(s)
        GridLayout controlLayout = new GridLayout(1, false);
        // Zero vertical margin keeps the button row tight against the message.
        controlLayout.marginHeight = 0;
        contentArea.setLayout(controlLayout);
        // Since we only need a single OK button for these dialogs, we add it here
        Button button = new Button(contentArea, SWT.NONE);
        // Clicking OK only closes the shell. Nothing is recorded as a result.
        button.addListener(SWT.Selection, new MessageOkListener(this));
        GridData okCancelData = new GridData(SWT.CENTER, SWT.CENTER, true, false);
        okCancelData.widthHint = this.buttonWidth;
        button.setLayoutData(okCancelData);
        button.setText("OK");
        defaultButton = button;
        defaultButtonText = button.getText();
        shell.setDefaultButton(button);
    }

    /**
     * Overrides the dismissal method to simply close the window.
     */
    @Override
    protected final void onDismiss() {
        // Closing via the title bar or the countdown just closes the shell, since a message has no
        // result to clear.
        closeShell();
    }
}
