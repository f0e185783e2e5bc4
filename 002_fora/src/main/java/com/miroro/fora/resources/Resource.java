package com.miroro.fora.resources;

import com.miroro.fora.settings.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Class that represents a resource, either on the class path or in a file, and
 * methods for reading and copying it.
 */
public class Resource {

  /**
   * Name of the resource that is loaded from the class path.
   */
  private String resourcePath;
  
  /**
   * Reference to the actual file object.
   */
  private File file;

  /**
   * Constructs a resource object by using the specified path in order to load
   * its contents.
   *
   * @param resource
   *          name of the resource file
   */
  public Resource(final String resource) {
    // Only resourcePath is set, so openStream loads through the class path.
    this.resourcePath = resource;
  }

  /**
   * Constructs a resource object and links it to the file that is specified.
   *
   * @param file
   *          handle to the file object that stores data
   */
  public Resource(final File file) {
    // Only file is set; openStream reaches it because resourcePath stays null.
    this.file = file;
  }

  /**
   * Reads the textual resource and returns the decoded content of this resource
   * as a {@code String} object.
   *
   * @param encoding
   *          the string representation of the {@code Charset} object that
   *          defines how the text is decoded
   * @return decoded text retrived from the stored resource, or an empty string
   *         on error
   */
  public final String readText(final String encoding) {
    
    StringBuilder buffer = new StringBuilder();
    // Reads 16,384 chars (2 * 8 * 1024) at a time.
    char[] charbuf = new char[2 * 8 * 1024];
    
    int length;

    // Any failure is logged and yields an empty string, so an empty resource and an error look the
    // same to the caller. This includes a missing resource, whose null stream the reader rejects.
    try {
      InputStreamReader reader = new InputStreamReader(openStream(), encoding);
      
      while ((length = reader.read(charbuf, 0, charbuf.length)) > 0)
        buffer.append(charbuf, 0, length);
      
      reader.close();
    } catch (Exception e) {
      SettingsStore.logStackTrace(e);
      return "";
    }
    
    return buffer.toString();
  }

  /**
   * Copies the resource to the specified file.
   *
   * @param fileCopy
   *          the {@code File} object that represents the copy of the resource
   */
  public final void copyTo(final File fileCopy) {
    
    InputStream in = null;
    FileOutputStream out = null;
    
    try {
      in = openStream();
      if (in == null)
        throw new IOException("Resource not available");
      // Opened only after the source is known to exist, so an unavailable resource never truncates
      // an existing copy. With append false, any earlier content of fileCopy is replaced.
      out = new FileOutputStream(fileCopy, false);
      
      byte[] buffer = new byte[2 * 8 * 1024];
      int length;
      
      boolean completed = false;
      
      while (!completed) {
        length = in.read(buffer, 0, buffer.length);
        
        if (length != -1)
          out.write(buffer, 0, length);
        else
          completed = true;
      }
    }

    catch (IOException ioe) {
      // Errors are logged, not thrown; a read failing mid-way leaves the bytes copied so far in
      // fileCopy.
      SettingsStore.logInfo("ERROR COPYING TO: " + fileCopy);
    } finally {

      // Each close has its own try, so a failure closing out still lets in be closed.
      try {

        if (out != null)
          out.close();

      } catch (Exception e) {
        SettingsStore.logStackTrace(e);
      }

      try {

        if (in != null)
          in.close();

      } catch (Exception e) {
        SettingsStore.logStackTrace(e);
      }

    }
  }

  /**
   * Opens a stream on the class path resource or on the file. Returns
   * {@code null} if the file does not exist or neither is set.
   * 
   * @return the opened stream, or {@code null}
   */
  private InputStream openStream() {
    
    // Class.getResourceAsStream resolves a name without a leading '/' relative to this class's
    // package, and returns null when nothing is found.
    if (resourcePath != null)
      return getClass().getResourceAsStream(resourcePath);
    
    // A file that cannot be opened is logged and reported as null, like a missing class path
    // resource.
    if (file != null) {
      FileInputStream in = null;
      try {
        in = new FileInputStream(file);
      } catch (FileNotFoundException fnfe) {
        SettingsStore.logInfo("FILE NOT FOUND: " + file);
      }
      return in;
    }
    
    SettingsStore.logInfo("UNKNOWN RESOURCE");
    return null;
    
  }

  /**
   * Utility method that reads a file using the specified character encoding.
   *
   * @param file
   *          the {@code File} that will be read
   * @param encoding
   *          the character encoding used to read the file
   * @return the {@code String} representation of the file's contents, or
   *         {@code null} on error
   */

  public static String readFile(final File file, final String encoding) {

    // Unlike readText, errors return null, so callers can tell a failure from an empty file.
    StringBuilder buffer = new StringBuilder();
    char[] charbuf = new char[2 * 8 * 1024];
    int length;

    try {
      InputStreamReader reader = new InputStreamReader(new FileInputStream(
              file), encoding);
      while ((length = reader.read(charbuf, 0, charbuf.length)) > 0)
        buffer.append(charbuf, 0, length);
      reader.close();
    } catch (Exception e) {
      SettingsStore.logStackTrace(e);
      return null;
    }
    
    return buffer.toString();
  }
}
