/*
 * Buffers written bytes in memory and moves them to a file once more than 16384 bytes have reached
 * the in-memory buffer; from then on writes append to that file. openOutput keeps one stream per
 * instance until finish closes it, and finish also performs any spill still due. openInput reads
 * the file once the data has spilled, otherwise a copy of the in-memory bytes. The in-memory
 * buffers live in a static map keyed by absolute path, while the spilled flag belongs to each
 * instance.
 */
package com.miroro.fora;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class SpillableStorage {
	private File dir;
	private File file;
	private String path;
	private String marker;
	private boolean spilled;
	private BufferedOutputStream output;
	
	/**
	 * Shared by all instances, so two instances over the same path write to and read from one
	 * buffer until it spills.
	 */
	private final static HashMap memoryBuffers = new HashMap();
	
	public SpillableStorage(File dir, String name, String marker) {
		this.dir = dir;
		this.file = new File(dir, name);
		this.path = file.getAbsolutePath();
		// Together with the padding loop this keeps the marker exactly one char long: "abc" gives
		// "a" and "" gives " ".
		this.marker = marker.substring(0, Math.min(1, marker.length())); // first letter
		while (this.marker.length() < 1) this.marker += " ";
		this.spilled = false;
		this.output = null;
	}
	
	public String getMarker() {
		return marker;
	}
	
	public InputStream openInput() throws FileNotFoundException {
		if (spilled) return new FileInputStream(file);
		// Bytes still held in an open output stream are not visible here until they are flushed or
		// finish runs.
		return new ByteArrayInputStream(((ByteArrayOutputStream)memoryBuffers.get(path)).toByteArray());
	}
	
	public OutputStream openOutput() throws IOException {
		if (output == null) {
			if (spilled) {
				// append to existing spilled
				output = new BufferedOutputStream(new FileOutputStream(file, true), 32768);
			} else {
				ByteArrayOutputStream stream = (ByteArrayOutputStream) memoryBuffers.get(path);
				if (stream == null) {
					stream = new ByteArrayOutputStream(32768);
					memoryBuffers.put(path, stream);
				}
				// Writes reach the map's buffer only when this 32768-byte buffer flushes, so the
				// spill check below often sees fewer bytes than were written.
				output = new BufferedOutputStream(stream, 32768);
			}
		}
		// A spill closes the stream returned earlier and hands back a new file stream, so callers
		// must use the latest returned stream.
		if (spillToFile()) return openOutput();
		return output;
	}
	
	public boolean isWriting() {
		return output != null;
	}
	
	/**
	 * Closing first flushes every pending byte into the in-memory buffer, so the spill check sees
	 * the full size.
	 */
	public void finish() throws IOException {
		closeStream();
		spillToFile();
	}
	
	private void closeStream() throws IOException {
		if (output != null) {
			output.close();
			output = null;
		}
	}
	
	public void delete() {
		ForaUtils.deleteFile(file);
		memoryBuffers.remove(path);
	}
	
	public void removeDirIfEmpty() {
		if (dir.isDirectory() && dir.list().length == 0) {
			ForaUtils.deleteFile(dir);
		}
	}
	
	private boolean spillToFile() throws IOException {
		if (spilled) return false;
		ByteArrayOutputStream stream = (ByteArrayOutputStream) memoryBuffers.get(path);
		// Nothing moves until the buffer exceeds 16384 bytes: 16384 bytes stay in memory, 16385
		// spill.
		if (stream == null || stream.size() <= 16384) return false;

		closeStream(); // important: flushes data
		FileUtils.ensureParentDir(file);
		FileUtils.copyStreamToFile(new ByteArrayInputStream(stream.toByteArray()), file);
		// Dropping the map entry frees the memory; afterwards openInput and openOutput use the
		// file.
		memoryBuffers.remove(path);
		spilled = true;
		return true;
	}
}
