package com.miroro.fora.tooltip;

/**
 * Public mutable settings read by HtmlEscaper.render. A type other than 0 or 1 renders an empty
 * tooltip.
 */
public final class TooltipTemplate {

  /**
   * Integer value that shows how the content of the tooltip window should be
   * rendered.<br>
   * <br>
   * 0 : Plain Text<br>
   * 1 : HTML Markup<br>
   */
  public int type = 1;

  /**
   * Alternative text that is shown if the lookup does not yield any results.
   */
  public String text = "Not Found.";

  /**
   * HTML-escaped representation of the separator that places between entries of
   * the same dictionary. Default value is <br>.
   */
  public String entrySeparator = "<br>";

  /**
   * HTML-escaped representation of the separator that places between entries of
   * different dictionaries. Default value is <br>.
   */
  public String headerSeparator = "<br>";

}
