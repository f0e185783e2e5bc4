/*
 * Offers Overwrite, Rename and Cancel for a file that already exists, reusing MessageDialog but
 * replacing its buttons. The public file field carries the outcome. Overwrite leaves it as it was,
 * Rename swaps in the result of NameFormatter.toUniqueFile, and Cancel sets it to null; each then
 * closes the shell.
 */
package com.miroro.fora.dialogs;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public final class SaveConflictDialog extends MessageDialog {
  public File file;

  public SaveConflictDialog(Shell parent) {
    super(parent, SWT.NONE);
  }

  @Override final protected void createButtons() {
    GridLayout layout;
    (layout = new GridLayout(3, false)).marginHeight = 0;
    contentArea.setLayout(layout);

    Button overwriteButton = new Button(contentArea, SWT.NONE);
    overwriteButton.addListener(SWT.Selection, new OverwriteListener(this));
    GridData choice = new GridData(SWT.CENTER, SWT.CENTER, true, false);
    choice.widthHint = this.buttonWidth;
    overwriteButton.setLayoutData(choice);
    overwriteButton.setText("Overwrite");
    overwriteButton.setToolTipText("Replace existing file");

    Button renameButton = new Button(contentArea, SWT.NONE);
    renameButton.addListener(SWT.Selection, new RenameListener(this));
    // Each button gets a fresh GridData, because SWT layout data must not be shared between
    // controls.
    choice = new GridData(SWT.CENTER, SWT.CENTER, true, false);
    choice.widthHint = this.buttonWidth;
    renameButton.setLayoutData(choice);
    renameButton.setText("Rename");
    renameButton.setToolTipText("Rename file for an unique name");

    Button cancelButton = new Button(contentArea, SWT.NONE);
    cancelButton.addListener(SWT.Selection, new CancelSaveListener(this));
    choice = new GridData(SWT.CENTER, SWT.CENTER, true, false);
    choice.widthHint = this.buttonWidth;
    cancelButton.setLayoutData(choice);
    cancelButton.setText("Cancel");
    cancelButton.setToolTipText("Abort saving");
  }

}
