package com.miroro.fora.ui;

import com.miroro.fora.dialogs.AbstractDialog;
import com.miroro.fora.util.TextUtil;

import java.nio.charset.Charset;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the properties of a dictionary file before it is indexed or converted: name, source
 * and target language, and optionally its encoding and description. OK enables the dictionary,
 * Cancel or closing the window leaves it disabled, so it is skipped.
 */
public final class DictionaryEditor extends AbstractDialog
{
	DictionaryProperties dictionary;
	Text nameText;
	Combo sourceCombo;
	Combo targetCombo;
	Combo encodingCombo;
	Text descriptionText;
	LanguageList languages = new LanguageList();
	boolean showEncoding;
	boolean showDescription;

	public DictionaryEditor(Shell parent)
	{
		super(parent);
	}

	public final DictionaryProperties editDictionary(String title, String message, DictionaryProperties value,
			boolean showEncoding, boolean showDescription)
	{
		this.dictionary = value;
		this.showEncoding = showEncoding;
		this.showDescription = showDescription;
		shell = new Shell(getParent(), shellStyle);
		shell.setText(title);
		shell.setLayout(new GridLayout());
		Composite area = new Composite(shell, SWT.NONE);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		area.setLayout(new GridLayout(2, false));
		Label messageLabel = new Label(area, SWT.NONE);
		messageLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		messageLabel.setText(TextUtil.toLabelText(message));

		new Label(area, SWT.NONE).setText("Name:");
		nameText = new Text(area, SWT.SINGLE | SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nameText.setText(value.name);

		new Label(area, SWT.NONE).setText("Source Language:");
		sourceCombo = new Combo(area, SWT.READ_ONLY);
		sourceCombo.setItems(languages.names);
		sourceCombo.setVisibleItemCount(16);
		sourceCombo.select(languages.indexOf(value.sourceLocale));

		new Label(area, SWT.NONE).setText("Target Language:");
		targetCombo = new Combo(area, SWT.READ_ONLY);
		targetCombo.setItems(languages.names);
		targetCombo.setVisibleItemCount(16);
		targetCombo.select(languages.indexOf(value.targetLocale));

		if (showEncoding)
			{
			new Label(area, SWT.NONE).setText("Encoding:");
			encodingCombo = new Combo(area, SWT.DROP_DOWN);
			encodingCombo.setItems(Charset.availableCharsets().keySet().toArray(new String[0]));
			encodingCombo.setVisibleItemCount(16);
			encodingCombo.setText(value.encoding);
			}
		if (showDescription)
			{
			new Label(area, SWT.NONE).setText("Description:");
			descriptionText = new Text(area, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
			GridData descriptionLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
			descriptionLayout.heightHint = 60;
			descriptionText.setLayoutData(descriptionLayout);
			descriptionText.setText(value.note);
			}

		Composite buttonArea = new Composite(shell, SWT.NONE);
		buttonArea.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, false));
		GridLayout buttonLayout = new GridLayout(2, true);
		buttonArea.setLayout(buttonLayout);
		Button okButton = new Button(buttonArea, SWT.NONE);
		okButton.addSelectionListener(new SaveSelectionListener(this));
		GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
		data.widthHint = buttonWidth;
		okButton.setLayoutData(data);
		okButton.setText("OK");
		Button cancelButton = new Button(buttonArea, SWT.NONE);
		cancelButton.addSelectionListener(new ClearSelectionListener(this));
		cancelButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		cancelButton.setText("Skip");
		cancelButton.setToolTipText("Do not add this dictionary");
		defaultButton = cancelButton;
		defaultButtonText = cancelButton.getText();
		shell.setDefaultButton(okButton);
		showAndWait();
		return dictionary;
	}

	/** Closes the editor; the dictionary keeps what the buttons set. */
	final void close()
	{
		closeShell();
	}

	@Override
	protected final void onDismiss()
	{
		dictionary.enabled = false;
		closeShell();
	}
}
