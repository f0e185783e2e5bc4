package com.miroro.fora.resources;

import org.apache.tools.bzip2.CBZip2InputStream;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

import com.miroro.fora.settings.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class that provides functionality for extracting the archive files specified
 * by the {@code File} objects: ZIP archives (*.zip), TAR archives compressed
 * with GZIP or BZIP2 and single GZIP files (*.gz).
 */
public class ZipFile {

  /**
   * List of supported archive file extensions.
   */
  private static String[] archiveExtensions = { ".zip", ".tar.gz", ".tgz", ".gz",
          ".tar.bz2", ".tar.bzip2", ".tar.tar" };
  
  /**
   * The archive file.
   */
  private File archive;
  
  /**
   * Original name of the file.
   */
  private String name;
  
  /**
   * Constructs an object which is linked to the specified handle to the
   * physical archive file object.
   *
   * @param archive
   *          the actual archive file object
   */
  public ZipFile(final File archive) {
    this.archive = archive;
    // All extension checks in extractTo test this name, ignoring case.
    this.name = archive.getName();
  }

  /**
   * Extracts the archived file's contents to the specified output directory.
   * The subdirectories stored in the archive are created below the output
   * directory.
   *
   * @param outputDir
   *          where to extract the compressed archive file to
   * @return {@code true} if the extraction is successful, {@code false}
   *         otherwise
   * @throws UnsupportedCompressionException
   *           if the file extension is not supported
   */
  public final boolean extractTo(final File outputDir) {
    
    final String outputPath = outputDir.getAbsolutePath();
    
    // I/O failures return false, including an entry that resolves outside outputDir. Files
    // extracted before the failure stay on disk. Only an unsupported extension throws.
    try {
      InputStream in = new FileInputStream(archive);
      
      // Order matters: ".tar.gz" and ".tgz" are tested before ".gz", because every ".tar.gz" name
      // also ends with ".gz".
      if (hasExtension(".zip")) {
        extractZip(in, outputPath);
        return true;
        
      } else if (hasExtension(".tar.gz") || hasExtension(".tgz")) {
        extractTar(new GZIPInputStream(in), outputPath);
        return true;
        
      } else if (hasExtension(".gz")) {
        
        // Drops only the last suffix, so "words.txt.gz" extracts to "words.txt" in outputDir.
        String name = archive.getName();
        int suffix = name.lastIndexOf(".");
        
        if (suffix != -1)
          name = name.substring(0, suffix);
        
        OutputStream out = new FileOutputStream(new File(outputDir, name));
        
        in = new GZIPInputStream(new FileInputStream(archive));
        
        copyStream(in, out);
        
        out.close();
        in.close();
        return true;
        
      } else if (hasExtension(".tar.bz2") || hasExtension(".tar.bzip2")
              || hasExtension(".tar.tar")) {
        
        // Skip the first two bytes of the stream
        in.skip(2);
        // CBZip2InputStream expects the stream to start after the two bzip2 signature bytes, hence
        // the skip above.
        extractTar(new CBZip2InputStream(in), outputPath);
        return true;
      }
      
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    
    throw new UnsupportedCompressionException(name);
    
  }

  /**
   * Each name goes through resolveEntry before anything is written for it. A name leading outside
   * root aborts the walk with IOException.
   */
  private void extractTar(final InputStream in, final String root) throws IOException {
    
    TarInputStream tarIn;
    tarIn = new TarInputStream(in);
    
    TarEntry header = tarIn.getNextEntry();
    
    while (header != null) {
      
      File entry = resolveEntry(root, header.getName());
      
      // Type flag 53 ('5') marks a directory
      boolean isDir = header.getLinkFlag() == 53;
      // Names ending in '/' also count as directories, for entries whose type flag is not '5'.
      isDir |= header.getName().endsWith("/");
      
      if (!isDir) {
        // Create missing parent directories
        if (!entry.getParentFile().exists())
          entry.getParentFile().mkdirs();
        
        FileOutputStream out = new FileOutputStream(entry);
        // TarInputStream returns -1 at the end of the current entry, so this copies exactly one
        // entry's data.
        copyStream(tarIn, out);
        out.close();
        
      } else
        entry.mkdirs();
      
      header = tarIn.getNextEntry();
    }
    
    tarIn.close();
    
  }

  /**
   * Same walk as extractTar. ZipInputStream reads return -1 at the end of each entry, so
   * copyStream writes one entry per file.
   */
  private void extractZip(final InputStream in, final String root)
          throws IOException {
    
    ZipInputStream zipIn;
    zipIn = new ZipInputStream(in);
    
    ZipEntry entry = zipIn.getNextEntry();
    
    while (entry != null) {
      
      File file = resolveEntry(root, entry.getName());
      
      if (!entry.isDirectory()) {
        // Create missing parent directories
        if (!file.getParentFile().exists())
          file.getParentFile().mkdirs();
        
        FileOutputStream out = new FileOutputStream(file);
        copyStream(zipIn, out);
        out.close();
      } else {
        file.mkdirs();
      }
      
      entry = zipIn.getNextEntry();
      
    }
    
    zipIn.close();
    
  }

  /**
   * Resolves the name of an archive entry below the specified root directory.
   *
   * @param root
   *          the directory the archive is extracted to
   * @param name
   *          the name of the entry as stored in the archive
   * @return the file the entry is extracted to
   * @throws IOException
   *           if the entry resolves to a location outside the root directory
   */
  private static File resolveEntry(final String root, final String name)
          throws IOException {
    // The name is appended as a raw string, so ".." parts survive until the canonical paths below.
    File entry = new File(root + File.separatorChar + name);
    String basePath = new File(root).getCanonicalPath();
    String entryPath = entry.getCanonicalPath();
    // Requiring the trailing separator stops a sibling such as "/out2/x" passing as inside root
    // "/out".
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath
            + File.separator;
    // Example: root "/out" and name "../etc/x" give "/etc/x", which is rejected. The root itself
    // is accepted.
    if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix))
      throw new IOException("Archive entry is outside the target directory: "
              + name);
    return entry;
  }

  /**
   * Copies bytes from the {@code InputStream} to an {@code OutputStream}.
   *
   * @param in
   *          the InputStream to read from
   * @param out
   *          the OutputStream to write to
   * @throws IOException
   *           In case of an I/O problem
   */
  private static void copyStream(final InputStream in, final OutputStream out)
          throws IOException {
    // Neither stream is closed here. Callers own both, which lets an archive stream go on to its
    // next entry.
    byte[] b = new byte[32 * 1024];
    int length;
    while ((length = in.read(b, 0, b.length)) != -1)
      out.write(b, 0, length);
  }

  /**
   * Checks whether the name of the file object ends with specified suffix.
   *
   * @param ext
   *          the file extension
   * @return {@code true} if the name of the file ends with specified suffix,
   *         {@code false} otherwise
   */
  private boolean hasExtension(final String ext) {
    return endsWith2(name, ext);
  }

  /**
   * Checks if the specified path denotes an archive file. This check is done by
   * comparing the specified file path with the list of archive extensions.
   * 
   * @param path
   *          the file path to be checked
   * @return {@code true} if the specified path denotes an archive file,
   *         {@code false} otherwise
   */
  public static boolean isArchive(final String path) {
    // Ignores case. A plain ".gz" match counts, so any gzip file qualifies, not only tar archives.
    for (String ext : ZipFile.archiveExtensions)
      if (endsWith2(path, ext))
        return true;
    return false;
  }

  /**
   * Checks, ignoring case, whether the specified text ends with the specified
   * suffix.
   *
   * @param text
   *          the text to be checked
   * @param suffix
   *          the suffix to look for
   * @return {@code true} if the content of the string object ends with
   *         specified text, {@code false} otherwise
   */
  private static boolean endsWith2(final String text, final String suffix) {
    
    // The padding keeps substring from going negative when suffix is longer than text: text "x"
    // with suffix ".tgz" compares "___x" and fails. This works for suffixes up to 16 chars longer
    // than text; the listed extensions are at most 10.
    String composite = "________________" + text;
    String match = composite.substring(composite.length() - suffix.length());
    return match.equalsIgnoreCase(suffix);
    
  }

  // ACTS AS MAIN() FOR TESTS

  public static void main(String[] args) {

    // Extracts every file of a fixed directory into a fixed target and prints DONE or ERROR per
    // file.
    long start = System.currentTimeMillis();

    File dir = new File("F:\\UNILEX\\dicts\\archives");
    File[] list = dir.listFiles();

    for (int m = 0; m < list.length; m++) {
      File zip = list[m];
      System.out.print((m + 1) + ")\t" + zip.getAbsolutePath()
              + "\t");

      ZipFile archive = new ZipFile(zip);

      boolean result = archive
              .extractTo(new File(
                      "C:\\Documents and Settings\\jdoe\\Desktop\\tartest\\untarred"));

      if (result)
        System.out.print("DONE.");
      else
        System.out.print("ERROR.");

      System.out.println();
    }

    SettingsStore.logInfo("Duration:\t"
            + SettingsStore.formatDuration(start, System.currentTimeMillis()));

  }

}
