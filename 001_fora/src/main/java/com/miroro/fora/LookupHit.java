/*
 * A matched phrase, given as the first length chars of an array the caller passes in, plus the
 * affix entries that produced it. Each prefix is inserted at the front, so prefixes end up in
 * reverse order of addition.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.List;

public class LookupHit
{
	final char[] chars;
	private final int length;

	private final List prefixes = new ArrayList();
	private final List suffixes = new ArrayList();

	public LookupHit(char[] chars, int length)
	{
		this.chars = chars;
		this.length = length;
	}

	public void addPrefix(WordEntry prefix)
	{
		prefixes.add(0, prefix);
	}

	public void addSuffix(WordEntry suffix)
	{
		suffixes.add(suffix);
	}

	public String getText()
	{
		return new String(chars, 0, length);
	}
}
