/*
 * Fetches a zip archive and extracts it under targetFolder, from a URL when isDownload is set and
 * from an incoming network connection otherwise. It runs off the UI thread, reports progress
 * through the controller, and bumps receivedCount for each file so ProgressUpdater can show it.
 * All entries go into one top-level folder, which gets a numbered suffix when a folder of that
 * name already exists. On success the scheduler gets two callbacks that both end in
 * InstallFinisher, and on failure the partial folder is deleted. ReportFailure is posted in every
 * case to show any error.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads and installs a dictionary or receives a wifi file transfer
 * and installs it.
 */
class DictionaryDownloader implements Runnable
{
	final DictionaryController activity;
	final boolean isDownload;
	final long token;
	final String address;
	final File targetFolder;
	/** The installed dictionary's id, shown after a download; -1 until it is read from the received files. */
	long dictionaryId;
	/**
	 * Count of files written so far, read by ProgressUpdater for the receive label and percentage.
	 */
	int receivedCount;
	DictionaryDownloader(DictionaryController activity, boolean isDownload,
			long token, String address, File targetFolder, long dictionaryId) {
		super();
		this.activity = activity;
		this.isDownload = isDownload;
		this.token = token;
		this.address = address;
		this.targetFolder = targetFolder;
		this.dictionaryId = dictionaryId;
		this.receivedCount = 0;
	}
	/**
	 * Canonicalizes base and base/name and returns the latter only when base is a strict ancestor
	 * of it, so a name such as "../x" that resolves outside base throws IOException; a name
	 * resolving to base itself also throws.
	 */
	private static File resolveInside(File base, String name) throws IOException {
		File baseDir = base.getCanonicalFile();
		File resolved = new File(baseDir, name).getCanonicalFile();
		for(File f = resolved.getParentFile(); f != null; f = f.getParentFile())
			if(f.equals(baseDir))
				return resolved;
		throw new IOException("Invalid entry: " + name);
	}
	public void run() {

		String result = null;
		// Null for downloads; for a receive, the same flag goes to both initProgress and
		// acceptConnection.
		CompletionFlag sendFlag = isDownload?null:new CompletionFlag();
		activity.platform.setBusy(true);
		activity.initProgress(token, sendFlag);
		if(isDownload)
			activity.updateProgress("Downloading...", -1);
		else
			activity.updateProgress("Address: " + address + "\n" + 
					"Awaiting connection...", -1);

		// get stream for download or receive
		DictionaryController.setLastError(null);
		// The last error was cleared just before this call, so a null stream is reported only with
		// an error set during this attempt.
		InputStream zipStream = isDownload?
				ForaUtils.openUrl(address):
				ForaUtils.acceptConnection(53132, 
        				60000, sendFlag);
		if(zipStream != null)
		{
			ZipReader zip = null;
			Runnable incrementCounter = 
					new ProgressUpdater(
							this);
			File installFile = null;
			String destFolder = null;
			String firstEntry = null;
			// One copy buffer is reused for every entry.
			byte[] bsbuf = new byte[32768];
        	try {
        		// Shows the starting progress of 0 files before any entry is read.
        		incrementCounter.run();
        		zip = new ZipReader(new BufferedInputStream(
        				zipStream, 32768));
        		for(ZipEntryInfo entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
        		{
        			String currentFolder = entry.getName();
        			if(installFile == null)
        			{
        				// new folder must be created or existing renamed if it already exists
        				firstEntry = currentFolder.substring(0, currentFolder.indexOf("/"));
        				// Used only as a check that throws for an invalid name; its result is
        				// discarded and the path is rebuilt below.
        				resolveInside(targetFolder, firstEntry);
            			if(new File(targetFolder, firstEntry).isDirectory())
            			{
            				// Picks the first free numbered name; for example, with "words" and
            				// "words (1)" present it stops at "words (2)".
            				for(int j = 1; ; j ++)
            				{
            					destFolder = firstEntry + " (" + j + ")";
                				if(!new File(targetFolder, destFolder).isDirectory())
                					break;
            				}
            				// got a destFolder that doesn't yet exist
            				destFolder = new File(targetFolder, destFolder).getName();
            				installFile = new File(targetFolder, destFolder);
            			}
            			else
            				installFile = new File(targetFolder, firstEntry);
        			}
        			// Entries under the original top-level folder are moved into the renamed one,
        			// so "words/a.dat" becomes "words (2)/a.dat".
        			if(destFolder != null && currentFolder.startsWith(firstEntry + "/"))
        				currentFolder = destFolder + currentFolder.substring(currentFolder.indexOf("/")); 
        			// Each entry path is checked against targetFolder before anything is created
        			// or written.
        			File extractedEntry = resolveInside(targetFolder, currentFolder);
        			if(entry.isDirectory())
        			{
        				// create folder
        				FileUtils.mkdirsOrThrow(extractedEntry);
        			}
        			else
        			{
            			FileUtils.ensureParentDir(extractedEntry);

        				// extract file
            			BufferedOutputStream install = new BufferedOutputStream(
            					new FileOutputStream(extractedEntry), 32768);
            			
            			// The count and progress advance only after the file has been copied and
            			// closed.
            			Archive.copy(bsbuf, zip, install);
            			install.close();
            			receivedCount ++;
            			incrementCounter.run();
        			}
        		}
        		// The id is read from the installed folder's properties only when the constructor
        		// was given -1; a missing property leaves it at -1, and a non-numeric value throws
        		// into the catch.
        		if(installFile != null && dictionaryId == -1)
        			dictionaryId = Long.parseLong(UpgradeTasks.readProperty(installFile, "id", "-1"));
        	}			
        	catch(Exception ex)
        	{
        		ex.printStackTrace();
        		// Falls back to toString so that an exception without a message still gives a
        		// non-null result and counts as a failure.
        		result = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        	}
        	finally
        	{
        		// The raw stream is closed directly only when the ZipReader was never built;
        		// errors while closing are ignored.
        		if(zip != null)
        			try { zip.close(); } catch(Exception err){}
        		else
        			if(zipStream != null)
        				try { zipStream.close(); } catch(Exception err){}
        	}

        	// An archive with no entries leaves installFile null and counts as a failure.
        	if(result == null && installFile == null)
        		result = "No files received";
        	if(result == null)
        	{
        		// finished, install
        		InstallFinisher finisher = new InstallFinisher(this);
        		// Both callbacks end by running the same InstallFinisher, so progress is hidden
        		// and pageCallback runs whichever one the scheduler calls.
        		activity.scheduler.checkExists(
        				installFile.getAbsolutePath(), 
        				new InstallSuccessWrapper(
        						this, 
        						finisher), 
        				new ExistsHandler(this, finisher));
        	}
        	else
        	{
        		// delete files that could have been written
        		if(installFile != null)
        			FileUtils.deleteRecursively(installFile);
        	}
		}
		else
		{
			// An error set during the open attempt, if there is one, takes the place of the
			// generic message.
			result = DictionaryController.getLastError();
			if(result == null)
				result = "Connection failed";
		}
		activity.hideProgress();
		activity.platform.setBusy(false);
		// Posted on every path; ReportFailure shows nothing when result is null, which happens
		// only after a successful extraction.
		activity.runOnUi(new ReportFailure(this, result));
	}
}
