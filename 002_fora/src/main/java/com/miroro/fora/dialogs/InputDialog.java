/*
 * Prompts for a line or a block of text and returns what was entered, or null when the dialog is
 * dismissed. prompt stores its arguments and builds a message label and either a single-line field
 * or a scrollable multi-line field. Below them it adds a row of OK, an optional secondary button
 * and Cancel, then calls showAndWait and returns result. The listeners receive this dialog and
 * result and textField are package-visible, so they can reach both directly. onDismiss clears
 * result before closing. secondaryLabel must be set before prompt, because the button row is built
 * from it.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.util.TextUtil;

public final class InputDialog extends AbstractDialog
{
    private String title;
    private String message;
    private String text;

    String result;
    public String secondaryLabel;
    public String secondaryTooltip;
    public Runnable secondaryAction;
    Text textField;

    private boolean multiline;

    /**
     * Minimum width and height, applied only to the multi-line variant.
     */
    private Point defaultSize = new Point(400, 300);

    /**
     * Creates a new dialog
     * 
     * @param parent
     *            The parent
     * @param style
     *            The style
     */
    public InputDialog(Shell parent, int style)
    {
        super(parent, style);
    }

    /**
     * Creates a new dialog
     * 
     * @param parent
     *            The parent
     */
    public InputDialog(Shell parent)
    {
        this(parent, SWT.NONE);
    }

    /**
     * Show dialog
     * 
     * @param title
     * @param message
     * @param text
     * @param multiline
     * @return text
     */
    public final String prompt(String title, String message, String text, boolean multiline)
    {
        this.title = title;
        this.message = message;
        this.text = text;
        this.multiline = multiline;

        // Replaces the style before the shell is constructed, since the new Shell takes shellStyle
        // at creation.
        this.setShellStyle(65636);
        this.shell = new Shell(this.getParent(), this.shellStyle);

        this.shell.setLayout(new GridLayout());
        this.shell.setText(this.title);

        Composite main = new Composite(this.shell, SWT.NONE);
        main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        main.setLayout(new GridLayout());

        Composite area = new Composite(main, SWT.NONE);
        area.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        GridLayout layout = new GridLayout();
        layout.marginTop = 5;
        layout.marginRight = 5;
        layout.marginLeft = 5;
        layout.marginBottom = 5;
        area.setLayout(layout);

        // msg
        Label label = new Label(area, SWT.NONE);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        label.setText(TextUtil.toLabelText(this.message));

        // Buttons
        // {Cancel + OK} + {Cancel + OK + Apply}

        if (this.multiline) {
            // Multi-line input sits in a scrolled panel that grabs all spare space, so the text
            // area grows with the dialog.
            ScrolledComposite panel = new ScrolledComposite(main, SWT.V_SCROLL | SWT.H_SCROLL);
            panel.setExpandHorizontal(true);
            panel.setExpandVertical(true);
            panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            GridLayout panelLayout = new GridLayout();
            panel.setLayout(panelLayout);

            // text must not be null, here and in the single-line branch, because SWT's setText
            // rejects null.
            this.textField = new Text(panel, SWT.MULTI | SWT.WRAP);
            this.textField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            this.textField.setText(this.text);

            panel.setContent(this.textField);
            // The minimum size is the text's preferred size at creation, so scroll bars appear
            // once the panel is smaller than the initial text.
            panel.setMinSize(this.textField.computeSize(SWT.DEFAULT, SWT.DEFAULT));
            ScrollBar vBar = panel.getVerticalBar();
            if (vBar != null && vBar.isEnabled()) {
                // Each arrow step scrolls ten pixels; bars that are absent or disabled are left
                // unchanged.
                vBar.setIncrement(10);
            }
            ScrollBar hBar = panel.getHorizontalBar();
            if (hBar != null && hBar.isEnabled()) {
                hBar.setIncrement(10);
            }
            panel.setFocus();
        }
        else {
            this.textField = new Text(main, SWT.SINGLE | SWT.BORDER);
            this.textField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            this.textField.setText(this.text);
        }

        this.textField.setEditable(true);
        // Selecting the initial text means typing replaces it instead of appending to it.
        this.textField.selectAll();
        this.textField.setFont(SettingsStore.createSystemFont(this.shell.getDisplay()));

        this.textField.addSelectionListener(new TextSubmitAdapter(this));

        Composite buttonArea = new Composite(main, SWT.NONE);
        buttonArea.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, false));
        GridLayout buttonLayout = new GridLayout();
        buttonLayout.makeColumnsEqualWidth = true;
        // Two columns hold OK and Cancel, and three when a secondary button sits between them;
        // equal widths keep the buttons the same size.
        buttonLayout.numColumns = this.secondaryLabel == null ? 2 : 3;
        buttonArea.setLayout(buttonLayout);

        Button okButton = new Button(buttonArea, SWT.NONE);
        okButton.addSelectionListener(new TextSelectAdapter(this));
        GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
        data.widthHint = this.buttonWidth;
        okButton.setLayoutData(data);
        okButton.setText("OK");

        Button button;
        if (this.secondaryLabel != null) {
            button = new Button(buttonArea, SWT.NONE);
            button.addSelectionListener(new TextApplyAdapter(this));
            data = new GridData(SWT.FILL, SWT.CENTER, false, false);
            data.widthHint = this.buttonWidth;
            button.setLayoutData(data);
            button.setText(this.secondaryLabel);
            button.setToolTipText(this.secondaryTooltip);
        }

        button = new Button(buttonArea, SWT.NONE);
        button.addSelectionListener(new CancelInputAdapter(this));
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        button.setText("Cancel");

        // The inherited default-button fields point at Cancel, while Enter in the shell triggers
        // OK.
        this.defaultButton = button;
        this.defaultButtonText = button.getText();
        this.shell.setDefaultButton(okButton);

        // Single-line prompts get no minimum size.
        if (this.multiline)
            this.setMinimumSize(this.defaultSize.x, this.defaultSize.y);

        this.showAndWait();

        // Holds whatever was stored while the dialog was open; after a dismissal it is null.
        return this.result;
    }

    @Override
    protected final void onDismiss()
    {
        this.result = null;
        this.closeShell();
    }
}
