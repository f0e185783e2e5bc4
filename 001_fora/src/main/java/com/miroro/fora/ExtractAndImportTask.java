/*
 * Imports a dictionary either from a plain source folder or from an archive that is first unpacked
 * into a scratch directory. For an archive it looks for property files. When one is found, its
 * folder is copied into the install directory under a free name and that path is posted as a
 * message; otherwise it searches the extracted files for a dictionary to import. The chosen folder
 * then goes through the manager's load confirmation and an optional options dialog before
 * DictionaryUtils.importDictionary runs. The scratch directory is deleted at the end.
 */
package com.miroro.fora;

import java.io.File;

class ExtractAndImportTask implements Runnable {
    final DictionaryManager store;
    final ProgressListener progress;
    final boolean extractArchive;
    final File source;
    final File extractDir;
    final String installDir;
    final EditOptions options;
    final boolean overwrite;

    ExtractAndImportTask (DictionaryManager store,ProgressListener progress,boolean extractArchive,File source,File extractDir,String installDir,EditOptions options,
                 boolean overwrite) {
        this.store = store;
        this.progress = progress;
        this.extractArchive = extractArchive;
        this.source = source;
        this.extractDir = extractDir;
        this.installDir = installDir;
        this.options = options;
        this.overwrite = overwrite;
    }

    public void run () {
        // Registers ImportProgressInit, which cancels the progress object, with the progress sink
        // before any work starts.
        progress.postDelayed (-1,new ImportProgressInit (this));
        File temp = null;
        File dir = null;
        if (extractArchive) {
            progress.onMessage ("Extracting " + source.getName ());
            temp = extractDir;
            // Clears leftovers from an earlier run so the finders below see only this archive's
            // contents.
            FileUtils.deleteRecursively (temp);
            FileUtils.ensureDirectory (temp);
            File result = null;
            File[] resultz = null;
            try {
                Archive.extract (source,temp,progress);
                resultz = new FileFinder ().find (temp,new PropertiesFileFilter (this));
                if ((resultz == null) || (resultz.length == 0)) {} else {
                    if (resultz.length != 1) {
                        store.reportError ("Warning: There were (" + resultz.length + ") dictionaries in the archive.");
                    }
                    // When there are several matches, only the first one's folder is used, after
                    // the warning.
                    result = resultz[0].getParentFile ();
                }
                if (result != null) {
                    // pick a folder name that is not taken yet
                    File target = new File (installDir,result.getName ());
                    // Appends underscores until the name is free; for example, if en_de is taken
                    // this tries en_de_, then en_de__.
                    while (target.isDirectory ()) {
                        target = new File (target.getParent (),target.getName () + "_");
                    }
                    FileUtils.copyDirectory (result,target);
                    result = target;
                } else {
                    resultz = new FileFinder ().find (temp,new ExtractedDictionaryFilter (this));
                }
            } catch (Exception ex) {
                ex.printStackTrace ();
                // Any failure leaves both variables null, which falls through to the
                // no-dictionaries error.
                result = null;
                resultz = null;
            }
            if (result != null) {
                progress.onProgress (100);
                progress.postMessage (-1,result.getAbsolutePath ());
            } else if ((resultz == null) || (resultz.length == 0)) {
                progress.onProgress (100);
                progress.postError (-1,"No dictionaries found in the archive.");
            } else {
                if (resultz.length != 1) {
                    store.reportError ("Warning: There were (" + resultz.length + ") dictionaries in the archive.");
                }
                dir = resultz[0];
            }
        } else {
            dir = source;
        }
        if (dir != null) {
            boolean askConfirm = false;
            EditOptions opt2 = options;
            askConfirm = store.confirmLoad (dir);
            // Options are asked for only when confirmation is needed and none were passed in; a
            // null answer leads to the abort branch.
            if (askConfirm && (opt2 == null)) {
                opt2 = store.askOptions (dir);
            }
            if (!askConfirm || (opt2 != null)) {
                DictionaryUtils.importDictionary (dir,opt2,progress,true,installDir,overwrite);
            } else {
                progress.postError (-1,"Aborted by User");
            }
        }
        if (temp != null) FileUtils.deleteRecursively (temp);
    }
}
