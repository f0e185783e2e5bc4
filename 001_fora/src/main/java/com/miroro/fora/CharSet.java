/*
 * Holds characters in a sorted array so containsChar can use binary search. An empty string leaves
 * the array null, which getString and containsChar treat as an empty set.
 */
package com.miroro.fora;

import java.util.Arrays;

public class CharSet
{
	private char[] chars = null;

	public CharSet()
	{
		chars = null;
	}

	public CharSet(String s)
	{
		this();

		setString(s);
	}

	public String getString()
	{
		return chars != null ? new String(chars) : "";
	}

	public void setString(String s)
	{
		chars = s.length() != 0 ? s.toCharArray() : null;
		if (chars != null)
			Arrays.sort(chars);
	}

	/**
	 * Stores the array as given without sorting, so containsChar only works if the caller passes
	 * it already sorted.
	 */
	public CharSet(char[] chars)
	{
		this.chars = chars;
	}

	public boolean containsChar(char c)
	{
		return chars != null && (Arrays.binarySearch(chars, c) >= 0);
	}

	public char[] getChars()
	{
		return chars;
	}
}
