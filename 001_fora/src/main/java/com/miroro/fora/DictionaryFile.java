/*
 * Keeps string settings in a Hashtable that can fall back to a chain of default tables, and reads
 * and writes them in the XML properties layout. Lookups go through getProperty, which consults the
 * defaults only when its own table lacks a String value. loadXml fills the table from entry
 * elements, and storeXml writes a header, an optional comment and one entry element per mapping.
 */
package com.miroro.fora;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.InvalidPropertiesFormatException;
import java.util.Map;

public class DictionaryFile extends Hashtable {
  /** Fallback values used when a key is missing. */
  protected DictionaryFile defaults;

  /**
   * A value that is missing or is not a String counts as absent, and the lookup then recurses into
   * the defaults: with an empty own table and defaults {a=1}, getProperty("a") returns "1".
   */
  public String getProperty(String key) {
    Object oval = super.get(key);
    String sval = (oval instanceof String) ? (String) oval : null;
    return ((sval == null) && (defaults != null)) ? defaults.getProperty(key) : sval;
  }

  public String get(String key, String defaultValue) {
    String val = getProperty(key);
    return (val == null) ? defaultValue : val;
  }

  public Object setProperty(String key, String value) {
    return put(key, value);
  }

  public synchronized void loadXml(InputStream in) throws InvalidPropertiesFormatException {
    // This check sits outside the try, so a null stream raises NullPointerException instead of the
    // wrapped format exception.
    if (in == null) throw new NullPointerException("in == null");

    try {
      String key = null;
      MarkupReaderImpl m = new MarkupReaderImpl();
      m.setInput(in, "UTF-8");

      // event types: 1 = end of document, 2 = start tag, 4 = text
      for (int e = m.getEventType(); e != 1; e = m.next()) {
        if (e == 2) {
          // Every start tag clears the key, so text is stored only when it directly follows an
          // entry start tag. Text after a nested tag, or after the enclosing properties tag, is
          // dropped.
          key = null;

          if (m.getName().equalsIgnoreCase("entry")) {
            for (int index = 0; index < m.getAttributeCount(); index++) {
              if (m.getAttributeName(index).equalsIgnoreCase("key")) {
                key = m.getAttributeValue(index);
                break;
              }
            }
          }
        } else if (e == 4 && key != null) {
          // really hacky way to deal with this... mostly
          // works, but could fail in some cases if there
          // are different tags inside entries for some
          // reason.
          put(key, m.getText());
          // Clearing the key stops the end tag that follows from overwriting the value just stored
          // with an empty string.
          key = null;
        } else if (e == 3 && key != null) {
          // An empty entry ends without text and holds the empty string, not the line break after it.
          put(key, "");
          key = null;
        }
      }
    } catch (Exception e) {
      // Any failure, from the parser or elsewhere, is wrapped here. Entries put before the failure
      // stay in the table.
      throw new InvalidPropertiesFormatException(e);
    }
  }

  public void storeXml(OutputStream os, String comment) throws UnsupportedEncodingException {
    storeXml(os, comment, "UTF-8");
  }

  public synchronized void storeXml(OutputStream os, String comment, String encoding)
      throws UnsupportedEncodingException {
    if (os == null) throw new NullPointerException("os == null");

    if (encoding == null) throw new NullPointerException("encoding == null");

    String name = "UTF-8";
    PrintStream pout = new PrintStream(os, false, name);

    // write header
    pout.print("<?xml version=\"1.0\" encoding=\"");
    pout.print(name);
    pout.println("\"?>");

    pout.print("<!DOCTYPE ");
    pout.print("properties");
    pout.print(" SYSTEM \"");
    pout.print("http://java.sun.com/dtd/properties.dtd");
    pout.println("\">");

    pout.println("<properties>");

    // write comment
    if (comment != null) {
      pout.print("<comment>");
      pout.print(escapeXml(comment));
      pout.println("</comment>");
    }

    // write entries
    for (Object o : entrySet()) {
      // Entries are written in Hashtable iteration order. Every key and value must be a String, or
      // the cast throws ClassCastException.
      Map.Entry entry = (Map.Entry) o;
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();
      pout.print("<entry key=\"");
      pout.print(escapeXml(key));
      pout.print("\">");
      pout.print(escapeXml(value));
      pout.println("</entry>");
    }

    // close
    pout.println("</properties>");
    pout.flush();
  }

  private String escapeXml(String text) {
    return Localizer.escapeXml(text);
  }
}
