/*
 * String helpers that strip a leading BOM, trim by character class, pad or cut text to a width,
 * mask characters outside ASCII letters and digits, and build word and phrase lists from TextUtils
 * tokens. Every method is static and keeps no state.
 */
package com.miroro.fora;

import java.util.ArrayList;

public class StringUtils
{
	/**
	 * Only one leading U+FEFF or U+FFFE character is removed, and null passes through unchanged.
	 */
	public static String removeBom(String str)
	{
		if(str == null)
			return null;
		if(str.startsWith("\uFEFF") || str.startsWith("\uFFFE"))
			str = str.substring(1);
		return str;
	}
	
	public static String[] split(String text)
	{
		return splitWithPhrases(text, false);
	}

	/**
	 * Tokens break at any character that is not a letter or digit. With includePhrases, each
	 * adjacent pair joined by a space follows, then the whole text unless the last pair already
	 * equals it. For example, "new york city" gives new, york, city, "new york", "york city", "new
	 * york city".
	 */
	public static String[] splitWithPhrases(String text, boolean includePhrases)
	{
		ArrayList<String> strings = TextUtils.tokenizeToList(text);
		
		if(includePhrases)
		{
			// size is fixed before appending, so the added pairs are never paired again.
			int size = strings.size();
			
			for(int i = 0; i < size - 1; ++i)
				strings.add(strings.get(i) + ' ' + strings.get(i + 1));
			
			if(size > 1)
			{
				if(!strings.get(strings.size() - 1).equals(text))
					strings.add(text);
			}
			else
			{
				strings.add(text);
			}
		}
		
		return strings.toArray(new String[strings.size()]);
	}

	/**
	 * Strips ISO control and Character.isWhitespace characters from both ends; input made only of
	 * them yields "".
	 */
	public static String trim(String s)
	{
		if(s == null || s.length() <= 0)
			return s;
		
		char[] c = s.toCharArray();
		int first = -1;
		int last = -1;
		
		for(int i = 0; i < c.length; ++i)
		{
			if(!Character.isISOControl(c[i]) && !Character.isWhitespace(c[i]))
			{
				first = i;
				break;
			}
		}
		for(int i = c.length - 1; i >= 0; --i)
		{
			if(!Character.isISOControl(c[i]) && !Character.isWhitespace(c[i]))
			{
				last = i;
				break;
			}
		}
		
		if(first == -1 || last == -1)
			return "";
		
		return s.substring(first, last + 1);
	}

	/**
	 * For example, "«Hi!»" gives "Hi", and text with no letter or digit gives "".
	 */
	public static String trimToAlnum(String s)
	{
		if(s == null || s.length() <= 0)
			return s;
		
		char[] c = s.toCharArray();
		int first = -1;
		int last = -1;
		
		for(int i = 0; i < c.length; ++i)
		{
			if(Character.isLetterOrDigit(c[i]))
			{
				first = i;
				break;
			}
		}
		for(int i = c.length - 1; i >= 0; --i)
		{
			if(Character.isLetterOrDigit(c[i]))
			{
				last = i;
				break;
			}
		}
		
		if(first == -1 || last == -1)
			return "";
		
		return s.substring(first, last + 1);
	}

	/**
	 * Pads on the right with spaces when shorter; when longer, keeps the tail (trimFromBegin) or
	 * the head and marks the cut with "...".
	 */
	public static String fitToLength(String str, int length, boolean trimFromBegin)
	{
		if(str.length() == length)
		{
			return str;
		}
		else if(str.length() < length)
		{
			while(str.length() < length)
				str += " ";
		}
		else
		{
			if(trimFromBegin)
				str = "..." + str.substring(str.length() - length + 2, str.length());
			else
				str = str.substring(0, length - 2) + "...";
		}
		
		return str;
	}
	
	public static String maskNonAlnum(String text, char mask)
	{
		//   0-  9
		//  65- 90
		//  97-122
		int[] letters = new int[] {48, 57, 65, 90, 97, 122};

		char[] chars = text.toCharArray();
		StringBuilder sb = new StringBuilder(chars.length);
		
		for(char ch : chars)
		{
			boolean ok = false;
			
			// letters holds inclusive bounds in pairs, so only ASCII digits and letters survive:
			// "é-1" with mask '_' becomes "__1".
			for(int i = 0; i < letters.length / 2; ++i)
				ok = ok || ((letters[2 * i] <= ch && ch <= letters[2 * i + 1]));

			sb.append(ok ? ch : mask);
		}
		
		return sb.toString();
	}

	/**
	 * A newline goes only between lines, so an empty array gives "".
	 */
	public static String joinLines(String[] lines)
	{
		StringBuilder sb = new StringBuilder();
		
		for(int i = 0; i < lines.length; ++i)
		{
			sb.append(lines[i]);
			
			if(i != lines.length - 1)
				sb.append("\n");
		}
		
		return sb.toString();
	}

	public static String repeatChar(int count, char ch)
	{
		StringBuilder sb = new StringBuilder(count);
		
		for(int i = 0; i < count; ++i)
			sb.append(ch);
		
		return sb.toString();
	}

	/**
	 * Uses the simple class name, so an IOException with message "x" gives "IOException: x", and
	 * only the name when the message is null.
	 */
	public static String describeException(Throwable ex)
	{
		final String name = ex.getClass().getName();
		final int ind = name.lastIndexOf(".");
		final String shortName = ind == -1 ? name : name.substring(ind + 1);
		final String message = ex.getLocalizedMessage();
		return message != null ? shortName + ": " + message : shortName;
	}
}
