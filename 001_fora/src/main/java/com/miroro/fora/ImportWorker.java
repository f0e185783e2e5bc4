/*
 * Imports a text or HTML file as paged plain text and, when createDictionary is set, also as an
 * XDXF dictionary with one article per page. It checks the start of the file for HTML tags and
 * extracts the text to a temp file if needed. It then splits the text into Page-N.txt files while
 * counting words and characters, and saves a DocumentStats index. Progress is reported as a
 * percentage, and after each page it checks whether busyId is still busy. Afterwards it runs
 * onDone, opens or deletes the pages, releases both busy ids and, for a fully written dictionary,
 * schedules ScanImportedDictionaryTask.
 */
package com.miroro.fora;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.regex.Pattern;

class ImportWorker implements Runnable {
	/**
	 * Byte length of the input file and the divisor for progress percentages. TextImportTask only
	 * starts a worker when it is nonzero.
	 */
	final long inputSize;
	final long busyId;
	/**
	 * The second id from TextImportTask, which was registered with initProgress. It is only
	 * released at the very end.
	 */
	final long linkedBusyId;
	final TextImportTask importTask;

	ImportWorker(TextImportTask textImportTask, long size, long busy, long busy2) {
		importTask = textImportTask;
		inputSize = size;
		busyId = busy;
		linkedBusyId = busy2;
	}

	/** The words of text: runs of word characters of any script, whatever stands between them. */
	private static int countWords(String text) {
		// (?U) makes \w match letters of any script, so "Hello, мир 42" counts 3.
		return (int) Pattern.compile("(?U)\\w+").matcher(text).results().count();
	}

	@Override
	public void run() {
		boolean docReady = false;
		boolean dictionaryWritten = false;
		File htmlDir = importTask.controller.viewerDirectory(importTask.createDictionary);
		File indexFile = importTask.controller.historyFile(importTask.createDictionary);
		// The page directory is emptied and recreated so pages left from an earlier import cannot
		// mix with the new ones.
		FileUtils.deleteRecursively(htmlDir);
		FileUtils.ensureDirOrFail(htmlDir);
		String dictFileName = DictionaryUtils.uniqueFileName(importTask.controller.scheduler.getPath(), FileUtils.stripExtension(importTask.title), ".xdxf");
		File dictXdxf = new File(importTask.controller.scheduler.getPath(), dictFileName);
		BufferedReader source = null;
		BufferedReader format = null;
		try {
			importTask.controller.updateProgress("Detecting format...", -1);
			format = ForaUtils.createBufferedReader(new FileInputStream(importTask.inputFile), importTask.encoding, 32768);
			StringBuilder head = new StringBuilder();
			String line;
			// Blank lines are appended to head but not counted, so reading stops once 33 non-blank
			// lines have been seen or at end of file. The lines are joined with no separator.
			int totalLines = 0;
			while ((line = format.readLine()) != null) {
				head.append(line);
				if (line.trim().length() != 0) {
					totalLines++;
				}
				if (totalLines > 32) {
					break;
				}
			}
			// Closing early is harmless even though the finally block closes the reader again.
			format.close();
			// HTML input is turned into plain text in a temporary file before paging; the user's file
			// stays as it is.
			boolean html = HtmlPatterns.tagPattern.matcher(head).find();
			File textFile = importTask.inputFile;
			if (html) {
				importTask.controller.updateProgress("Extracting text...", -1);
				String htmlText = FileUtils.readText(importTask.inputFile, importTask.encoding);
				if (htmlText == null) {
					throw new RuntimeException("Can't read html text");
				}
				textFile = File.createTempFile("import", ".txt");
				textFile.deleteOnExit();
				if (!FileUtils.writeText(TextUtils.normalize(htmlText), textFile, importTask.encoding)) {
					throw new RuntimeException("Can't extract text from html");
				}
			}
			importTask.controller.updateProgress("Opening...", -1);
			CountingInputStream dataStream = new CountingInputStream(new FileInputStream(textFile));
			source = ForaUtils.createBufferedReader(dataStream, importTask.encoding, 32768);
			StringBuilder buffer = null;
			int pageIndex = 0;
			// Statistics start from the title itself. For "My Book.txt" that is 3 words, 11
			// characters and 10 non-space characters, so even a text with no pages has nonzero
			// counts.
			int wordCount = countWords(importTask.title);
			int charCount = importTask.title.length();
			int nonSpaceCount = importTask.title.replaceAll("\\s", "").length();
			String textLine;
			// Text is split into pages of at least 2048 characters
			while ((textLine = source.readLine()) != null) {
				String pageText;
				if (buffer == null) {
					buffer = new StringBuilder();
				}
				// Each line is trimmed, and a newline is added unless the buffer already ends in
				// two newlines, so runs of blank lines collapse into one. For "a", "", "", the
				// buffer goes "a\n", "a\n\n", "a\n\n".
				buffer.append(textLine.trim());
				if (buffer.length() <= 1 || !"\n\n".equals(buffer.substring(buffer.length() - 2))) {
					buffer.append("\n");
				}
				// A page closes once the buffer reaches 2048 characters, so one long line can make
				// a page far larger. A page that trims to empty is skipped without using a page
				// number.
				if (buffer.length() >= 2048) {
					pageText = buffer.toString().trim();
					if (pageText.length() != 0) {
						File path = new File(htmlDir, "Page-" + pageIndex++ + ".txt");
						if (!FileUtils.writeText(pageText, path, "UTF-8")) {
							throw new RuntimeException("Can't write page " + (pageIndex - 1));
						}
						wordCount += countWords(pageText);
						// The +1 counts one separator per page. A title of 11 characters and pages
						// of 2100 and 900 characters give 11 + 2101 + 901 = 3013.
						charCount += pageText.length() + 1;
						nonSpaceCount += pageText.replaceAll("\\s", "").length();
					}
					buffer = null;
					// Long arithmetic keeps large files from overflowing, so 1,000,000 bytes read
					// of 4,000,000 reports 25. The count is of bytes the reader has pulled in,
					// which can run ahead of the lines handled.
					importTask.controller.updateProgress(null, (int) (dataStream.getCount() * 100L / inputSize));
					// Once busyId stops being busy, the exception carries "Aborted by User" to the
					// outer catch, which reports it as an import failure. The check runs only once
					// per page.
					if (!importTask.controller.isBusyTask(busyId)) {
						throw new RuntimeException("Aborted by User");
					}
				}
			}
			// Writes whatever follows the last full page, with the same empty-page skip and abort
			// check.
			if (buffer != null) {
				String pageText = buffer.toString().trim();
				if (pageText.length() != 0) {
					File path2 = new File(htmlDir, "Page-" + pageIndex++ + ".txt");
					if (!FileUtils.writeText(pageText, path2, "UTF-8")) {
						throw new RuntimeException("Can't write page " + (pageIndex - 1));
					}
					wordCount += countWords(pageText);
					charCount += pageText.length() + 1;
					nonSpaceCount += pageText.replaceAll("\\s", "").length();
				}
				importTask.controller.updateProgress(null, (int) (dataStream.getCount() * 100L / inputSize));
				if (!importTask.controller.isBusyTask(busyId)) {
					throw new RuntimeException("Aborted by User");
				}
			}
			source.close();
			String status = null;
			importTask.controller.updateProgress(null, (int) (dataStream.getCount() * 100L / inputSize));
			DictionaryFile df = new DictionaryFile();
			// pageIndex is now the number of pages written and is stored as the page total, which
			// the loop below reads back as dl.total.
			DocumentStats dl = new DocumentStats(importTask.title, 0, pageIndex, wordCount, charCount, nonSpaceCount);
			dl.write(df);
			if (!DocumentStats.save(dl, indexFile)) {
				throw new RuntimeException("Can't write index file");
			}
			// A plain import keeps its pages for opening. A dictionary import clears docReady so
			// the cleanup below deletes the pages once the .xdxf holds them.
			docReady = true;
			if (importTask.createDictionary) {
				docReady = false;
				importTask.controller.updateProgress("Creating dictionary...", -1);
				OutputStreamWriter out = null;
				try {
					out = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(dictXdxf)), "UTF-8");
					out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + "<!DOCTYPE xdxf SYSTEM \"http://xdxf.sourceforge.net/xdxf_lousy.dtd\">\n" + "<xdxf lang_from=\"ENG\" lang_to=\"ENG\" format=\"visual\">\n" + "<full_name>" + Localizer.escapeHtml(importTask.title) + "</full_name>\n" + "<description>" + Localizer.escapeHtml("Source: " + importTask.title + "\nCreated: " + ForaUtils.timestamp() + "\n" + dl.getSummary()) + "</description>\n");
					// Article keys are the title without its extension plus " #" and a one-based
					// page number, for example "Book #1".
					String articlePrefix = FileUtils.stripExtension(importTask.title) + " #";
					int pageCount = dl.total;
					for (int x = 0; x < pageCount; x++) {
						String pageContent = FileUtils.readText(new File(htmlDir, "Page-" + x + ".txt"), "UTF-8");
						out.write("<ar><k>");
						out.write(Localizer.escapeHtml(articlePrefix + (x + 1)));
						out.write("</k>\n\n");
						out.write(Localizer.escapeHtml(pageContent));
						out.write("\n\n<center>");
						// The left button targets the previous page, except that page 1 points to
						// itself. With 3 pages, x=0 gives "Book #1" and x=2 gives "Book #2".
						out.write("<button action=\"fora://" + Localizer.escapeHtml(articlePrefix + (x != 0 ? x : x + 1)) + "\">\u00a0\u00a0\u2190\u00a0\u00a0</button>");
						out.write("<button onclick=\"dictMenu(event);\">\u00a0\u00a0" + (x + 1) + "/" + pageCount + "\u00a0\u00a0</button>");
						// The right button targets the next page, except that the last page points
						// to itself. With 3 pages, x=0 gives "Book #2" and x=2 gives "Book #3".
						out.write("<button action=\"fora://" + Localizer.escapeHtml(articlePrefix + (x != pageCount - 1 ? x + 2 : x + 1)) + "\">\u00a0\u00a0\u2192\u00a0\u00a0</button>");
						out.write("</center>");
						out.write("</ar>\n");
						// Math.max only guards the division, since with zero pages the loop body
						// never runs.
						importTask.controller.updateProgress(null, (x + 1) * 100 / Math.max(1, pageCount));
						if (!importTask.controller.isBusyTask(busyId)) {
							throw new RuntimeException("Aborted by User");
						}
					}
					out.write("</xdxf>");
					dictionaryWritten = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					// The error is kept as a message so the finally block can delete the partial
					// .xdxf. It is then rethrown below for the outer catch to report.
					status = ex.getMessage() != null ? ex.getMessage() : ex.toString();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception ex2) {
							ex2.printStackTrace();
						}
					}
					if (status != null) {
						ForaUtils.deleteFile(dictXdxf);
					}
				}
				if (status != null) {
					throw new RuntimeException(status);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			importTask.controller.runOnUi(new ImportFailedNotice(this, ex));
		} finally {
			if (source != null) {
				try {
					source.close();
				} catch (Exception ex3) {
					ex3.printStackTrace();
				}
			}
			if (format != null) {
				try {
					format.close();
				} catch (Exception ex4) {
					ex4.printStackTrace();
				}
			}
		}
		if (importTask.onDone != null) {
			importTask.onDone.run();
		}
		importTask.controller.updateProgress("Cleaning up...", -1);
		// docReady is true only for a plain import that completed. In every other case the viewer
		// directory is removed.
		if (docReady) {
			importTask.controller.showFileOpen();
		} else {
			FileUtils.deleteRecursively(importTask.controller.viewerDirectory(importTask.createDictionary));
		}
		importTask.controller.hideProgress();
		// Both ids from TextImportTask are released whether the import succeeded, failed or was
		// aborted.
		importTask.controller.clearBusyTask(linkedBusyId);
		importTask.controller.clearBusyTask(busyId);
		// Scanning happens only after the closing tag has been written, and it is posted to the UI
		// thread.
		if (importTask.createDictionary && dictionaryWritten) {
			importTask.controller.runOnUi(new ScanImportedDictionaryTask(this, dictXdxf));
		}
	}
}
