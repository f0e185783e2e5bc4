/*
 * Asks the user to pick one entry from a read-only drop-down placed under a message, and returns
 * the chosen index. choose turns each item into its toString text, then builds the message label,
 * the combo and the OK and Cancel buttons before calling showAndWait. It returns the selection
 * field, which starts at -1 and is written only by code outside this class. onDismiss only closes
 * the shell, so a dismissal leaves selection unchanged.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.miroro.fora.util.TextUtil;

public final class ChoiceDialog extends AbstractDialog {
  private String title;
  private String message;
  private String[] items;
  private int initialIndex;
  Combo combo;
  /**
   * The index returned by choose; it is -1 from construction until something else writes it, and
   * it is not reset between calls.
   */
  int selection;

  public ChoiceDialog(Shell parent) {
    this(parent, SWT.NONE);
  }

  public ChoiceDialog(Shell parent, int style) {
    super(parent, style);
    selection = -1;
  }

  public int choose(String title, String message, Object[] items, int intialIndex) {
    this.title = title;
    this.message = message;
    // Every item must be non-null, because toString is called on each one.
    String[] strings = new String[items.length];
    for (int i = 0; i < items.length; i++) {
      strings[i] = items[i].toString();
    }
    this.items = strings;
    this.initialIndex = intialIndex;
    shell = new Shell(getParent(), shellStyle);

    shell.setLayout(new GridLayout());
    shell.setText(title);

    Composite c = new Composite(shell, SWT.BORDER);
    c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    c.setLayout(new GridLayout());
    Label lbl = new Label(c, SWT.NONE);
    GridData layout;
    (layout = new GridData(SWT.FILL, SWT.FILL, true, true)).heightHint = 30;
    lbl.setLayoutData(layout);
    lbl.setText(TextUtil.toLabelText(message));
    combo = new Combo(c, SWT.DROP_DOWN | SWT.READ_ONLY);
    combo.setVisibleItemCount(10);
    combo.setItems(this.items);
    // SWT ignores an out-of-range initialIndex and leaves nothing selected.
    combo.select(this.initialIndex);
    (layout = new GridData(SWT.FILL, SWT.TOP, true, false)).heightHint = 25;
    combo.setLayoutData(layout);
    combo.addSelectionListener(new DefaultSelectionAdapter(this));

    Composite composite = new Composite(c, SWT.NONE);
    composite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    GridLayout gridLayout = new GridLayout();
    gridLayout.makeColumnsEqualWidth = true;
    gridLayout.numColumns = 2;
    composite.setLayout(gridLayout);
    Button okButton = new Button(composite, SWT.NONE);
    okButton.addSelectionListener(new SelectionIndexAdapter(this));
    okButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    okButton.setText("OK");
    Button cancelButton = new Button(composite, SWT.NONE);
    cancelButton.addSelectionListener(new SelectionForwarder(this));
    GridData choice;
    (choice = new GridData(SWT.FILL, SWT.CENTER, false, false)).widthHint = buttonWidth;
    cancelButton.setLayoutData(choice);
    cancelButton.setText("Cancel");
    this.defaultButton = cancelButton;
    this.defaultButtonText = this.defaultButton.getText();
    // Enter in the shell triggers OK, while the base class gets the Cancel button as
    // defaultButton.
    shell.setDefaultButton(okButton);
    setMinimumSize(360, 160);

    showAndWait();
    return selection;
  }

  @Override protected void onDismiss() {
    closeShell();
  }
}
