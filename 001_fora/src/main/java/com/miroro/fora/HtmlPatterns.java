/*
 * Shared precompiled regular expressions for scanning HTML text; every one is case-insensitive and
 * uses DOTALL, so a match can span line breaks.
 */
package com.miroro.fora;

import java.util.regex.Pattern;

public class HtmlPatterns {

    /**
     * Group 1 is the onclick value, group 2 the href and group 3 the link text; the onclick
     * attribute must come before href, or the tag does not match.
     */
    public static final Pattern linkPattern = Pattern.compile("<a[^>]*?onclick=\"(.*?)\"[^>]*?href=\"(.*?)\"[^>]*?>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    /**
     * Matches named, decimal and hex entities, such as &amp;, &#65; and &#x41;.
     */
    public static final Pattern entityPattern = Pattern.compile("(&[a-z]+?;)|(&#[0-9]+?;)|(&#x[0-9a-f]+?;)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    public static final Pattern tagPattern = Pattern.compile("</?[a-z][a-z0-9]*[^<>]*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    /**
     * Anchored at both ends, so the whole string has to be the URL; group 2 holds everything after
     * the colon and two slashes.
     */
    public static final Pattern urlPattern = Pattern.compile("^(http|ftp|file)[s]?://(.+?)$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    public static final Pattern displayNonePattern = Pattern.compile("display\\s*?:\\s*?none", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    public static final Pattern multimediaPattern = Pattern.compile("<multimedia[^>]*?>(.*?)</multimedia>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
}
