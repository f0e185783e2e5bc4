package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * The ProgressDialog presents an indeterminate progress bar with a label and
 * abort button. It is positioned in the bottom right corner of the
 * parent shell.<br>
 */
public final class ProgressDialog extends AbstractDialog {
	private String title;
	String message;
	private String tooltip;
	Runnable onAbort;

	/**
	 * @param parent The owner of the dialog (must not be null)
	 */
	public ProgressDialog(Shell parent) { super(parent, 0); }

	/**
	 * Presents the Progress Dialog
	 * @param title The title of the shell container
	 * @param message The text displayed on the message label
	 * @param tooltip The low-text displayed when hovering over the progress bar and label
	 * @param onClose The runnable stored for aborting
	 */
	public final void open(String title, String message, String tooltip, Runnable onClose) {
		this.title = title;
		this.message = message;
		this.tooltip = tooltip;
		this.onAbort = onClose;
		/* Decorate Style For Implementation */
		this.setShellStyle(SWT.TOOL);
		int style = shellStyle;
		Shell parent = getParent();
		/* Create Shell */
		{
			this.shell = new Shell(parent, style);
			GridLayout gridLayout = new GridLayout(1, true);
			this.shell.setLayout(gridLayout);
			this.shell.setText(this.title);
		}
		ProgressBar pro = null; Label label = null;
		Button abort = null;
		/* Create Progress Bar */ {
			pro = new ProgressBar(shell, SWT.INDETERMINATE | SWT.HORIZONTAL | SWT.SMOOTH);
			pro.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
			pro.setToolTipText(tooltip);
		}
		/* Create Message Label */ {
			label = new Label(shell, SWT.NONE);
			label.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
			label.setText(this.message);
			label.setToolTipText(tooltip);
		}
		/* Create Abort Button */ {
			abort = new Button(shell, SWT.PUSH);
			abort.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
			abort.setText("Abort");
			abort.setToolTipText("Click here to abort progress");
			// Abort goes through a confirmation listener, which may run onAbort.
			abort.addListener(SWT.Selection, new ConfirmCancelListener(this));
		}
		/* Make Abort Default Button */
		defaultButton = abort;
		defaultButtonText = abort.getText();
		// The fixed width must be set before layoutShell, which sizes the shell.
		this.fixedWidth = 200;
		layoutShell();
		/* Open Loading Dialog */
		this.shell.open();
		this.shell.layout();
		/* Align Dialog With Parent */
		alignBottomRight();
		/* Preserve Focus */
		getParent().setFocus();
	}

	/**
	 * Dismisses self
	 */
	public final void constrainSize() { if (shell != null) { shell.dispose(); } }

	@Override
	protected final void onDismiss() { constrainSize(); }

}
