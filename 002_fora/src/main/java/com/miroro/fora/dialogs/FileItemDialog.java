/*
 * Builds and shows an About box: the given icon beside a read-only styled block of fixed product
 * lines, with buttons for the license, system information and closing. show stores the icon and
 * license file and lays the shell out in two columns. It writes each line with its own style
 * range, wires OpenFileListener, SystemInfoListener and FileDialogCloseListener with this dialog
 * as owner, and then calls showAndWait. licenseFile is package-visible, so the listeners in this
 * package can read it from the owner. onDismiss only closes the shell.
 */
package com.miroro.fora.dialogs;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.miroro.fora.AppInfo;

public final class FileItemDialog extends AbstractDialog
{
    /**
     * These static lines are shown in order in the text block; versionText is built once, when the
     * class loads.
     */
    private static String appName = "Fora Plain Reader";
    private static String licenseType = "Freeware";
    private static String versionText = "Version " + AppInfo.getVersion();
    private static String copyrightText = "Copyright \u00A9 2008";
    private static String companyName = "Example Software Co.";
    private static String rightsText = "All Rights Reserved.";
    private Image icon2;

    File licenseFile;

    public FileItemDialog(Shell parent)
    {
        super(parent, SWT.NONE);
    }

    /**
     * Show dialog
     * 
     * @param icon2
     *            icon
     * 
     * @param licenseFile
     *            license file
     */
    public final void show(Image icon2, File licenseFile)
    {
        this.icon2 = icon2;
        this.licenseFile = licenseFile;

        this.shell = new Shell(this.getParent(), this.shellStyle);
        this.shell.setLayout(new GridLayout());
        this.shell.setText("About");

        // This two-column layout replaces the one set just above. The icon label and the text
        // block share the first row, and the spacer label and button area form the second.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        shell.setLayout(layout);

        Label label = new Label(this.shell, SWT.NONE);
        label.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
        label.setImage(this.icon2);

        StyledText styledText = new StyledText(this.shell, SWT.READ_ONLY);
        styledText.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true));

        // Indexed together with font_styles below, so both arrays must keep the same length and
        // order.
        String texts[] =
            { appName, licenseType, versionText, copyrightText, companyName, rightsText };

        // Each integer element specifies how the font style of the
        // corresponding String element is modified
        int font_styles[] = { SWT.BOLD, SWT.BOLD, SWT.NONE, SWT.NONE, SWT.NONE, SWT.NONE };

        int lineDelimLength;

        // Character offset of the current line in the widget's text, advanced by each line's
        // length plus the separator's length.
        int entryStart = 0;

        Display d = this.getParent().getDisplay();
        // Offsets depend on the separator's length. With a one-character separator, the first
        // line's 17 characters put the second line at offset 18, and after 8 more characters plus
        // the separator the third line starts at 27.
        String lineDelim = System.getProperty("line.separator");

        Color background = d.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        Color foreground = d.getSystemColor(SWT.COLOR_BLACK);

        styledText.setBackground(background);

        // Create entries and set styles
        for (int i = 0; i < texts.length; i++) {
            styledText.append(texts[i]);
            StyleRange sr =
                new StyleRange(entryStart, texts[i].length(), foreground, background, font_styles[i]);
            styledText.setStyleRange(sr);

            // No separator is appended after the last line, so the text ends without a trailing
            // line break.
            if (i != texts.length - 1) {
                styledText.append(lineDelim);
                lineDelimLength = lineDelim.length();
                entryStart = entryStart + lineDelimLength + texts[i].length();
            }
        }
        styledText.setCursor(null); // To show that the text can't be
        // clicked
        styledText.setCaret(null); // To prevent the reception of
        // focus events
        styledText.setEditable(false);

        // An empty label takes the first cell of the second row, so the button area lines up under
        // the text block.
        Label freeSpace = new Label(this.shell, SWT.NONE);
        GridData grid = new GridData(SWT.FILL, SWT.FILL, true, true);
        freeSpace.setLayoutData(grid);

        Composite buttonArea = new Composite(this.shell, SWT.NONE);
        buttonArea.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, true));
        // Two columns for four children wrap them: License and System share one row, and the
        // filler and OK share the next. The filler grabs the spare width, which pushes OK to the
        // right.
        GridLayout buttonLayout = new GridLayout(2, false);
        buttonLayout.horizontalSpacing = 2;
        buttonLayout.verticalSpacing = 2;
        buttonLayout.marginWidth = 0;
        buttonLayout.marginHeight = 0;
        buttonArea.setLayout(buttonLayout);

        Button button = new Button(buttonArea, SWT.NONE);
        button.addListener(SWT.Selection, new OpenFileListener(this));
        GridData data = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        data.widthHint = this.buttonWidth;
        button.setLayoutData(data);
        button.setText("License..");
        button.setToolTipText("View License Agreement");

        Button systemInfoButton = new Button(buttonArea, SWT.NONE);
        systemInfoButton.addListener(SWT.Selection, new SystemInfoListener(this));
        data = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        data.widthHint = buttonWidth;
        systemInfoButton.setLayoutData(data);
        systemInfoButton.setText("System..");
        systemInfoButton.setToolTipText("Show System Information");

        // Expander
        Label filler = new Label(buttonArea, SWT.NONE);
        grid = new GridData(SWT.CENTER, SWT.RIGHT, true, false);
        filler.setLayoutData(grid);

        Button close = new Button(buttonArea, SWT.NONE);
        close.addListener(SWT.Selection, new FileDialogCloseListener(this));
        data = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        data.widthHint = buttonWidth;
        close.setLayoutData(data);
        close.setText("OK");
        close.setToolTipText("Close");

        // OK serves both as the inherited default button and as the shell's Enter default.
        this.defaultButton = close;
        this.defaultButtonText = this.defaultButton.getText();
        this.shell.setDefaultButton(close);

        this.showAndWait();
    }

    @Override
    protected final void onDismiss()
    {
        this.closeShell();
    }
}
