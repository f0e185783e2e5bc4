package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

	public static String stripExtension(String name) {
		// Only the last dot counts, so "a.tar.gz" becomes "a.tar"; a dot in a folder name would
		// cut the path there too.
		int i = name.lastIndexOf(".");
		if (i != -1)
			name = name.substring(0, i);
		return name;
	}

	public static String getPathName(File f, boolean fullFilename) {
		File parent = f.getParentFile();
		
		// include the parent folder name, if any
		String name = parent == null ? f.getName() : parent.getName()+File.separator+f.getName();
		
		// With fullFilename false the extension is stripped from the joined "parent/name" string.
		return fullFilename ? name: stripExtension(name);
	}

	/**
	 * Make sure a folder tree doesn't have too many files in any folder
	 * 
	 * @param dict
	 *            the file
	 * @return true if this file is "OK", false otherwise
	 */
	public static boolean isSmallEnough(File dict) {
		int MAX_NUM_FILES = 256;

		// does not exist? True, because we have no problem
		if (!dict.exists())
			return true;
		if (dict.isFile())
			return true;

		// Too many files?
		if (dict.isDirectory() && dict.list().length > MAX_NUM_FILES)
			return false;

		// check each sub dir.
		if (dict.isDirectory()) {
			File children[] = dict.listFiles();
			for (int i = 0; i < children.length; i++) {
				if (!isSmallEnough(children[i]))
					return false;
			}
		}
		return true;
	}

	/**
	 * Same as computeSize, but returns -1 for failure instead of throwing.
	 * 
	 * @param dict
	 *            a file or folder
	 * @return the file size, or -1
	 */
	public static long safeSize(File dict) {
		long size;
		try {
			size = computeSize(dict);
		} catch (Exception e) {
			e.printStackTrace();
			size = -1;
		}
		return size;
	}

	/**
	 * Get size of a file/dir/file tree. Throws if a folder has too many files.
	 * 
	 * @param dict
	 *            a file or folder
	 * @return the size in bytes
	 */
	public static long computeSize(File dict) {
		long size = 0;
		if (!dict.exists())
			return size;
		if (dict.isDirectory()) {
			// make sure it's not too big
			if (!isSmallEnough(dict))
				throw new RuntimeException("Too many files");

			File children[] = dict.listFiles();
			if (children == null)
				return 0;
			for (int i = 0; i < children.length; i++) {
				size += computeSize(children[i]);
			}
		} else {
			size = dict.length();
		}
		return size;
	}
	
	public static String formatSize(long size){
		// Sizes are rounded up: 1025 bytes shows as "2 KB", 1 GB plus one byte as "2 GB".
		if (size >= 1073741824) {
			long nbGigs = (long) Math.ceil(size / 1073741824.0);
			return nbGigs + " GB";
		} else if (size >= 1024*1024) {
			long nbMeg = (long) Math.ceil(size / (1024.0 * 1024.0));
			return nbMeg + " MB";
		} else if (size >= 1024) {
			long nbKilo = (long) Math.ceil(size / 1024.0);
			return nbKilo + " KB";
		}else {
			return size + " B";
		}
	}

	public static void deleteRecursively(File dict) {
		if (!dict.exists())
			return;
		if (dict.isFile()) {
			ForaUtils.deleteFile(dict);
			return;
		}
		// listFiles() can be null for an unreadable directory, which throws here.
		for (File child : dict.listFiles()) {
			deleteRecursively(child);
		}
		ForaUtils.deleteFile(dict);

	}

	/**
	 * A file whose name starts with a dot is hidden (UNIX convention)
	 * 
	 * @param f
	 *            a file or dir
	 * @return true if the file/dir is hidden
	 */
	public static boolean isHidden(File f) {
		return f.getName().startsWith(".");
	}

	public static boolean hasExtension(File pronDict, String ext) {
		return (pronDict != null) && pronDict.isFile() && !isHidden(pronDict)
				&& pronDict.getName().toLowerCase(Locale.ENGLISH).endsWith(ext);
	}

	/**
	 * Load a dictionary
	 * 
	 * @param dicFile
	 *            the file to parse
	 * @return a DictionaryFile or null
	 */
	public static DictionaryFile loadDictionary(File dicFile) {
		DictionaryFile dic = null;
		InputStream in = null;
		try {
			dic = new DictionaryFile();
			in = new BufferedInputStream(new FileInputStream(dicFile), 2048);
			dic.loadXml(in);

		} catch (Exception e) {
			e.printStackTrace();
			dic = null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
		return dic;
	}

	/**
	 * Save a dictionary
	 * 
	 * @param dic
	 *            the dictionary
	 * @param outFile
	 *            the destination file
	 * @return true if the operation worked
	 */
	public static boolean saveDictionary(DictionaryFile dic, File outFile,
			String encoding) {
		boolean isOK = true;
		OutputStream out = null;

		// make sure the file exists
		File dirsToo = outFile.getParentFile();
		try {
			if (!dirsToo.isDirectory()) {
				if (!dirsToo.mkdirs())
					throw new RuntimeException("Can't create dir: "
							+ dirsToo.getAbsolutePath());
			}

			// write it out
			out = new BufferedOutputStream(new FileOutputStream(outFile, false),
					2048);
			dic.storeXml(out, encoding);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
			isOK = false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}

		return isOK;
	}

	/**
	 * Just in case the folder doesn't exist.
	 */
	public static boolean ensureDirectory(File folder) {
		return (folder.exists() && folder.isDirectory()) || folder.mkdirs();
	}

	public static FileFilter DIRECTORY_FILTER = new DirectoryFilter();

	public static String readUtf8(File pronDict) {
		return readText(pronDict, "UTF-8");
	}

	public static String readText(File pronDict, String encoding) {
		String content = null;
		Reader r = null;
		try {
			// Sized by byte length, which bounds the char count for these decoders. A single read
			// may return fewer chars than available, and an empty file gives -1 and a failure.
			char[] data = new char[(int) pronDict.length()];
			InputStream in = new FileInputStream(pronDict);
			r = ForaUtils.createReader(in, encoding);
			int nbRead = r.read(data, 0, data.length);
			content = new String(data, 0, nbRead);
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			;
		}
		return content;
	}

	public static boolean writeText(String txt, File pronFile, String encoding) {
		boolean success = false;
		FileOutputStream out = null;
		OutputStreamWriter w = null;
		try {
			out = new FileOutputStream(pronFile, false);
			w = new OutputStreamWriter(out, encoding);
			w.write(txt, 0, txt.length());
			w.flush();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			try {
				// Closing the writer also closes the underlying stream.
				if (w != null)
					w.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return success;
	}

	public static void copyFile(File in, File outFile) {
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		try {
			input = new BufferedInputStream(new FileInputStream(in));
			output = new BufferedOutputStream(
					new FileOutputStream(outFile, false));
			byte[] buffer = new byte[16 * 1024];
			int nbRead = 0;
			// A failure mid-copy leaves a partial destination file; errors are printed, not
			// reported to the caller.
			while (true) {
				nbRead = input.read(buffer, 0, buffer.length);
				if (nbRead == -1)
					break; // end of data
				writeChunk(output, buffer, nbRead);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// no exception!
			try {
				if (output != null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			;
			try {
				if (input != null)
					input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			;
		}
	}

	private static void writeChunk(OutputStream output, byte[] buffer,
			int nbToWrite) throws IOException {
		output.write(buffer, 0, nbToWrite);
	}

	/**
	 * Copy a folder to a destination folder. The source folder can have files
	 * or other subfolders. The folders are copied recursively.
	 * 
	 * @param sourceDir
	 *            the source folder
	 * @param destinationDir
	 *            the destination folder, created if missing
	 */
	public static void copyDirectory(File sourceDir, File destinationDir) {
		if (sourceDir == null || destinationDir == null)
			return;
		ensureDirOrFail(destinationDir);
		File list[] = sourceDir.listFiles();
		if (list == null || list.length == 0)
			return;
		for (File s : list) {
			File d = new File(destinationDir, s.getName());
			if (s.isFile()) {
				copyFile(s, d);
			} else {
				copyDirectory(s, d);
			}
		}
	}

	/**
	 * Make sure a folder exists (can be created, or does exist)
	 * 
	 * @param destinationDir
	 *            the folder
	 */
	public static void ensureDirOrFail(File destinationDir) {
		if (destinationDir == null || destinationDir.isDirectory()) {
			return; // destination is null or already exists
		}
		if (!destinationDir.mkdirs())
			throw new RuntimeException("Can't create dir");
	}

	public static String[] charsetsWithFirst(String charsetName){
		// The requested charset is moved to the front even if it is not an available one.
		ArrayList<String> others = new ArrayList<String>(Charset.availableCharsets().keySet());
		others.remove(charsetName);
		String [] all = others.toArray(new String[others.size()]);
		String [] rtn = new String[all.length + 1];
		rtn[0] = charsetName;
		System.arraycopy(all, 0, rtn, 1, all.length);
		return rtn;
	}

	public static void trimOldestFiles(File folder, int nbLeft) {
		// Deletes the oldest plain file one at a time until at most nbLeft entries remain; folders
		// count toward the total but are never removed, so the loop stops when only folders are
		// left.
		while (folder.list().length > nbLeft) {
			long minDate = Long.MAX_VALUE;
			int toDel = -1;
			File file[] = folder.listFiles();
			for (int i = 0; i < file.length; i++) {
				if (!file[i].isFile())
					continue;
				long ldm = file[i].lastModified();
				if (ldm < minDate) {
					minDate = ldm;
					toDel = i;
				}
			}
			if (toDel == -1)
				break;
			File doomed = file[toDel];
			boolean deleted = doomed.delete();
			// Stops after a failed delete so one undeletable file cannot loop forever.
			if (!deleted) {
				ForaUtils.deleteFile(doomed);
				break;
			}
		}
	}

	public static boolean copyStreamToFile(InputStream dlStream, File outFile) {
		boolean success = false;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(dlStream, 2048);
			out = new BufferedOutputStream(new FileOutputStream(outFile, false),
					2048);
			byte[] buffer = new byte[1024];
			while (true) {
				int nbRead = in.read(buffer, 0, buffer.length);
				if (nbRead == -1)
					break; // no more bytes.
				out.write(buffer, 0, nbRead);
			}
			success = true;

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
			// A partial download is removed so a failed copy leaves no truncated file.
			if (!success)
				ForaUtils.deleteFile(outFile);
		}
		return success;
	}

	public static boolean copyStream(InputStream input, OutputStream output) {
		boolean success = false;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(input, 2048);
			out = new BufferedOutputStream(output, 2048);
			byte[] buffer = new byte[1024];
			while (true) {
				int nbRead = in.read(buffer, 0, buffer.length);
				if (nbRead == -1)
					break; // no more bytes.
				out.write(buffer, 0, nbRead);
			}
			success = true;

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
			try {
				// Closing here also closes the caller's output stream.
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
		return success;
	}

	public static final String[] INDEX_FILES = new String[] {
			"dict.index", // the core index.
			"dict.data.dz", // the dictionary data
			"ext.index", // the extension index
			"ext.data.dz", // the extension data
			"text.index", // the text index
			"text.data.dz", // the text data
			"fdblite.properties" // config file
	};

	public static boolean canCreateFile(File pronFile) {
		boolean canCreate = false;
		FileOutputStream out = null;
		try {
			// Opening in append mode leaves an existing file's contents intact.
			out = new FileOutputStream(pronFile, true);
			canCreate = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			canCreate = false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
		return canCreate;
	}
	
	public static boolean endsWithAny(File dict, String [] suffixes){
		for(String suffix : suffixes){
			if(dict.getName().toLowerCase(Locale.ENGLISH).endsWith(suffix))
				return true;
		}
		return false;
	}

	public static void ensureParentDir(File fntpath){	
		// Throws on a file with no parent directory.
		if(!fntpath.getParentFile().isDirectory()){
			mkdirsOrThrow(fntpath.getParentFile());
		}
	}

	public static void mkdirsOrThrow(File file){
		if(!file.mkdirs()){
			throw new RuntimeException("Can't create dirs: " + file.getAbsolutePath());
		}
	}

	public static void createEmptyFile(File f){
		if(f.isFile()){
			return;	
		}
		ensureParentDir(f);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(fos != null) fos.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * Archive suffixes win over dictionary ones; an unknown name defaults to ".zip".
	 */
	public static String detectArchiveExtension(String fn){
		// Start with archive extensions
		String ext = findSuffix(fn, ARCHIVE_EXTENSIONS);
		if(ext != null) return ext;

		// Next special dictionary extensions
		ext = findSuffix(fn, DICT_EXTENSIONS);
		if(ext != null) return ext;

		// Default
		return ".zip";
	}

	private static String findSuffix(String fn, String[] suffixes){
		// Exact trailing match is tried for all suffixes first, so "x.tar.gz" returns ".tar.gz"
		// before ".gz".
		for(String ext : suffixes){
			if(fn.toLowerCase(Locale.ENGLISH).endsWith(ext.toLowerCase(Locale.ENGLISH)))
				return ext;
		}
		for(String ext : suffixes){
			// Fallback matches the suffix anywhere after the first character, e.g. "x.zip.part"
			// returns ".zip".
			Pattern p = Pattern.compile("^.+?" + Pattern.quote(ext) + ".*?$", Pattern.CASE_INSENSITIVE|Pattern.DOTALL|Pattern.UNICODE_CASE);
			Matcher m = p.matcher(fn);
			if(m.matches()){
				return ext;
			}
		}
		return null;
	}

	/**
	 * Order matters: findSuffix returns the first match in array order.
	 */
	public static String[] ARCHIVE_EXTENSIONS = new String[]{
		".zip", ".tar.bz2", ".tar.bzip2", ".tar.tar", ".tar.gz", ".tgz", ".gz"
	};

	public static String[] DICT_EXTENSIONS = new String[]{
		".xdxf", ".dsl", ".dsl.dz", ".xml", ".xml.bz2", ".txt"
	};
}
