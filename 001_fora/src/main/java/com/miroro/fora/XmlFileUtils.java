/*
 * Splits XML files by byte offset. splitXml runs an XmlSplitTask on a new thread, findTag locates
 * a tag by reading the file one byte at a time, and copyRange streams byte ranges into part files.
 * Running tasks are ids in a list guarded by one lock. Once an id is unregistered, copyRange
 * throws a RuntimeException for it.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class XmlFileUtils
{
	public static final FileFilter xmlFilter = new XmlFileFilter();
	private static final Object lock = new Object();
	/**
	 * Holds Long ids, read and written only inside synchronized(lock).
	 */
	private static ArrayList activeTasks = new ArrayList(4);
	
	/**
	 * Returns at once; progress, results and errors reach the listener from the new thread.
	 */
	public static void splitXml(File file, String tagName, long partSize, ProgressListener listener)
	{
		final XmlSplitTask task = new XmlSplitTask(listener, file, tagName, partSize);
		ForaUtils.startThread(task, "XML-splitter for: " + file.getAbsolutePath());
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// Technical fields and methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	public static long findTag(RandomAccessFile file, long length, long position, char[] tagName, boolean closing, boolean backward) throws IOException
	{
		boolean finalAccept = false;
		// The pattern is "</name>" for closing tags or "<name*>" for opening ones, where '*' marks
		// optional attributes. Bytes are compared to chars, so only single-byte names can match.
		char[] simpleMatches = new char[tagName.length + 3];

		if(closing)
		{
			simpleMatches[0] = '<';
			simpleMatches[1] = '/';
			System.arraycopy(tagName, 0, simpleMatches, 2, tagName.length);
			simpleMatches[tagName.length + 2] = '>';
		}
		else
		{
			simpleMatches[0] = '<';
			System.arraycopy(tagName, 0, simpleMatches, 1, tagName.length);
			simpleMatches[tagName.length + 1] = '*';
			simpleMatches[tagName.length + 2] = '>';
		}

		final int m = simpleMatches.length;

		long ind = position;
		final long step = backward ? -1 : 1;

		// Each outer pass tests one candidate start ind and always reads forward from it; step
		// then moves ind forward or backward.
		do
		{
			boolean iterate = true;
			int k = 0;
			int offs = -1;

			do
			{
				++offs;

				if(ind + offs >= length)
				{
					iterate = false;
					break;
				}

				file.seek(ind + offs);
				final int nextByte = file.read();
				final char expected = simpleMatches[k];

				// After the name, a '>' completes the match. Other bytes count as attributes only
				// if the first is whitespace or '/' and none is '<' or '>'. So "<pages>" fails for
				// "page", while "<page id=1>" and "<page/>" match.
				if(expected == '*')
				{
					final char nextExpected = simpleMatches[k + 1];

					if(nextByte == nextExpected)
					{
						++k;

						if(k == m - 1)
						{
							finalAccept = nextExpected == '>';
							iterate = false;
						}
					}
					else
					{
						// attributes may follow the tag name after a separator, until the next bracket
						iterate = (nextByte != '<') && (nextByte != '>') && (offs > k || nextByte == '/' || Character.isWhitespace(nextByte));
					}
				}
				else if(expected == nextByte)
				{
					++k;

					if(k == m)
					{
						finalAccept = expected == '>';
						iterate = false;
					}
				}
				else
				{
					iterate = false;
				}
			}
			while(iterate);
			
			if(!finalAccept)
				ind += step;
		}
		while(0 <= ind && ind < length && !finalAccept);
		
		// A closing tag returns the offset just past its '>', and an opening tag the offset of its
		// '<'. "</page>" starting at 100 gives 107.
		if(finalAccept)
			return closing ? ind + m : ind;
		
		return -1;
	}
	
	/**
	 * Copies [startOffset, endOffset) in chunks no larger than smallBuffer and stops early at end
	 * of file. After each chunk it checks that taskId is still registered.
	 */
	static void copyRange(RandomAccessFile input, long startOffset, long endOffset, OutputStream output, byte[] smallBuffer, long taskId) throws IOException
	{
		int readCount;
		long remaining = endOffset - startOffset;
		input.seek(startOffset);
		
		while(remaining > 0 && (readCount = input.read(smallBuffer, 0, (int) Math.min(remaining, smallBuffer.length))) != -1)
		{
			output.write(smallBuffer, 0, readCount);
			remaining -= readCount;
			
			if(!isActive(taskId))
				throw new RuntimeException("Aborted by User");
		}
	}
	
	static boolean isActive(long taskId)
	{
		boolean active = false;
		
		synchronized(lock)
		{
			for(Object id : activeTasks)
				active = active || ((Long) id).longValue() == taskId;
		}
		
		return active;
	}

	static void register(long taskId)
	{
		synchronized(lock)
		{
			activeTasks.add(Long.valueOf(taskId));
		}
	}

	static void unregister(long taskId)
	{
		synchronized(lock)
		{
			// Removes one matching entry and does nothing when the id is absent, so both the task
			// and its releaser may call it.
			activeTasks.remove(new Long(taskId));
		}
	}
}
