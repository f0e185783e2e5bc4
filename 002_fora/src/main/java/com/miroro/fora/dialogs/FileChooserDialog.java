/*
 * Wraps the SWT file dialog for choosing files to open or save, and holds filter lists and a
 * preset file name that are applied to each dialog it opens. setFilters turns
 * extension/description pairs into those lists. chooseFiles opens the dialog and converts the
 * chosen names into File objects. The static showFatalError disposes open windows, shows an error
 * report and then ends the process.
 */
package com.miroro.fora.dialogs;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public final class FileChooserDialog
{
    private Shell parentShell;
    /**
     * These public fields may be null; chooseFiles then leaves the matching FileDialog setting
     * untouched.
     */
    public String[] filterExtensions;
    public String[] filterNames;
    public String fileName;

    /**
     * Creates a new instance with the given parent shell
     * 
     * @param parentShell
     *            the parent shell
     */
    public FileChooserDialog(Shell parentShell)
    {
        this.parentShell = parentShell;
    }

    /**
     * Sets the filters of the file dialog.
     * 
     * @param data
     *            pairs of extension and description
     */
    public final void setFilters(String[][] data)
    {
        // Two extra slots are reserved: index 0 holds a combined pattern of all extensions and the
        // last index a catch-all. For {{"txt","Text"},{"log","Log"}} the extensions are
        // "*.txt;*.log", "*.txt", "*.log", "*.*", and the names are "All Supported Files", "Text
        // (*.txt)", "Log (*.log)", "All Files (*.*)".
        String[] filterExtensions = new String[data.length + 2];
        String[] filterNames = new String[data.length + 2];
        String str = "";

        for (int i = 0; i < data.length; i++) {
            String tmpExt = "*." + data[i][0];
            filterExtensions[i + 1] = tmpExt;
            if (i != filterExtensions.length - 1) {
                str = str + ";" + tmpExt;
            }
            filterNames[i + 1] = data[i][1] + " (" + tmpExt + ")";
        }
        // Drops the leading semicolon added before the first pattern; at least one pair is
        // expected here.
        filterExtensions[0] = str.substring(1);
        filterNames[0] = "All Supported Files";
        filterExtensions[filterExtensions.length - 1] = "*.*";
        filterNames[filterNames.length - 1] = "All Files (*.*)";
        this.filterExtensions = filterExtensions;
        this.filterNames = filterNames;
    }

    public final File[] chooseFiles(String title, File defaultFolder, boolean openDialog,
        boolean multiFile)
    {
        int type = openDialog ? SWT.OPEN : SWT.SAVE;
        type = type | (multiFile ? SWT.MULTI : SWT.SINGLE);
        FileDialog dialog = new FileDialog(this.parentShell, type);
        // defaultFolder must not be null, since its toString is called.
        dialog.setFilterPath(defaultFolder.toString());
        dialog.setText(title);
        if (this.filterExtensions != null)
            dialog.setFilterExtensions(this.filterExtensions);
        if (this.filterNames != null)
            dialog.setFilterNames(this.filterNames);
        if (this.fileName != null)
            dialog.setFileName(this.fileName);
        dialog.open();
        // An empty file name is taken as a cancelled dialog and yields null.
        if (dialog.getFileName().length() == 0)
            return null;
        String[] fileNames = null;
        fileNames = dialog.getFileNames();
        if (fileNames == null || fileNames.length == 0)
            return null;
        File[] files = new File[fileNames.length];
        for (int i = 0; i < files.length; i++) {
            // Names are joined to the dialog's filter path as it stands after the dialog closes,
            // not to defaultFolder.
            files[i] = new File(dialog.getFilterPath(), fileNames[i]);
            // In open mode, a single missing file makes the whole result null rather than a
            // shorter array.
            if (openDialog && !files[i].exists()) {
                return null;
            }
        }
        return files;
    }

    /**
     * Leaves parentShell null, and chooseFiles passes that to FileDialog as the parent.
     */
    public FileChooserDialog()
    {
    }

    public static void showFatalError(Throwable e, String title, String subTitle)
    {
        String details =
            subTitle + "\nWe are sorry for the inconvenience.\n\n"
                + "Please try one of the folllowing:\n* Restart Application\n* "
                + "Reinstall Application\n" + "\nDescription:\n" + e.toString();
        Display display = null;
        // closes all opened windows
        if ((display = Display.findDisplay(Thread.currentThread())) != null && !display.isDisposed()) {
            for (Shell shell : display.getShells())
                shell.dispose();
        }
        else {
            display = Display.getDefault();
        }
        ErrorDialog dialog = new ErrorDialog(new Shell(display));
        dialog.showError(title, details, e);
        // Ends the JVM with status -1 once showError returns.
        System.exit(-1);
    }
}
