/*
 * Shows a list of labelled check boxes in a scrolling area, with All, None, a confirm button and
 * Cancel below it, and returns the result field once showAndWait returns. open builds the widgets
 * from the caller's labels and from the caller's checked array. It keeps that array by reference,
 * so setAll writes straight into it and the caller sees those changes. updateTitle keeps the title
 * in the form "title (checked/total)" and runs after bulk changes. onDismiss clears result to null
 * before closing.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

public final class CheckListDialog extends AbstractDialog {
  private String title;
  private String checkedLabel;
  private String checkedTooltip;
  private String cancelLabel;
  private String cancelTooltip;
  private String[] itemLabels;
  private String[] itemTooltips;
  /**
   * The caller's array, held without copying; entry i belongs to check box i.
   */
  boolean[] checked;
  private boolean showCount;
  private ScrolledComposite scroller;
  /**
   * One check box per item label, filled in open; setAll indexes it using the length of checked.
   */
  Button[] checkBoxes;
  /**
   * Returned by open; within this class it is only ever assigned null, by onDismiss.
   */
  boolean[] result;

  public CheckListDialog(Shell parent, byte unused) {
    super(parent);
  }

  public CheckListDialog(Shell parent) {
    super(parent, 0);
  }

  /**
   * checked must have at least itemLabels.length entries, and so must itemTooltips when it is
   * non-null. setAll walks checked.length while indexing checkBoxes, so checked and itemLabels
   * should be equal in length. The method returns result as it stands after showAndWait returns.
   */
  public boolean[] open(String title, String checkedLabel, String checkedTooltip,
      String cancelLabel, String cancelTooltip, String[] itemLabels, String[] itemTooltips,
      boolean[] checked) {
    this.title = title;
    this.checkedLabel = checkedLabel;
    this.checkedTooltip = checkedTooltip;
    this.cancelLabel = cancelLabel;
    this.cancelTooltip = cancelTooltip;
    this.itemLabels = itemLabels;
    this.itemTooltips = itemTooltips;
    this.checked = checked;
    // Always set here, so updateTitle always appends the count.
    this.showCount = true;
    shell = new Shell(getParent(), shellStyle);

    GridLayout shellLayout = new GridLayout(1, true);
    shellLayout.marginBottom = 0;
    shellLayout.marginLeft = 0;
    shellLayout.marginRight = 0;
    shellLayout.marginTop = 0;
    shellLayout.horizontalSpacing = 5;
    shellLayout.verticalSpacing = 5;
    shell.setLayout(shellLayout);
    shell.setText(title);

    scroller = new ScrolledComposite(shell, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    scroller.setExpandHorizontal(true);
    scroller.setExpandVertical(true);
    scroller.setLayout(new GridLayout(1, true));
    scroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    Composite c = new Composite(scroller, SWT.NONE);
    scroller.setContent(c);
    c.setLayout(new GridLayout(1, true));
    c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    checkBoxes = new Button[itemLabels.length];
    for (int i = 0; i < this.itemLabels.length; i++) {
      Composite c2 = new Composite(c, SWT.BORDER);
      c2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      c2.setLayout(new GridLayout(3, false));
      Label lbl = new Label(c2, SWT.NONE);
      lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      lbl.setText(this.itemLabels[i]);
      if (this.itemTooltips != null) {
        lbl.setToolTipText(this.itemTooltips[i]);
      }
      lbl = new Label(c2, SWT.NONE);
      lbl.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      lbl.setText(this.checkedLabel);
      lbl.setToolTipText(this.checkedTooltip);
      Button button = new Button(c2, SWT.CHECK);
      checkBoxes[i] = button;
      button.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      // Each box gets its own listener that carries its index i, so a toggle can be tied to
      // checked[i].
      button.addListener(SWT.Selection, new CheckboxToggleListener(this, i, button));
      button.setSelection(this.checked[i]);
      button.setToolTipText(this.checkedTooltip);
    }
    // The minimum size is the content's natural size; because expandHorizontal and expandVertical
    // are set, the scroller shows scroll bars only when the viewport is smaller than this.
    scroller.setMinSize(c.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    c.layout();

    Composite composite3 = new Composite(shell, SWT.NONE);
    GridLayout layout2 = new GridLayout(3, false);
    layout2.marginBottom = 0;
    layout2.marginLeft = 0;
    layout2.marginRight = 0;
    layout2.marginTop = 0;
    layout2.horizontalSpacing = 0;
    composite3.setLayout(layout2);
    composite3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    Composite composite = new Composite(composite3, SWT.NONE);
    composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    GridLayout layout = new GridLayout(2, true);
    layout.marginHeight = 0;
    composite.setLayout(layout);
    Button selectAllButton = new Button(composite, SWT.NONE);
    selectAllButton.addSelectionListener(new SelectAllAdapter(this));
    GridData selAllLayout = new GridData(SWT.FILL, SWT.CENTER, false, false);
    selAllLayout.widthHint = buttonWidth;
    selectAllButton.setLayoutData(selAllLayout);
    selectAllButton.setText("All");
    selectAllButton.setToolTipText("Check All");
    Button selectNoneButton = new Button(composite, SWT.NONE);
    selectNoneButton.addSelectionListener(new SelectNoneAdapter(this));
    selectNoneButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    selectNoneButton.setText("None");
    selectNoneButton.setToolTipText("Uncheck All");
    // center filler
    Label lbl = new Label(composite3, SWT.NONE);
    lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    Composite composite2 = new Composite(composite3, SWT.NONE);
    composite2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    GridLayout layout1 = new GridLayout(2, true);
    layout1.marginHeight = 0;
    composite2.setLayout(layout1);
    Button clearButton = new Button(composite2, SWT.NONE);
    clearButton.addSelectionListener(new ConfirmChecksAdapter(this));
    GridData enabledLayout = new GridData(SWT.FILL, SWT.CENTER, false, false);
    enabledLayout.widthHint = buttonWidth;
    clearButton.setLayoutData(enabledLayout);
    clearButton.setText(this.cancelLabel);
    clearButton.setToolTipText(this.cancelTooltip);
    Button resetButton = new Button(composite2, SWT.NONE);
    resetButton.addSelectionListener(new ResetAndCloseAdapter(this));
    resetButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    resetButton.setText("Cancel");
    this.defaultButton = resetButton;
    this.defaultButtonText = this.defaultButton.getText();

    // Puts the initial count in the title; for example, with title "Files" and 2 of 5 boxes
    // checked it shows "Files (2/5)".
    updateTitle();

    // Each arrow step scrolls 10 pixels; the increment is set only when the bar exists and is
    // enabled.
    ScrollBar bar = scroller.getVerticalBar();
    if ((bar != null) && bar.isEnabled()) {
      bar.setIncrement(10);
    }

    showAndWait();
    return result;
  }

  /**
   * Dismissal discards any result, so open returns null.
   */
  @Override protected void onDismiss() {
    result = null;
    closeShell();
  }

  /**
   * Recounts the whole checked array on each call instead of keeping a running count, then gives
   * focus back to the scroller.
   */
  final void updateTitle() {
    if (showCount) {
      int n = countTrue(this.checked);
      shell.setText(title + " (" + n + "/" + checked.length + ")");
    }
    scroller.setFocus();
  }

  /**
   * Returns a new array of n entries, all set to value; n of 0 gives an empty array, and a
   * negative n throws NegativeArraySizeException.
   */
  public static boolean[] createFlags(int n, boolean value) {
    boolean[] flags = new boolean[n];
    for (int i = 0; i < flags.length; i++) {
      flags[i] = value;
    }
    return flags;
  }

  /**
   * Counts the true entries; for example, {true, false, true} gives 2. A null array throws
   * NullPointerException in the for-each loop.
   */
  public static int countTrue(boolean[] flags) {
    int n = 0;
    for (boolean b : flags) {
      if (b) {
        n++;
      }
    }
    return n;
  }

  // Sets every item and its check box to the given state.
  static void setAll(CheckListDialog dialog, boolean value) {
    for (int i = 0; i < dialog.checked.length; i++) {
      dialog.checked[i] = value;
      dialog.checkBoxes[i].setSelection(value);
    }
    // The title count is refreshed once after the loop, not once per item.
    dialog.updateTitle();
  }
}
