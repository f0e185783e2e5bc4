package com.miroro.fora.xdxf;

import common.util.file.names.NameFormatter;

import com.miroro.fora.app.DbWriter;
import com.miroro.fora.app.DbConfig;
import com.miroro.fora.io.DictionaryType;
import com.miroro.fora.io.FdicType;
import com.miroro.fora.resources.Resource;
import com.miroro.fora.settings.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPOutputStream;

/**
 * Codec class for writing dictionaries in XDXF format.
 */
public final class XdxfDictionaryWriter implements DbWriter {

  /**
   * Shared by all instances; output files take its first listed extension.
   */
  private static DictionaryType format = new FdicType();

  private File outputDir;
  private String baseName;
  private String dictType;
  private String dataType;
  private String fromLang;
  private String toLang;
  private String fullName;
  private String description;

  private OutputStreamWriter writer;
  private File outputFile;
  /**
   * Cleared by the first failed step and never set back, which stops later entry writes.
   */
  private boolean ok = true;
  private DbConfig result;

  public XdxfDictionaryWriter(File outputDir, String baseName, String dictType,
          String dataType, String fromLang, String toLang, String fullName,
          String description) {
    this.outputDir = outputDir;
    this.baseName = baseName;
    this.dictType = dictType;
    this.dataType = dataType;
    this.fromLang = fromLang;
    this.toLang = toLang;
    this.fullName = fullName;
    this.description = description;
  }

  /**
   * Writes the XML prolog, the root start element and the dictionary metadata.
   */
  private boolean writeHeader() {

    // A new DbConfig for each header. label records the same UTF-8 encoding the writer uses.
    result = new DbConfig();

    result.parentPath = "No Dir";
    result.folderName = "No File";
    result.label = "UTF-8";

    String extension = format.getExtensions()[0];
    File file = new File(outputDir, baseName + '.' + extension);

    file = NameFormatter.prepareFile(file);
    // Kept after prepareFile, so discard deletes the file actually written.
    outputFile = file;

    try {

      OutputStream output = new FileOutputStream(file, false);
      // Everything written passes through GZIP, header included. The file is only complete once
      // writeFooter closes the writer.
      output = new GZIPOutputStream(output);

      writer = new OutputStreamWriter(output, "UTF-8");

      StringBuilder header = new StringBuilder();

      header.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
              .append(
                      "<!DOCTYPE xdxf SYSTEM \"http://xdxf.sourceforge.net/xdxf_lousy.dtd\">\n");
      header.append("<xdxf lang_from=\"").append(fromLang)
              .append("\" lang_to=\"").append(toLang)
              .append("\" format=\"visual\">\n");

      header.append("<full_name>").append(escapeXml(fullName))
              .append("</full_name>\n");
      header.append("<description>").append(escapeXml(description))
              .append("</description>\n");
      header.append("<dicttype>").append(dictType).append("</dicttype>\n");
      header.append("<dictdatatype>").append(dataType).append("</dictdatatype>\n");

      writer.write(header.toString());

      return true;

    } catch (IOException e) {
      SettingsStore.logStackTrace(e);
      return false;
    }
  }

  /**
   * Writes an article with a single definition.
   */
  private boolean writeEntry(String key, String value) {
    try {
      // key and value go into the markup as given; any escaping is up to the caller.
      writer.write("<ar><k>" + key + "</k>\n" + value + "</ar>\n");
      return true;
    } catch (IOException e) {
      SettingsStore.logStackTrace(e);
      return false;
    }
  }

  /**
   * Writes an article with one definition per line; nothing is written for an
   * empty array.
   */
  private boolean writeEntries(String key, String[] values) {

    // An empty array writes no article and still counts as success.
    if (values.length == 0)
      return true;

    try {
      writer.write("<ar><k>" + key + "</k>\n");

      // Definitions are joined by newlines: key "a" with values {"x", "y"} gives
      // "<ar><k>a</k>\nx\ny</ar>\n".
      if (values.length == 1)
        writer.write(values[0] + "</ar>\n");
      else {
        for (int m = 0; m < values.length - 1; m++)
          writer.write(values[m] + "\n");
        writer.write(values[values.length - 1] + "</ar>\n");
      }
      return true;

    } catch (IOException e) {
      SettingsStore.logStackTrace(e);
      return false;
    }
  }

  /**
   * Closes start elements and releases other resources.
   */
  private boolean writeFooter() {
    try {
      writer.write("\n</xdxf>");
      // Closing the writer also closes the GZIP stream, which writes the gzip trailer. Without it
      // the output is truncated.
      writer.close();

      return true;

    } catch (IOException e) {
      SettingsStore.logStackTrace(e);
      return false;
    }
  }

  /**
   * Records the outcome of a step; stays false once a step has failed.
   */
  private boolean accumulate(boolean value) {
    // A logical AND: results true, false, true leave ok false.
    ok &= value;
    return ok;
  }

  @Override
  public final boolean init() {
    return accumulate(writeHeader());
  }

  @Override
  public final void addEntry(String key, String value) {
    // Skips work after any failure, including a header that never created the writer.
    if (!ok)
      return;
    accumulate(writeEntry(key, value));
  }

  @Override
  public final void addEntry(String key, String[] values) {
    if (!ok)
      return;
    accumulate(writeEntries(key, values));
  }

  @Override
  public final File getBaseDir() {
    return new File(System.getProperty("user.home"));
  }

  @Override
  public final DbConfig getSelected() {
    return result;
  }

  @Override
  public final DbConfig getInfo() {
    // Ends the file. It must follow the last addEntry, because the writer is closed afterwards.
    accumulate(writeFooter());
    return result;
  }

  @Override
  public final void discard() {
    // Closes the writer before deleting, so the file is no longer held open.
    try {
      if (writer != null)
        writer.close();
    } catch (IOException e) {
      SettingsStore.logStackTrace(e);
    }
    if (outputFile != null)
      outputFile.delete();
  }

  /*
   * Normalizes line breaks and escapes every character except letters, '?'
   * and '@' as an XML entity.
   */
  private static String escapeXml(String str) {

    // CRLF is folded before lone CR, so "\r\n" yields one "&#10;" rather than two entities.
    str = str.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
    StringBuffer buffer = new StringBuffer(str.length());

    for (int m = 0; m < str.length(); m++) {

      char c = str.charAt(m);

      if ((c >= '?' && c <= 'Z') || (c >= 'a' && c <= 'z')) // Don't escape
                                                            // letters
        buffer.append(c);
      else
        switch (c) {
          case '"':
            buffer.append("&quot;");
            break;
          case '&':
            buffer.append("&amp;");
            break;
          case '\'':
            buffer.append("&#039;");
            break;
          case '<':
            buffer.append("&lt;");
            break;
          case '>':
            buffer.append("&gt;");
            break;
          case '\\':
            buffer.append("&#092;");
            break;
          default:
            buffer.append("&#").append((int) c).append(";");
        } // End of switch statement
    } // End of for statement

    return buffer.toString();
  }

  /**
   * Compresses the specified file with GZIP into the target directory under
   * the specified name and the dictionary extension.
   *
   * @param from
   *          the file to compress
   * @param toDir
   *          the target directory
   * @param toName
   *          the name of the compressed file without extension
   */
  public static void gzipFileAs(File from, File toDir, String toName) {

    FileInputStream in = null;
    GZIPOutputStream out = null;

    String extension = format.getExtensions()[0];
    File file = new File(toDir, toName + '.' + extension);

    file = NameFormatter.prepareFile(file);

    try {

      in = new FileInputStream(from);
      out = new GZIPOutputStream(new FileOutputStream(file, false));

      byte[] buffer = new byte[2048];
      int read;

      // Errors are logged, not thrown. Both streams are still closed in finally, and out.close
      // writes the gzip trailer.
      while ((read = in.read(buffer, 0, buffer.length)) > 0)
        out.write(buffer, 0, read);

    } catch (Exception e) {
      SettingsStore.logStackTrace(e);
    } finally {
      try {
        if (in != null)
          in.close();
      } catch (IOException e) {
        SettingsStore.logStackTrace(e);
      }
      try {
        if (out != null)
          out.close();
      } catch (IOException e) {
        SettingsStore.logStackTrace(e);
      }
    }
  }

  /**
   * Copies the specified file into the target directory under its base name
   * with the dictionary extension.
   *
   * @param from
   *          the file to copy
   * @param toDir
   *          the target directory
   */
  public static void gzipFile(File from, File toDir) {
    String baseName = NameFormatter.stripExtension(from.getName());

    String extension = format.getExtensions()[0];
    File file = new File(toDir, baseName + '.' + extension);

    // Bytes are copied unchanged; only the target name gets the dictionary extension.
    new Resource(from).copyTo(NameFormatter.prepareFile(file));
  }
}
