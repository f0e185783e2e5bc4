/*
 * Splits one XML file into smaller files, each holding whole elements of the given tag. run first
 * finds the first opening tag and the last closing tag. It then cuts the span between them at
 * closing tags, scanning back from each start plus partSize. Each cut is written between the
 * original header and footer. Progress goes to the listener, and unregistering the task id stops
 * the copying.
 */
package com.miroro.fora;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

final class XmlSplitTask implements Runnable
{
	final ProgressListener listener;
	final File sourceFile;
	final String tagName;
	final long partSize;
	
	XmlSplitTask(ProgressListener listener, File sourceFile, String tagName, long partSize)
	{
		this.listener = listener;
		this.sourceFile = sourceFile;
		this.tagName = tagName;
		this.partSize = partSize;
	}
	
	public void run()
	{
		// Each entry is the [start, end) byte range of one part.
		final ArrayList<Long[]> offsets = new ArrayList<Long[]>(32);
		RandomAccessFile input = null;
		BufferedOutputStream output = null;
		// The random id links this run to the active list in XmlFileUtils; the releaser posted
		// below removes it by the same id.
		final long taskId = ForaUtils.newRandom().nextLong();
		XmlFileUtils.register(taskId);
		String errorMessage = null;
		File outputDir = null;
		
		try
		{
			listener.postDelayed(taskId, new XmlTaskReleaser(this, taskId));
			
			listener.onProgress(0);
			final long length = sourceFile.length();
			final char[] tagNameCh = tagName.toCharArray();
			input = new RandomAccessFile(sourceFile, "r");
			
			listener.onMessage("Analyzing file...");
			listener.onProgress(0);
			
			final long offsetOfOpening = XmlFileUtils.findTag(input, length, 0, tagNameCh, false, false);
			// The backward search from the last byte makes offsetOfClosing the end of the final
			// closing tag.
			final long offsetOfClosing = XmlFileUtils.findTag(input, length, length - 1, tagNameCh, true, true);
			
			if(offsetOfOpening == -1 || offsetOfClosing == -1)
				throw new RuntimeException("Unknown file format");
			
			for(long offset = offsetOfOpening; offset < offsetOfClosing;)
			{
				// Take offset 50, partSize 1000 and tag "page": the search starts at 1050, and a
				// "</page>" at 990 yields 997, where the next part begins. The last part searches
				// from offsetOfClosing and ends exactly there.
				final long offsetEnd = XmlFileUtils.findTag(input, length, Math.min(offset + partSize, offsetOfClosing), tagNameCh, true, true);

				// This happens when no closing tag lies after offset within reach, for example
				// when one element is longer than partSize, or when the search returns -1.
				if(offsetEnd <= offset)
					throw new RuntimeException("Invalid part size");
				
				offsets.add(new Long[] {offset, offsetEnd});
				offset = offsetEnd;
			}
			
			if(offsets.size() == 0)
				throw new RuntimeException("Unknown file format");
			
			listener.onMessage("Creating output directory...");
			listener.onProgress(0);
			
			String sourceDir = sourceFile.getParent();
			String partName = FileUtils.stripExtension(sourceFile.getName());
			
			int i = 1;
			// The directory sits beside the source file and takes the stripped name, adding "
			// (1)", " (2)" and so on until the name is free.
			outputDir = new File(sourceDir, partName);
			while(outputDir.exists())
				outputDir = new File(sourceDir, partName + " (" + (i++) + ")");
			if(!outputDir.mkdirs())
				throw new RuntimeException("Can't create output directory: " + outputDir.getAbsolutePath());
			
			final byte[] smallBuffer = new byte[1 << 20]; 
			final int partsCount = offsets.size();

			for(i = 0; i < partsCount; ++ i)
			{
				listener.onMessage("Copying new files " + (i + 1)+ "/" + String.valueOf(partsCount) + "...");
				listener.onProgress(i * 100 / Math.max(1, partsCount));
				
				if(!XmlFileUtils.isActive(taskId))
					throw new RuntimeException("Aborted by User");

				final Long[] p = offsets.get(i);
				// Parts are numbered from 1, e.g. "name-p1.xml".
				final File newFile = new File(outputDir, partName + "-p" + (i + 1) + ".xml");
				
				if(output != null)
					output.close();
				
				// 8 MB buffer (size in bytes)
				output = new BufferedOutputStream(new FileOutputStream(newFile), 8 * 1024 * 1024);
				
				// Every part repeats the bytes before the first opening tag and after the last
				// closing tag.
				XmlFileUtils.copyRange(input, 0, offsetOfOpening, output, smallBuffer, taskId);
				XmlFileUtils.copyRange(input, p[0], p[1], output, smallBuffer, taskId);
				XmlFileUtils.copyRange(input, offsetOfClosing, length, output, smallBuffer, taskId);
				output.close();
				
				listener.onProgress((i + 1) * 100 / Math.max(1, partsCount));
			}

			listener.onProgress(100);
		}
		catch(Exception e)
		{
			// Only checked exceptions get a stack trace; the RuntimeExceptions carry the messages
			// thrown above.
			if(!(e instanceof RuntimeException))
				e.printStackTrace();
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		finally
		{
			if(input != null)
				try { input.close(); } catch(Exception e) { /* ignore */ }
			if(output != null)
				try { output.close(); } catch(Exception e) { /* ignore */ }
			// On failure, any output directory already chosen is deleted with its partial files.
			if(errorMessage != null && outputDir != null)
				FileUtils.deleteRecursively(outputDir);
		}
		
		if(errorMessage == null)
			listener.postMessage(taskId, null);
		else
		{
			listener.postError(taskId, errorMessage);
		}
		XmlFileUtils.unregister(taskId);
	}
}
