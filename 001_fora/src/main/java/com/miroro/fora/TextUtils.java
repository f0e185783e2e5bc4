/*
 * Static text helpers built on one notion of separator: any character that is not a Unicode letter
 * or digit. On that basis they tokenize text, strip separators and test for them. Other helpers
 * search substrings, turn globs into anchored regexes, group thousands with commas, and format
 * dates and locales.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class TextUtils
{
	////////////////////////////////////////////////////////////////////////////
	// Constants
	////////////////////////////////////////////////////////////////////////////

	final public static int[][] UNICODE_RANGES = new int[][]
	{
		{0x0250, 0x02AF},
		{0x02B0, 0x02FF},
		{0x0300, 0x036F},
		{0x1D00, 0x1D7F},
		{0x1D80, 0x1DBF},
		{0x1DC0, 0x1DFF},
		{0xA700, 0xA71F},
		{0x2070, 0x209F}
	};

	final public static char[] BRACKET_CHARS = "<>()[]{}\n\r".toCharArray();
	final public static char[] REGEX_SPECIAL_CHARS = "?*+.[|]\\^$".toCharArray();

	/**
	 * Indexed by Calendar.MONTH, which counts from 0 for January.
	 */
	final public static String[] MONTH_NAMES = new String[]
	{
		"Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
	};


	////////////////////////////////////////////////////////////////////////////
	// Strings
	////////////////////////////////////////////////////////////////////////////
	
	public static String normalize(String s)
	{
		return StringNormalizer.stripTags(s);
	}
	
	/**
	 * Remove all characters which are neither letters nor numbers.
	 */
	public static String removeNonAlnum(String s)
	{
		// Keeps any Unicode letter or digit, so "a-b é1" gives "abé1".
		StringBuilder sb = new StringBuilder(s.length());
		
		for(char ch : s.toCharArray())
			if(!isSeparator(ch))
				sb.append(ch);
		
		return sb.toString();
	}

	/**
	 * Converts the CharSequence tokens to Strings; the list is raw-typed but holds only Strings.
	 */
	public static ArrayList tokenizeToList(String text)
	{
		ArrayList list = tokenize(text);
		ArrayList<String> list2 = new ArrayList<String>(list.size());
		
		for(Object s : list)
			list2.add(s.toString());
		
		return list2;
	}

	public static ArrayList tokenize(final String text)
	{
		final ArrayList tokens = new ArrayList(4); 
	    final int textLen = text.length();
	    int i = 0;
	    int start;
	    int end;
	    CharSequence word;

	    // Each pass skips separators, then takes the run of non-separators. The first character
	    // after the skip is taken without a test, since it is either a non-separator or past the
	    // end.
	    while(i < textLen)
	    {
	        // ignore any leading separators
	        while(textLen > i && isSeparator(text.charAt(i)))
	            i++;

	        // get the word
	        start = i++;

	        while(textLen > i && !isSeparator(text.charAt(i)))
	            i++;

	        // After trailing separators, start equals textLen and i has moved past it, so end
	        // exceeds textLen and the pass adds nothing. For "ab ", the second pass gets start 3
	        // and end 4.
	        end = i;

	        // Is valid start & end index range?
	        if(!(0 <= start && end <= textLen))
	            continue;

	        word = text.subSequence(start, end);
	        
	        // add the word (ignore the words whose length is < 1)
	        if(word.length() >= 1)
	            tokens.add(word);
	    }

	    return tokens;
	}
	
	/**
	 * False for an empty string.
	 */
	public static boolean containsNonAlnum(String s)
	{
		for(int i = 0; i < s.length(); ++i)
			if(isSeparator(s.charAt(i)))
				return true;

		return false;
	}

	public static boolean isSeparator(char i)
	{
		return !Character.isLetterOrDigit(i);
	}
	
	/**
	 * Tries each start position in turn and returns the first match, or -1 when there is none. An
	 * empty needle gives 0.
	 */
	public static int indexOfSequence(CharSequence haystack, CharSequence needle)
	{
		int hayLen = haystack.length();
		int needLen = needle.length();
		
		if(hayLen < needLen)
			return -1;
		
		int ind = -1;
		int len = hayLen - needLen;
		
		for(int i = 0; i <= len; ++i)
		{
			ind = i;
			
			for(int j = 0; j < needLen; ++j)
			{
				if(!(haystack.charAt(i + j) == needle.charAt(j)))
				{
					ind = -1;
					break;
				}
			}
			
			if(ind != -1)
				break;
		}
		
		return ind;
	}
	
	public static boolean containsRegexChar(String text)
	{
		for(char ch : REGEX_SPECIAL_CHARS)
			if(text.contains(String.valueOf(ch)))
				return true;
		
		return false;
	}
	
	/**
	 * The pattern must match the whole input, and matching ignores case across Unicode. multiline
	 * lets ^ and $ also match at line breaks. Without treatAllAsGlob, the expression is used as a
	 * regex unchanged.
	 */
	public static Pattern compileGlob(String globExpression, boolean treatAllAsGlob, boolean multiline)
	{
		String regex = treatAllAsGlob ? globToRegex(globExpression) : globExpression;
		return Pattern.compile("^" + regex + "$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | (multiline ? Pattern.MULTILINE : 0));
	}
	
	/**
	 * Literal runs are quoted with Pattern.quote, '*' becomes a lazy ".*?", and '?' matches
	 * exactly one character. For example, "a*.txt" becomes \Qa\E.*?\Q.txt\E.
	 */
	public static String globToRegex(String globExpression)
	{
		char[] c = globExpression.toCharArray();
		StringBuilder regexExpression = new StringBuilder(c.length * 4);
		StringBuilder nonSpecialParts = new StringBuilder(c.length);
		
		for(char ch : c)
		{
			switch(ch)
			{
				case '*':
					if(nonSpecialParts.length() != 0)
					{
						regexExpression.append(Pattern.quote(nonSpecialParts.toString()));
						nonSpecialParts = new StringBuilder(c.length);
					}
					regexExpression.append(".*?");
					break;
				
				case '?':
					if(nonSpecialParts.length() != 0)
					{
						regexExpression.append(Pattern.quote(nonSpecialParts.toString()));
						nonSpecialParts = new StringBuilder(c.length);
					}
					regexExpression.append(".{1}");
					break;
				
				default:
					nonSpecialParts.append(ch);
					break;
			}
		}

		if(nonSpecialParts.length() != 0)
			regexExpression.append(Pattern.quote(nonSpecialParts.toString()));

		return regexExpression.toString();
	}
	
	/**
	 * Left-pads the digits with '_' to a multiple of three and puts a comma before every group,
	 * then strips the leading commas and padding. For example, 1234567 becomes "__1234567", then
	 * ",__1,234,567", then "1,234,567".
	 */
	public static String formatWithCommas(long l)
	{
		final boolean isNegative = l < 0;
		String s = String.valueOf(Math.abs(l));
		
		while(s.length() % 3 != 0)
			s = "_" + s;

		StringBuilder sb = new StringBuilder();
		final char[] chars = s.toCharArray();
		
		for(int i = 0; i < chars.length; ++i)
		{
			if(i % 3 == 0)
				sb.append(',');
			sb.append(chars[i]);
		}

		s = sb.toString();

		while(s.charAt(0) == ',' || s.charAt(0) == '_')
			s = s.substring(1);

		return isNegative ? "-" + s : s;
	}

	/**
	 * Gives the day without a leading zero, a three-letter month and the full year, read in the
	 * default time zone.
	 */
	public static String formatDate(Date date)
	{
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH) + "-" + MONTH_NAMES[cal.get(Calendar.MONTH)] + "-" + cal.get(Calendar.YEAR);
	}

	/**
	 * Gives names in the locale's own language, such as "français (France)", and drops the
	 * parentheses when there is no country.
	 */
	public static String displayName(Locale locale)
	{
		return locale.getDisplayLanguage(locale) + (locale.getCountry().length() == 0 ? "" : " (" + locale.getDisplayCountry(locale) + ")"); 
	}
	
	/**
	 * For example, "en_US", or just "en" when there is no country.
	 */
	public static String localeTag(Locale locale)
	{
		return locale.getLanguage() + (locale.getCountry().length() == 0 ? "" : "_" + locale.getCountry()); 
	}
}
