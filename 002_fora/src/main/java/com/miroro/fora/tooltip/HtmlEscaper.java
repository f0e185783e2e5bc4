package com.miroro.fora.tooltip;

import com.miroro.fora.annotation.Dictionary;
import com.miroro.fora.annotation.DictionaryEntry;
import com.miroro.fora.dictformat.DictFormat;
import com.miroro.fora.dictformat.PlainFormat;
import com.miroro.fora.dictformat.StarDictFormat;
import com.miroro.fora.browser.ValueCodec;
import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.util.TextUtil;

/**
 * Class that represents auxiliary utility methods that format and render the
 * content of the FORA dictionaries on the tooltip window.
 */
public final class HtmlEscaper {
  
  private AppSettings settings;
  private String backgroundColor;
  
  private String html;
  
  private Dictionary query;
  private TooltipTemplate template;
  
  public HtmlEscaper(final AppSettings settings) {
    this.settings = settings;
  }

  /**
   * Renders the matched items in the specified {@code query} object on screen
   * from the amount of HTML code that template identifies and embeds the
   * specified {@code word} into this code at certain locations, if necessary.
   * 
   * @param query
   *          a lookup result that describes the same match from different
   *          dictionaries
   * @param template
   *          a tooltip template object that defines format output
   * @param word
   *          the word to be embedded into the specified template
   * @return the HTML code that includes the matched word depending on the
   *         content of the specified template
   */
  public final String render(final Dictionary query, final TooltipTemplate template,
          final String word) {
    
    // These fields are overwritten on every call and read by renderEntries, so one instance
    // renders one tooltip at a time.
    this.query = query;
    this.template = template;
    
    // Read on each call, so a changed tooltip colour applies to the next render.
    this.backgroundColor = ValueCodec.colorToHex(settings.getColor("TooltipBackgroundColor"));
    this.html = "";
    
    // Any type other than 0 or 1 logs an error and returns an empty string.
    switch (template.type) {
    
      case 0: // plain text
        
        if (query.found) {
          
          for (DictionaryEntry entry : this.query.matches) {
            
            // Entries with rank -1 are skipped; otherwise rank indexes the candidate that matched.
            if (entry.rank != -1) {
              
              String definition = entry.source.getFormat().toPlainText(entry.definitions,
                      entry.source.getIndex());
              html += String.format("%s (from %s):%s%s", entry.request.candidates[entry.rank],
                      entry.source.toString(), template.headerSeparator,
                      definition);
              
              html += template.entrySeparator;
            }
          }
          
          // Removes the separator left after the last entry.
          html = TextUtil.stripTrailing(html, template.entrySeparator);
          
        } else
          html = "'" + query.query + "' " + template.text;
        
        break;
      
      case 1: // HTML markup
        
        if (query.found)
          renderEntries(word);
        else {
          html = "<b><u>" + TextUtil.formatTitle(query.query) + ":</u></b>"
                  + template.headerSeparator
                  + "<font color=\"red\"><b>" + template.text
                  + "</b></font>";
        }
        break;
      
      default:
        System.err.println("Unknown Tooltip Content Type.");
    }
    return html; // render result
    
  }

  /**
   * Embeds the dictionary entries inside container DIV elements and renders it
   * on the screen.
   *
   * @param word
   *          the word which is searched
   */
  private void renderEntries(final String word) {
    
    for (int i = 0; i < query.matches.length; i++) {
      
      DictionaryEntry entry = query.matches[i];
      
      if (entry.rank != -1) {
        
        DictFormat dictFormat = entry.source.getFormat();
        
        boolean isPlain = dictFormat instanceof PlainFormat;

        // StarDict entries count as plain unless formatCode is 120. Only plain entries get the
        // green title line with the matched candidate.
        isPlain |= dictFormat instanceof StarDictFormat
                ? ((StarDictFormat) dictFormat).formatCode != 120
                : false;
        
        String title = isPlain
                ? "<font color=\"green\"><b>" + entry.request.candidates[entry.rank] + "</b></font><br>"
                : "";
        
        String definition = entry.source.getFormat()
                .toHtml(entry.definitions, entry.source.getIndex());
        
        int value = entry.getExactness();
        String tip = "Exactness the match of this word: " + value + " out of 5";
        
        // The id uses the index into matches, so skipped entries leave gaps, e.g. DICT0 then
        // DICT2.
        html += String.format(
                "<div id=\"DICT" + i + "\""
                .concat(" style=\"background-color:%s\">")
                .concat("%s%s<div title=\"%s\" style=\"color:silver;text-align:right\"><b>[%s]</b></div></div>"),
                backgroundColor, title, definition, entry.source.getInfo().describe() + "\n" + tip,
                escapeHtml(entry.source.toString()));
        
        html += template.entrySeparator;
      }
    }
    html = TextUtil.stripTrailing(html, template.entrySeparator);
    // Added after the trailing separator is stripped, so the end marker follows the last entry
    // directly.
    html += "<div id=\"LISTEND\" alt=\"" + word + "\"></div>"; // Signal EOS
  }

  /*
   * Escapes every character except letters, '?' and '@' as an HTML entity;
   * new lines become line break tags.
   */
  public final static String escapeHtml(final String i) {
    
    // The range '?'..'Z' covers '?', '@' and A-Z. Digits, spaces and non-ASCII letters become
    // numeric entities: "a 1" becomes "a&#32;&#49;".
    StringBuffer word = new StringBuffer(i.length());
    
    for (int m = 0; m < i.length(); m++) {
      
      char c = i.charAt(m);
      
      if ((c >= '?' && c <= 'Z') || (c >= 'a' && c <= 'z')) // Don't escape
                                                            // letters
        word.append(c);
      else if (c == '\n') // New lines are converted into line break tags.
        word.append("<br>");
      else
        switch (c) {
          case '"':
            word.append("&quot;");
            break;
          case '&':
            word.append("&amp;");
            break;
          case '\'':
            word.append("&#039;");
            break;
          case '<':
            word.append("&lt;");
            break;
          case '>':
            word.append("&gt;");
            break;
          case '\\':
            word.append("&#092;");
            break;
          default:
            word.append("&#").append((int) c).append(";");
        } // End of switch statement
    } // End of for statement
    
    return word.toString();
  }

}
