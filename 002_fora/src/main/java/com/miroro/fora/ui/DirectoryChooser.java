/*
 * Opens a native directory dialog and searches the chosen folder with DictionaryFileFinder. It
 * then lets the user uncheck the found dictionaries in a CheckListDialog and returns the ones
 * still checked.
 */
package com.miroro.fora.ui;

import java.io.File;

import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

import com.miroro.fora.dialogs.CheckListDialog;
import com.miroro.fora.io.DictionaryFiles;

/**
 * Lets the user choose a directory and pick the dictionaries found in it
 */
public final class DirectoryChooser {
	private Shell shell;
	
	public DirectoryChooser(Shell shell) {
		this.shell = shell;
	}
	
	public final File[] chooseFolder(String addDirectoryText, String defaultPath) {
		// add directory
		DirectoryDialog dialog = new DirectoryDialog(shell);
		dialog.setMessage(addDirectoryText);
		dialog.setFilterPath(defaultPath);
		
		String filepath = dialog.open();
	
		// A null path means the dialog was cancelled, and null is returned instead of an empty
		// array.
		if (filepath != null)
			return filterDictionaries(new File(filepath));
	
		return null;
	}
	
	public final File[] filterDictionaries(File file) {
		File[] result = null;
	
		CheckListDialog dialog = new CheckListDialog(shell);
	
		File[] files = new DictionaryFileFinder(file).findAll();
		// When nothing is found, the empty array returns at once and the check list is never
		// shown.
		if (files.length == 0)
			return files;
		
		String[] labels = new String[files.length];
		String[] tooltips = new String[labels.length];
		boolean[] chosen = new boolean[labels.length];
		
		for (int i = 0; i < labels.length; i++) {
			labels[i] = DictionaryFiles.getDictionaryName(files[i]);
			tooltips[i] = "Type: " + DictionaryFiles.getDisplayNameFor(files[i]) +
				"\nDirectory: " + files[i].getParent();
			chosen[i] = true;
		}
		
		chosen = dialog.open("Found Dicts", "Add:", "Uncheck to exclude", "Continue", "Add Selected Dictionaries", labels, tooltips, chosen);
		// A null from the check list means it was cancelled, and result is still null here.
		if (chosen == null)
			return result;
		int i = 0;
		
		// Compacts in place and keeps the order: for files [a,b,c] with choices [true,false,true],
		// files becomes [a,c,c] and i ends at 2, so [a,c] is copied out.
		for (int f = 0; f < files.length; f++)
			if (chosen[f])
				files[i++] = files[f];
		
		if (i == 0)
			result = new File[0];
		else {
			result = new File[i];
			System.arraycopy(files, 0, result, 0, i);
		}
		
		return result;
	}
}
