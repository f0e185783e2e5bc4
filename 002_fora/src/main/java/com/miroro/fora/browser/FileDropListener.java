package com.miroro.fora.browser;

import com.miroro.fora.io.DictionaryFiles;
import com.miroro.fora.app.AppController;
import com.miroro.fora.util.DictFormatChecker;
import com.miroro.fora.resources.ZipFile;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.ui.OpenPendingFilesTask;
import com.miroro.fora.ui.OpenPendingArchivesTask;

import java.io.File;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * A listener that imports dropped archives or dictionaries, or opens the dropped locations.
 */
final class FileDropListener extends DropTargetAdapter {
  /** Hidden constructor. */
  FileDropListener(AppContext window) {
    this.window = window;
  }

  /**
   * Run this method when a drop is over the main window.
   *
   * @param event Input. The event.
   *
   */
  public final void drop(DropTargetEvent event) {
    // Invalid parameter?
    String[] tokens = null;

    // A drop without data is rejected. DROP_NONE reports no operation back to the drag source.
    if (event.data == null) {
      // Reject data
      event.detail = DND.DROP_NONE;
      return;
    }

    // Convert the unknown event data into a String array
    String droppedText = "";
    boolean isArrayDrop = false;
    boolean isTextDrop = false;

    // File drops arrive as String[] and text drops as a single String. Each cast is tried in turn,
    // and a ClassCastException moves on to the next.
    try {
      tokens = (String[])event.data;
      isArrayDrop = true;
    } catch (Exception e) {
      try {
        droppedText = (String)event.data;
        isTextDrop = true;
      } catch (Exception e2) {
        SettingsStore.logInfo("DROP FAILED.");
      }
    }

    if (isArrayDrop)
      tokens = (String[])event.data;
    else if (isTextDrop && (droppedText != null))
      tokens = new String[] {droppedText};

    // Both casts failing, or a null String, leaves tokens null, and the drop is ignored.
    if (tokens == null)
      return;

    // Get the files
    File[] files = new File[tokens.length];

    for (int loop = 0; loop < files.length; loop++)
      files[loop] = new File(tokens[loop]);

    // Are all dictionary files?
    int dictMask = 0;

    // dictMask stays 0 only if every file has a known dictionary type and none ends in .txt.
    for (int loop = 0; loop < files.length; loop++) {
      if (DictionaryFiles.getTypeIdFor(files[loop]) == -1)
        dictMask = -1;

      // Ignore text files
      File currentFile = files[loop];

      // .txt files never count as dictionaries, even when their type is recognised.
      if (currentFile.getName().toLowerCase().endsWith(".txt"))
        dictMask = -1;
    }

    // Are all compressed archives?
    int blxMask = 0;

    // Archives are checked first, so an all-archive drop is imported as archives even if the
    // dictionary test also passed. An empty drop keeps both masks 0 and takes the archive branch.
    for (int loop = 0; loop < files.length; loop++) {
      if (!ZipFile.isArchive(files[loop].getName()))
        blxMask = -1;
    }

    // Are the files archives?
    if (blxMask == 0) {
      // Queue the archives
      AppController controller = window.tabStore.store;
      Shell shell = window.shell;
      // The pending array is replaced by a longer copy with the dropped files after the existing
      // ones. For example, 2 pending plus 3 dropped gives 5.
      File[] queued = new File[controller.pendingArchives.length + files.length];
      System.arraycopy(controller.pendingArchives, 0, queued, 0, controller.pendingArchives.length);
      System.arraycopy(files, 0, queued, controller.pendingArchives.length, files.length);
      // While a job is active, no task is started here and the files just wait in the pending
      // list.
      controller.pendingArchives = queued;

      // Schedule the import when no job is active
      if (controller.busyDepth == 0)
        shell.getDisplay().asyncExec(new OpenPendingArchivesTask(controller, shell));

      return;
    }

    // Are the files dictionary files?
    if (dictMask == 0) {
      // Queue the dictionaries
      AppController controller = window.tabStore.store;
      Shell shell = window.shell;
      // Same append as for archives, but into the separate dictionary queue.
      File[] queued = new File[controller.pendingFiles.length + files.length];
      System.arraycopy(controller.pendingFiles, 0, queued, 0, controller.pendingFiles.length);
      System.arraycopy(files, 0, queued, controller.pendingFiles.length, files.length);
      controller.pendingFiles = queued;

      // Schedule the import when no job is active
      if (controller.busyDepth == 0)
        shell.getDisplay().asyncExec(new OpenPendingFilesTask(controller, shell));

      return;
    }

    // Validate the URL
    tokens = DictFormatChecker.filterFiles(tokens);

    // Drops that are neither all archives nor all dictionaries are opened as locations. An empty
    // filtered list opens nothing.
    if (DictFormatChecker.isEmpty(tokens))
      return;

    // Load all the live URLs
    window.openTabs(tokens);
  }

  /** Outer class. */
  private AppContext window;
}
