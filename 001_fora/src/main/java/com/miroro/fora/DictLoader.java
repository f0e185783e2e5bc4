package com.miroro.fora;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Loads a dictionary file for use in fora.
 */
public abstract class DictLoader
{
	/**
	 * The index builder
	 */
	protected IndexWriter builder;

	/**
	 * Compressed flag.
	 */
	protected boolean compressed;

	/**
	 * Dictionary root directory.
	 */
	protected String directory;

	/**
	 * Dictionary name.
	 */
	protected String fileName;

	/**
	 * The last error message.
	 */
	protected String errorMessage = null;

	/**
	 * Our progress dialog
	 */
	protected ProgressListener progress;

	private long bytesRead = 0;

	private long totalBytes = 0;

	private int tickCount = 0;

	/**
	 * Construct a indexer.
	 */
	public DictLoader(
		String directory, String fileName,
		IndexWriter builder, boolean compressed, ProgressListener progress)
	{
		this.directory = directory;
		this.fileName = fileName;
		this.builder = builder;
		this.compressed = compressed;
		this.progress = progress;
	}

	/**
	 * Get the error message.
	 * @return the error message.
	 */
	public String getErrorMessage()
	{
		return this.errorMessage;
	}

	/**
	 * Check to see if the builder is good.
	 * @return true if good.
	 */
	protected boolean checkBuilder()
	{
		// If the builder cannot open, it is aborted straight away and load returns null without
		// setting an error message.
		if (builder.open())
		{
			return true;
		}
		else
		{
			builder.abort();
			return false;
		}
	}

	/**
	 * Something went wrong.
	 * @param errorMessage - The error message to set.
	 * @return null
	 */
	protected String fail(String errorMessage)
	{
		// Always returns null so a caller can return fail(...) directly as its load result.
		this.errorMessage = errorMessage;
		builder.abort();
		return null;
	}

	protected String name = "";

	// Our metadata
	protected String description = "";

	protected Locale indexLocale = Locale.ENGLISH;

	protected Locale contentsLocale = Locale.ENGLISH;

	protected String dictType = "XDXF";

	protected int entryCount = 0;

	/**
	 * Writes the dictionary to disk.
	 */
	protected String writeDictionary()
		throws IOException
	{
		// Forces progress to 100% before sorting, whatever byte count was reached.
		bytesRead = totalBytes;
		advance(0, true);
		beginSorting();
		this.builder.build(new LoaderProgress( this ) );

		File dictRoot = new File(directory, fileName);
		String dictInfoFile = this.builder.infoFileName;
		if (dictInfoFile != null)
		{
			LocalDictionary dictInfo = new LocalDictionary(
				this.name, this.description, this.indexLocale,
				this.contentsLocale, dictType, entryCount);

			// Write the information file
			DictionaryFile p = dictInfo.toProperties();
			File file = new File(dictRoot, dictInfoFile);
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(file);
				p.storeXml(
					fos, "Local Database Information: " + this.name);
				fos.close();

				return dictRoot.getAbsolutePath();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return fail(e.toString());
			}
			finally
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		else
		{
			return dictRoot.getAbsolutePath();
		}
	}

	protected void setBytesRead( long bytes )
	{
		this.bytesRead = bytes;
	}


	protected void setTotalBytes(long totalBytes)
	{
		this.totalBytes = totalBytes;
	}

	/**
	 * Advanced the percent read.
	 * 
	 * @param bytes
	 * @param force
	 */
	protected void advance(int bytes, boolean force)
	{
		bytesRead += bytes;
		// Unless force is set, the listener is updated only on every 32nd call.
		if (!force && ((tickCount++ % 32) != 0))
			return;
		// Uses max(1, …) so a total of zero does not divide by zero.
		progress.onProgress( (int) (bytesRead * (100) / Math.max( 1, totalBytes )) );
		checkAborted();
	}

	protected void beginSorting()
	{
		progress.onMessage("Sorting articles...");
		progress.onProgress(100);
		checkAborted();
	}

	/**
	 * @throws AbortException
	 *             if the indexer has been aborted.
	 */
	protected void checkAborted()
	{
		if (progress.isCancelled())
		{
			// This is unchecked, so it passes up through the loaders' catch blocks, where fail
			// records its message.
			throw new AbortException(this,"Aborted by User");
		}
	}

	// Base64, from RFC 2045
	private static final String BASE64_CHARS =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + "0123456789+/";

	/**
	 * Encode an offset or other value.
	 * 
	 * @param value
	 *            - The number to encode.
	 * @return The encoded value.
	 */
	public static String encodeBase64(long value)
	{
		// Most significant digit first; 65 encodes as "BB" because 65 = 1*64 + 1.
		String buffer = "";
		do
		{
			long remainder = value % 64;
			value = (value - remainder) / 64;
			buffer = BASE64_CHARS.charAt((int) remainder) + buffer;
		}
		while (value != 0);

		return buffer;
	}

	/**
	 * Decode a string into a long.
	 * 
	 * @param number
	 *            - The encoded number.
	 * @return The decoded number.
	 */
	public static long decodeBase64(String number)
	{
		long result = 0;
		char[] chars = number.toCharArray();
		for (int x = 0; x < chars.length; x++)
		{
			// Characters not in the alphabet give indexOf -1 and reduce the result; the sum is
			// done in double, so values above 2^53 lose precision.
			result += BASE64_CHARS.indexOf(chars[x])
				* Math.pow(64, (chars.length - 1) - x);
		}
		return result;
	}

	/**
	 * Decode a string range into a long.
	 * 
	 * @param number
	 *            - The encoded number.
	 * @param start
	 *            - The start index.
	 * @param end
	 *            - The end index.
	 * @return The decoded number.
	 */
	public static long decodeBase64Range(String number, int start, int end)
	{
		long result = 0;
		int len = end - start;
		for (int x = 0; x < len; x++)
		{
			result += BASE64_CHARS.indexOf(number.charAt(start + x))
				* Math.pow(64, len - 1 - x);
		}
		return result;
	}

	public static String normalizeWhitespace( String s )
	{
		char[] chars = s.toCharArray();
		char[] normal = new char[ chars.length ];

		for ( int i = 0; i < chars.length; i++ )
		{
			char c = chars[ i ];
			normal[ i ] = ( c == '\n' || c == '\t' ) ? ' ' : c;
		}

		return new String( normal );
	}
}
