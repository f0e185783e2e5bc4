package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The option dialog is simply a message box with a checkbox option. By default it is created with only an OK button (style ignored).<br>
 * The selected value and the checkbox text can be set before opening.<br>
 */
public final class OptionDialog extends MessageDialog {
	/** Whether the checkbox is selected */
	public boolean selected;
	/** The checkbox text */
	public String label;

	/**
	 * Style 0 is passed because the buttons are always built here, whatever style is given.
	 */
	public OptionDialog(Shell parent) {	super(parent, 0); }

	@Override
	protected final void createButtons() {
		GridLayout LY2 = new GridLayout(1, false);
		LY2.marginHeight = 0;
		contentArea.setLayout(LY2);
		contentArea.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
		
		/* Create OK Button */
		Button okButton = new Button(contentArea, SWT.NONE);
		okButton.addListener(SWT.Selection, new CloseListener(this));
		GridData GD

		= new GridData(SWT.CENTER, SWT.CENTER, true, false);
		GD.widthHint = buttonWidth;
		okButton.setLayoutData(GD);
		okButton.setText("OK");
		
		/* Create Checkbox Region */
		{
			Composite checkBoxRow = new Composite(contentArea, SWT.NONE);
			checkBoxRow.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
			GridLayout horizontalLayout = new GridLayout(2, false);
			checkBoxRow.setLayout(horizontalLayout);
			
			/* Create Checkbox */
			Button checkBox = new Button(checkBoxRow, SWT.CHECK);
			checkBox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			// selected and label must be set before opening, since they are read only while the
			// content is built.
			checkBox.setSelection(selected);
			checkBox.addListener(SWT.Selection, new CheckboxSelectionListener(this, checkBox));
			checkBox.setToolTipText(null);
			checkBox.setText(label);
		}

		// The OK button is made the shell default, so Enter closes the dialog.
		defaultButton = okButton;
		defaultButtonText = okButton.getText();
		shell.setDefaultButton(defaultButton);

	}
}
