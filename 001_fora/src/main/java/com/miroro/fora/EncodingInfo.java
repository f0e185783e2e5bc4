package com.miroro.fora;

/**
 * Pairs a display name with a Java charset name; several names can point to the same charset.
 */
public class EncodingInfo
{
	public String name;
	public String charset;

	public EncodingInfo(String name, String charset)
	{
		this.name = name;
		this.charset = charset;
	}
}
