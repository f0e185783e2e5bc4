/*
 * Shows an error message with the system error icon and OK and Details.. buttons, and can render a
 * Throwable's stack trace as text in a second message dialog. showError stores the title, the
 * message and the error, builds the shell, then calls showAndWait. showDetails later reads the
 * stored error, so it needs showError to have set a non-null error first.
 */
package com.miroro.fora.dialogs;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.miroro.fora.util.TextUtil;
import com.miroro.fora.settings.SettingsStore;

public final class ErrorDialog extends AbstractDialog {
  private String title;
  private String message;
  /**
   * Read by showDetails; a null value makes printStackTrace throw NullPointerException there.
   */
  Throwable error;

  public ErrorDialog(Shell parent) {
    super(parent, 129);
  }

  public void showError(String title, String message, Throwable error) {
    this.title = title;
    this.message = message;
    this.error = error;
    shell = new Shell(getParent(), shellStyle);

    GridLayout layout;
    (layout = new GridLayout()).marginBottom = 5;
    layout.marginLeft = 5;
    layout.marginRight = 5;
    layout.marginTop = 5;
    shell.setLayout(layout);
    shell.setText(title);

    Composite composite0 = new Composite(shell, SWT.NONE);
    composite0.setLayout(new GridLayout());
    composite0.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    Label lbl = new Label(composite0, SWT.NONE);
    lbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
    lbl.setText(TextUtil.toLabelText(message));

    Composite composite = new Composite(composite0, SWT.NONE);
    composite.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, false));
    GridLayout gridLayout = new GridLayout();
    gridLayout.makeColumnsEqualWidth = true;
    gridLayout.numColumns = 2;
    composite.setLayout(gridLayout);

    Button okButton = new Button(composite, SWT.NONE);
    okButton.addSelectionListener(new RefreshAdapter(this));
    GridData okSel;
    (okSel = new GridData(SWT.FILL, SWT.CENTER, false, false)).widthHint = this.buttonWidth;
    okButton.setLayoutData(okSel);
    okButton.setText("OK");

    Button detailsButton = new Button(composite, SWT.NONE);
    detailsButton.addSelectionListener(new ResetAdapter(this));
    detailsButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    detailsButton.setText("Details..");

    this.defaultButton = okButton;
    this.defaultButtonText = this.defaultButton.getText();
    // Enter activates OK, which is also the base class's defaultButton.
    shell.setDefaultButton(okButton);
    this.image = shell.getDisplay().getSystemImage(SWT.ICON_ERROR);

    showAndWait();
  }

  @Override protected void onDismiss() {
    closeShell();
  }

  // Shows the time and stack trace of the error in a separate dialog.
  static void showDetails(ErrorDialog dialog) {
    // The details dialog is parented to the error dialog's shell, so it opens over it.
    MessageDialog details = new MessageDialog(dialog.shell);
    Throwable error = dialog.error;
    StringBuilder text = new StringBuilder();
    text.append("OCCURRED AT: ").append(SettingsStore.timestamp()).append("\n\n");
    // The separator is "-- STACK TRACE " followed by 80 dashes, 95 characters in all, and it is
    // written both before and after the trace.
    StringBuilder separator = new StringBuilder("-- STACK TRACE ");
    for (int i = 0; i < 80; i++) {
      separator.append("-");
    }
    text.append(separator).append("\n");
    StringWriter writer = new StringWriter();
    error.printStackTrace(new PrintWriter(writer));
    // Windows line ends are reduced to single newlines, so each stack frame takes one line in the
    // message.
    text.append(writer.toString().replaceAll("\r\n", "\n")).append("\n");
    text.append(separator);
    details.showMessage("Details", text.toString(), false);
  }
}
