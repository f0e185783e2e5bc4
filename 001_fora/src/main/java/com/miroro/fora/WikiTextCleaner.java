/*
 * Converts one entry's wiki markup into a small HTML fragment. render first strips references and
 * rewrites preserved tags and a fixed list of templates through MatchFormatter and TextTransformer
 * objects. It then uses Span to cut tables, templates, comments and file, category or language
 * links, turns list, definition and indent prefixes into HTML, and converts internal and external
 * links. Last, it tidies headings, spacing, blank lines and apostrophe markup. The named patterns
 * are compiled once in the static block and shared, and the link formatters read nonWordPattern,
 * wordPattern and namespaces from here. Each pass works on the previous pass's output, so
 * reordering the steps changes which markup later patterns still see.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WikiTextCleaner {

    private static final Pattern refTagPattern;
    private static final Pattern emptyRefPattern;
    private static final Pattern unicodePattern;
    private static final Pattern langPattern;
    private static final Pattern centerPattern;
    private static final Pattern smallCapsPattern;
    private static final Pattern emptyPattern;
    private static final Pattern abbrPattern;
    private static final Pattern fontStylePattern;
    private static final Pattern commentPattern;
    private static final Pattern spanPattern;
    private static final Pattern tagPattern;
    private static final Pattern respellPattern;
    private static final Pattern mathPattern;
    private static final Pattern nihongoPattern;
    private static final Pattern headerPattern;
    private static final Pattern linkPattern;
    private static final Pattern trailingSpacePattern;
    private static final Pattern multiSpacePattern;
    private static final Pattern leadingSpacePattern;
    private static final Pattern dividerPattern;
    private static final Pattern listPattern;
    private static final Pattern tablePattern;
    private static final Pattern templatePattern;
    private static final Pattern wikiLinkPattern;
    private static final Pattern externalLinkPattern;
    private static final Pattern boldPattern;
    private static final Pattern emptyLinePattern;
    private static final Pattern blankLinePattern;
    private static final Pattern signaturePattern;
    private static final Pattern newlinePattern;
    /**
     * Shared with the link formatters: nonWordPattern matches one of [, ], {, }, |, < or >, and
     * wordPattern matches text containing none of them.
     */
    static final Pattern nonWordPattern;
    static final Pattern wordPattern;
    private static final Pattern whitespacePattern;
    /**
     * Matches a whole line that starts, after optional whitespace, with '#redirect' in any letter
     * case.
     */
    public static final Pattern anchorPattern;
    /**
     * Matches a line holding only a double-underscore word of capitals, such as '__TOC__', with
     * optional surrounding whitespace.
     */
    public static final Pattern tokenPattern;
    /**
     * Tags whose bodies render keeps, passing each body through TextDecoder, while the surrounding
     * tags themselves are dropped.
     */
    private static final String[] preservedTags;
    /**
     * Pairs of a template name and an HTML entity. render turns each '{{name}}' into its entity,
     * so '{{!}}' becomes '&#124;'.
     */
    private static final String[][] replacements;
    /**
     * Lowercase prefixes that the link formatters hide from link text. They are compared with the
     * lowercased namespace group.
     */
    static HashSet namespaces;


    static {
        refTagPattern = Pattern.compile("<ref[^>]*?/>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
        emptyRefPattern = Pattern.compile("<references[^>]*?/>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
        // Template patterns use DOTALL so a template may span lines. '[^{}]+?' limits each match
        // to a template with no braces inside it.
        unicodePattern = Pattern.compile("\\{\\{unicode[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        langPattern = Pattern.compile("\\{\\{lang[-\\|]([a-z\\-]+?)[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        centerPattern = Pattern.compile("\\{\\{center[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        smallCapsPattern = Pattern.compile("\\{\\{smallcaps[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        emptyPattern = Pattern.compile("\\{\\{pad[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        abbrPattern = Pattern.compile("\\{\\{(abbr|abbrlink)[\\s]*\\|([^{}]+?)[\\s]*\\|([^{}]+?)[\\s]*\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        fontStylePattern = Pattern.compile("\\{\\{(small|big|huge|bold|italic|underline|invisible|sub|sup)[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        commentPattern = Pattern.compile("\\{\\{(nowrap|nobr|nobreak|noitalic)[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        spanPattern = Pattern.compile("<span[^>]*>(.*?)</span>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        tagPattern = Pattern.compile("\\{\\{IPAc-[a-z]+[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        respellPattern = Pattern.compile("\\{\\{respell[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        mathPattern = Pattern.compile("\\{\\{math[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        nihongoPattern = Pattern.compile("\\{\\{nihongo[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        headerPattern = Pattern.compile("\\{\\{(?:birth|death|start|end)[\\s]+date(?:[\\s]+and[\\s]+age)?[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        // Matches '[[...]]' whose text, before a colon, is file, image, category, media or a two-
        // or three-letter prefix with an optional hyphenated suffix. render passes it to
        // Span.filterByPattern to pick which '[[...]]' spans get cut.
        linkPattern = Pattern.compile("\\[\\[[\\s]*(?:file|image|category|media|[a-z]{2,3}(?:-[a-z]+)?)[\\s]*:.*\\]\\]", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        trailingSpacePattern = Pattern.compile("[ \\t]+$", Pattern.MULTILINE);
        // The lookbehind keeps the first space of a run and removes the rest, so 'a   b' becomes
        // 'a b'.
        multiSpacePattern = Pattern.compile("(?<= ) +");
        leadingSpacePattern = Pattern.compile("^[ \\t]+", Pattern.MULTILINE);
        // Without the MULTILINE flag, '^' and '$' anchor to the whole input, so this matches only
        // a string that is exactly four dashes, as when collapseBlankLines tests a single line.
        dividerPattern = Pattern.compile("^----$");
        // These are the four internal-link forms, tried by render in this order: namespace with
        // label, target with label, namespace without label, then any other '[[...]]' with letters
        // glued on either side, as in 'the [[cat]]s'.
        listPattern = Pattern.compile("\\[\\[([^\\[\\]\\|:]+):([^\\[\\]\\|]+)\\|([^\\[\\]]*)\\]\\]");
        tablePattern = Pattern.compile("\\[\\[([^\\[\\]\\|]+)\\|([^\\[\\]]*)\\]\\]");
        templatePattern = Pattern.compile("\\[\\[([^\\[\\]\\|:]+):([^\\[\\]\\|]+)\\]\\]");
        wikiLinkPattern = Pattern.compile("([^\\s\\p{Punct}]*)\\[\\[([^\\[\\]]+?)\\]\\]([^\\s\\p{Punct}]*)");
        // Matches '[url text]' for http, https or ftp, with group 1 as the URL and group 2 as the
        // text.
        externalLinkPattern = Pattern.compile("\\[((?:https?|ftp)://[^\\s\\]]+)[\\s]+([^\\]]+)\\]");
        boldPattern = Pattern.compile("\\[((?:https?|ftp)://[^\\s\\]]+)\\]");
        // Matches a run of three to five apostrophes, then text, then the same run again through
        // the backreference, as in bold wiki markup.
        emptyLinePattern = Pattern.compile("('{3,5})(.+?)\\1");
        // Matches a whole line like '== Heading ==', with equal runs of '=' on both ends. Group 2
        // is the heading text without its surrounding whitespace.
        blankLinePattern = Pattern.compile("^(=+)[\\s]*(.+?)[\\s]*\\1[\\s]*$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
        signaturePattern = Pattern.compile("~~~~");
        // Matches CRLF or a lone CR.
        newlinePattern = Pattern.compile("\\r\\n?");
        nonWordPattern = Pattern.compile("[\\[\\]{}|<>]", Pattern.DOTALL);
        wordPattern = Pattern.compile("[^\\[\\]{}|<>]*", Pattern.DOTALL);
        // Matches any leftover run of two or more apostrophes.
        whitespacePattern = Pattern.compile("'{2,}");
        anchorPattern = Pattern.compile("(?i)[\\s]*#redirect.*");
        tokenPattern = Pattern.compile("[\\s]*__[A-Z]+__[\\s]*");
        WikiTextCleaner.namespaces = new HashSet(16);
        preservedTags = new String[]{"nowiki", "math", "syntaxhighlight"};
        replacements = new String[][]{{"!", "&#124;"}, {"!!", "&#124;&#124;"}, {"(!", "&#123;&#124;"}, {"!)", "&#124;&#125;"}, {"!-", "&#124;&#45;"}, {"-!", "&#45;&#124;"}, {"!-!", "&#124;&#45;&#124;"}, {":!:", "&#58;"}, {"\"", "&#34;"}, {"'", "&#39;"}, {"''", "&Prime;"}, {"=", "&#61;"}};
        WikiTextCleaner.namespaces.add("w");
        WikiTextCleaner.namespaces.add("wp");
        WikiTextCleaner.namespaces.add("wikipedia");
        WikiTextCleaner.namespaces.add("wikt");
        WikiTextCleaner.namespaces.add("wiktionary");
        WikiTextCleaner.namespaces.add("help");
        WikiTextCleaner.namespaces.add("mw");
        WikiTextCleaner.namespaces.add("mw:help");
    }

    /**
     * Splits s at its first CRLF into a title and a body and renders them with nullIfEmpty false.
     * s must contain a CRLF: without one, indexOf gives -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String renderSection(final String s) {
        final int n = s.indexOf("\r\n");
        return render(s.substring(0, n), s.substring(n + "\r\n".length()), false);
    }

    /**
     * Returns the title in green bold, then '<br>', then the cleaned body with newlines turned
     * into '<br>'. When isBlankText accepts the cleaned body, it returns null if nullIfEmpty is
     * set and otherwise a localized 'No Content Found.' message in red.
     */
    public static String render(final String title, final String text, final boolean nullIfEmpty) {
        // Self-closing '<ref .../>' tags are removed first, because the paired-tag pattern would
        // also accept them as an opening tag. Paired ref elements are then deleted whole, since a
        // null transformer appends nothing.
        String body = replaceTagContent(WikiTextCleaner.refTagPattern.matcher(text).replaceAll(""), "ref", null);
        body = WikiTextCleaner.emptyRefPattern.matcher(body).replaceAll("");
        // Preserved tags are handled before any template pass, so their bodies are not rewritten
        // as templates.
        for (final String tag : WikiTextCleaner.preservedTags) {
            body = replaceTagContent(body, tag, new TextDecoder());
        }
        // Each template pass rewrites only templates with no braces inside. A template that still
        // wraps another is left for the '{{' to '}}' span removal below.
        body = replaceWithFormatter(body, WikiTextCleaner.unicodePattern, new PassThroughFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.langPattern, new LangFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.centerPattern, new CenterFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.smallCapsPattern, new SmallCapsFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.emptyPattern, new EmptyPatternFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.abbrPattern, new AbbrFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.fontStylePattern, new FontStyleFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.commentPattern, new CommentFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.spanPattern, new FirstGroupExtractor());
        body = replaceWithFormatter(body, WikiTextCleaner.tagPattern, new ParenthesisFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.respellPattern, new PipeToHyphenFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.mathPattern, new DecodedGroupFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.nihongoPattern, new NihongoFormatter());
        body = replaceWithFormatter(body, WikiTextCleaner.headerPattern, new DashSeparatedFormatter());
        // 'Pattern.quote' and 'quoteReplacement' keep characters such as '(', '|' and '$' in the
        // pairs from acting as regex or replacement syntax.
        for (final String[] replacement : WikiTextCleaner.replacements) {
            body = Pattern.compile("\\{\\{" + Pattern.quote(replacement[0]) + "\\}\\}").matcher(body).replaceAll(Matcher.quoteReplacement(replacement[1]));
        }
        // Collects the regions to cut in one list: tables, templates and timelines, HTML comments,
        // and the '[[...]]' spans that linkPattern accepts. Merging them lets sortSpans and
        // removeNested see every kind together before removeSpans runs.
        final ArrayList list = new ArrayList(32);
        list.addAll(Span.findSpans(body, new String[][]{{"{|", "|}"}, {"{|", "{{end}}"}, {"{{", "}}"}, {"<timeline>", "</timeline>"}}));
        list.addAll(Span.findSpans(body, new String[][]{{"<!--", "-->"}}));
        list.addAll(Span.filterByPattern(body, Span.findSpans(body, new String[][]{{"[[", "]]"}}), WikiTextCleaner.linkPattern));
        Span.sortSpans(list);
        Span.removeNested(list);
        // removeDividers drops '__WORD__' lines and '#redirect' lines.
        String result = removeDividers(Span.removeSpans(body, list));
        // For list lines, a leading run of '*', '#' and ':' starting with '*' or '#' becomes one
        // four-nbsp indent per character and then a bullet. For example, '*# item' becomes eight
        // nbsp entities, '&bull; ' and ' item'.
        result = prefixLines(result, "*#".toCharArray(), "*#:".toCharArray(), false, "&nbsp;&nbsp;&nbsp;&nbsp;", new BulletPrefixer());
        // For definition lines, each leading ';' is removed because the prefix is empty, and the
        // rest is bolded, so '; Term' becomes '<b> Term</b>'.
        result = prefixLines(result, ";".toCharArray(), null, false, "", new TextWrapper());
        // For indent lines, each leading ':' becomes four nbsp entities and the text is unchanged.
        // ':' characters inside '*' or '#' runs were already consumed by the list pass.
        result = prefixLines(result, ":".toCharArray(), null, false, "&nbsp;&nbsp;&nbsp;&nbsp;", null);
        // Link passes run after the span cut, so file and category links never become anchors.
        // They go from labeled and namespaced forms to the general form.
        result = replaceWithFormatter(result, WikiTextCleaner.listPattern, new NamespaceLinkFormatter());
        result = replaceWithFormatter(result, WikiTextCleaner.tablePattern, new SimpleLinkFormatter());
        result = replaceWithFormatter(result, WikiTextCleaner.templatePattern, new BareLinkFormatter());
        result = replaceWithFormatter(result, WikiTextCleaner.wikiLinkPattern, new PrefixedLinkFormatter());
        // External links with text are converted first, then bare bracketed URLs.
        result = replaceWithFormatter(result, WikiTextCleaner.externalLinkPattern, new ExternalLinkFormatter());
        result = replaceWithFormatter(result, WikiTextCleaner.boldPattern, new UrlLinkFormatter());
        result = WikiTextCleaner.signaturePattern.matcher(result).replaceAll("");
        result = collapseBlankLines(result);
        // stripNoise must run while headings are still '== x ==' lines, since it finds them with
        // blankLinePattern. The next pass then turns each remaining heading into bold text.
        result = stripNoise(result);
        result = replaceWithFormatter(result, WikiTextCleaner.blankLinePattern, new HeadingFormatter());
        // Only spaces and tabs are trimmed, so the '&nbsp;' indent entities from the prefix passes
        // survive.
        result = WikiTextCleaner.trailingSpacePattern.matcher(result).replaceAll("");
        result = WikiTextCleaner.multiSpacePattern.matcher(result).replaceAll("");
        result = WikiTextCleaner.leadingSpacePattern.matcher(result).replaceAll("");
        result = WikiTextCleaner.dividerPattern.matcher(result).replaceAll("");
        // Runs of three to five apostrophes become bold text. The apostrophe pass after newline
        // normalization then deletes any remaining run of two or more apostrophes, such as italic
        // markers.
        result = replaceWithFormatter(result, WikiTextCleaner.emptyLinePattern, new SecondGroupFormatter());
        // Any CR left in the text becomes LF, so the final '<br>' replacement sees a single
        // newline form.
        result = WikiTextCleaner.newlinePattern.matcher(result).replaceAll("\n");
        result = WikiTextCleaner.whitespacePattern.matcher(result).replaceAll("");
        final boolean blankText = isBlankText(result);
        if (blankText && nullIfEmpty) {
            return null;
        }
        if (blankText) {
            result = "<span style=\"color:red;\">" + Localizer.localize("No Content Found.") + "</span>";
        }
        // trim drops leading and trailing newlines, so the body neither starts nor ends with
        // '<br>'.
        return "<span style=\"color:green;\"><b>" + title + "</b></span><br>" + result.trim().replaceAll("\n", "<br>");
    }

    /**
     * Rebuilds s, replacing each non-overlapping match with formatter.format(groups). groups[0] is
     * the whole match and groups[i] is capture i, which is null when that group did not take part.
     * A null formatter deletes matches. Unlike Matcher.replaceAll, the output is appended
     * literally, so '$' or '\' in it needs no escaping.
     */
    public static String replaceWithFormatter(final String s, final Pattern pattern, final MatchFormatter formatter) {
        final Matcher matcher = pattern.matcher(s);
        final StringBuilder sb = new StringBuilder(s.length() * 2);
        int end = 0;
        while (matcher.find()) {
            sb.append(s.substring(end, matcher.start()));
            if (formatter != null) {
                final String[] groups = new String[matcher.groupCount() + 1];
                for (int i = 0; i < groups.length; ++i) {
                    groups[i] = matcher.group(i);
                }
                sb.append(formatter.format(groups));
            }
            end = matcher.end();
        }
        sb.append(s.substring(end));
        return sb.toString();
    }

    /**
     * Replaces each '<tag ...>body</tag>' element, matched in any case and across lines, with
     * transformer.decode(body), or with nothing when transformer is null. The lazy body stops at
     * the first closing tag, so nested tags of the same name end early. tag is placed into the
     * regex unquoted, so it must not hold regex syntax.
     */
    public static String replaceTagContent(final String s, final String tag, final TextTransformer transformer) {
        final Matcher matcher = Pattern.compile("<" + tag + "(?:[\\s][^>]*)?>(.*?)</" + tag + "[\\s]*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE).matcher(s);
        final StringBuilder sb = new StringBuilder(s.length() * 2);
        int end = 0;
        while (matcher.find()) {
            sb.append(s.substring(end, matcher.start()));
            if (transformer != null) {
                sb.append(transformer.decode(matcher.group(1)));
            }
            end = matcher.end();
        }
        sb.append(s.substring(end));
        return sb.toString();
    }

    // Replaces each leading run of marker characters with one prefix per character and transforms the rest of the line.
    public static String prefixLines(final String s, final char[] markers, final char[] runChars, final boolean requireSpace, final String prefix, final TextTransformer transformer) {
        final String[] splitLines = splitLines(s);
        final ArrayList<String> list = new ArrayList<String>(splitLines.length);
        for (final String line : splitLines) {
            // Blank lines are kept unchanged, which also keeps the charAt(0) check below in range.
            if (line.trim().length() != 0) {
                String result = line;
                // Only the first character picks a marker, and the loop stops at the first marker
                // whose run is accepted.
                for (final char c : markers) {
                    if (line.charAt(0) == c) {
                        int n;
                        // n counts the leading run: any of runChars when given, otherwise only
                        // repeats of the matched marker. Trailing whitespace is outside the bound,
                        // so '::a' gives n = 2.
                        for (n = 0; n < line.trim().length() && ((runChars != null) ? containsChar(runChars, line.charAt(n)) : (line.charAt(n) == c)); ++n) {
                        }
                        // With requireSpace, the run must be followed by a space, so '*bold*'
                        // stays as it is. Every call in render passes false.
                        if (!requireSpace || (n < line.trim().length() && line.charAt(n) == ' ')) {
                            final StringBuilder sb = new StringBuilder(line.length());
                            for (int j = 0; j < n; ++j) {
                                sb.append(prefix);
                            }
                            final String substring = line.substring(n);
                            if (transformer != null) {
                                sb.append(transformer.decode(substring));
                            }
                            else {
                                sb.append(substring);
                            }
                            result = sb.toString();
                            break;
                        }
                    }
                }
                list.add(result);
            }
            else {
                list.add(line);
            }
        }
        return joinLines(list);
    }

    /**
     * Removes empty sections. A heading line followed only by blank or punctuation-only lines up
     * to the next heading, or to the end, is dropped together with those lines, and a blank line
     * right after any heading is always dropped. For example, '== A ==', '', '== B ==', 'text'
     * leaves '== B ==', 'text'.
     */
    public static String stripNoise(final String s) {
        final String[] splitLines = splitLines(s);
        final ArrayList<String> list = new ArrayList<String>(splitLines.length);
        final boolean[] keep = new boolean[splitLines.length];
        for (int i = 0; i < keep.length; ++i) {
            keep[i] = true;
        }
        final boolean[] matched = new boolean[splitLines.length];
        for (int j = 0; j < matched.length; ++j) {
            matched[j] = WikiTextCleaner.blankLinePattern.matcher(splitLines[j]).matches();
            if (matched[j]) {
                final int n = j + 1;
                if (n < splitLines.length && splitLines[n].trim().length() == 0) {
                    keep[n] = false;
                }
            }
        }
        // Drop a matched line together with the following lines when none of them has letters or digits
        for (int k = 0; k < splitLines.length; ++k) {
            if (matched[k]) {
                boolean hasContent = false;
                int next;
                // hasContent holds the result for the last line checked. A heading on the final
                // line has no following lines, so hasContent stays false and the heading is
                // dropped.
                for (next = k + 1; next < splitLines.length && !matched[next]; ++next) {
                    hasContent = !isPunctuationOnly(splitLines[next]);
                    if (hasContent) {
                        break;
                    }
                }
                if (!hasContent) {
                    for (int l = k; l < next; ++l) {
                        keep[l] = false;
                    }
                    // Jumps to just before the next heading, so the loop's ++k lands on that
                    // heading.
                    k = next - 1;
                }
            }
        }
        for (int i = 0; i < splitLines.length; ++i) {
            if (keep[i]) {
                list.add(splitLines[i]);
            }
        }
        return joinLines(list);
    }

    /**
     * Keeps, in order, every line that neither tokenPattern nor anchorPattern matches in full.
     */
    public static String removeDividers(final String s) {
        final String[] splitLines = splitLines(s);
        final ArrayList<String> list = new ArrayList<String>(splitLines.length);
        for (final String line : splitLines) {
            if (!WikiTextCleaner.tokenPattern.matcher(line).matches() && !WikiTextCleaner.anchorPattern.matcher(line).matches()) {
                list.add(line);
            }
        }
        return joinLines(list);
    }

    /**
     * Keeps at most one blank or whitespace-only line in a row. It drops non-blank lines that
     * isBlankText accepts, unless the line is exactly '----'.
     */
    public static String collapseBlankLines(final String s) {
        final String[] splitLines = splitLines(s);
        final ArrayList<String> list = new ArrayList<String>(splitLines.length);
        boolean previousBlank = false;
        for (final String line : splitLines) {
            if (line.trim().length() == 0) {
                if (previousBlank) {
                    continue;
                }
                list.add(line);
                previousBlank = true;
            }
            else {
                previousBlank = false;
                if (!isBlankText(line) || WikiTextCleaner.dividerPattern.matcher(line).matches()) {
                    list.add(line);
                }
            }
        }
        return joinLines(list);
    }

    /**
     * Delegates to StringNormalizer.allTextMatches with a PunctuationOnlyFilter. render and
     * collapseBlankLines treat a true result as no content.
     */
    public static boolean isBlankText(final String s) {
        return StringNormalizer.allTextMatches(s, new PunctuationOnlyFilter());
    }

    /**
     * Returns true when s has no letter or digit, so empty and whitespace-only strings also count.
     */
    public static boolean isPunctuationOnly(final String s) {
        for (final char c : s.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsChar(final char[] chars, final char c) {
        for (final char candidate : chars) {
            if (candidate == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * String.split drops trailing empty strings, so trailing newlines vanish after a split and
     * join. An empty input yields a single empty line.
     */
    private static String[] splitLines(final String s) {
        return s.split("\n");
    }

    /**
     * Joins with '\n' and adds no trailing newline. An empty list gives an empty string.
     */
    private static String joinLines(final ArrayList<String> list) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
