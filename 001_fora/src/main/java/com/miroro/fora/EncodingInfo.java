/*
 * Pairs a display label with the charset name handed to readers.
 */
package com.miroro.fora;

public class EncodingInfo
{
	public String label;
	public String charsetName;

	public EncodingInfo(String name, String charset)
	{
		this.label = name;
		this.charsetName = charset;
	}
}
