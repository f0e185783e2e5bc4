/*
 * Lets the user resize and move a coloured box, then returns its final bounds. open lays out a 3x3
 * grid with arrow buttons on the four sides and a label and Save button in the middle, sets the
 * shell to the given bounds, then calls showAndWait. saveAndClose copies the shell's current
 * bounds into the bounds field before closing. onDismiss closes without doing so, and then open
 * returns the same Rectangle it was given. grow enlarges the shell by a tenth towards one side.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class ResizeDialog extends AbstractDialog {
  private Rectangle bounds;
  private Color color;

  public ResizeDialog(Shell parent) {
    super(parent, 2);
  }

  @Override protected void onDismiss() {
    closeShell();
  }

  public Rectangle open(Rectangle bounds, Color color) {
    this.bounds = bounds;
    this.color = color;
    // Uses SWT.RESIZE directly instead of shellStyle, so the borders can be dragged.
    shell = new Shell(getParent(), SWT.RESIZE);
    GridLayout layout = new GridLayout();
    // Three columns: empty labels fill the corners, so each arrow sits at the middle of its edge
    // and the centre composite takes the middle cell.
    layout.numColumns = 3;
    shell.setLayout(layout);
    shell.setText("Resize Dialog");
    new Label(shell, SWT.NONE);
    Button upButton = new Button(shell, SWT.ARROW);
    upButton.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
    upButton.addListener(SWT.Selection, new ShellResizeListener(this));
    new Label(shell, SWT.NONE);
    Button leftButton = new Button(shell, SWT.ARROW | SWT.LEFT);
    leftButton.setLayoutData(new GridData());
    leftButton.addListener(SWT.Selection, new ShellMoveListener(this));
    Composite center = new Composite(shell, SWT.NONE);
    center.setLayout(new GridLayout());
    center.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
    Label label = new Label(center, SWT.NONE);
    label.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
    label.setText("Resize this box using the buttons or the borders.");
    Button saveButton = new Button(center, SWT.NONE);
    saveButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
    saveButton.addSelectionListener(new CloseSelectionAdapter(this));
    saveButton.setText("Save");
    Button rightButton = new Button(shell, SWT.ARROW | SWT.RIGHT);
    rightButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    rightButton.addListener(SWT.Selection, new ShellStateListener(this));
    new Label(shell, SWT.NONE);
    Button downButton = new Button(shell, SWT.ARROW | SWT.DOWN);
    downButton.setLayoutData(new GridData(SWT.CENTER, SWT.BOTTOM, false, false));
    downButton.addListener(SWT.Selection, new ShellFocusListener(this));
    new Label(shell, SWT.NONE);
    AbstractDialog.setBackgroundRecursive(shell, this.color);
    shell.addControlListener(new MinimumSizeAdapter(this));
    this.defaultButton = saveButton;
    this.defaultButtonText = saveButton.getText();
    // The shell starts exactly at the caller's bounds.
    shell.setBounds(this.bounds);
    setFixedSize(this.bounds.width, this.bounds.height);
    showAndWait();
    return this.bounds;
  }

  final void saveAndClose() {
    bounds = shell.getBounds();
    closeShell();
  }

  // Grows the shell by ten percent towards the given side.
  static void grow(ResizeDialog dialog, int side) {
    // Changes take effect only through the setBounds at the end; an unknown side passes the bounds
    // through unchanged.
    Rectangle bounds = dialog.shell.getBounds();
    int delta;
    switch (side) {
      case SWT.UP:
        // Growing upward also moves y up by the same amount, so the bottom edge stays put; for
        // example, height 200 at y 100 becomes height 220 at y 80. Integer division means a height
        // under 10 never grows.
        delta = bounds.height * 10 / 100;
        bounds.height += delta;
        bounds.y -= delta;
        break;
      case SWT.DOWN:
        // Growing down or right only enlarges the shell and keeps the top-left corner in place.
        bounds.height += bounds.height * 10 / 100;
        break;
      case SWT.LEFT:
        // Growing left works the same way: x moves left by the width gained, so the right edge
        // stays fixed.
        delta = bounds.width * 10 / 100;
        bounds.width += delta;
        bounds.x -= delta;
        break;
      case SWT.RIGHT:
        bounds.width += bounds.width * 10 / 100;
        break;
      default:
        break;
    }
    dialog.shell.setBounds(bounds);
  }
}
