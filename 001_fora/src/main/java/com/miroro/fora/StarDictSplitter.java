/*
 * Splits a StarDict index and its dictionary, on a background thread, into numbered part
 * directories whose size is bounded by a byte limit. The task registers a random id in a shared
 * list and reads the index one entry at a time, copying each definition into the current part. A
 * part is closed once its byte count reaches the limit. Removing the id from the list makes the
 * task abort at its next check.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/** Splits StarDict dictionaries in the background and keeps track of running splits. */
public class StarDictSplitter {
  public final static FileFilter fileFilter = new IndexFileFilter();

  private static final Object LOCK = new Object();

  /**
   * Holds the ids of running split tasks as Long objects. Every access goes through LOCK because
   * each task runs on its own thread.
   */
  private static ArrayList activeIds = new ArrayList(4);

  /**
   * @param dictionary The dictionary to split.
   *
   * @note This method will return immediately. Its work will be done in a {@code Thread}
   * in the background.
   */
  public static void split(final File dictionary, final long sizeLimit, final ProgressListener progress) {
    SplitTask d = new SplitTask(progress, dictionary, sizeLimit);

    ForaUtils.startThread(d, "StarDict-Splitter: " + dictionary.getAbsolutePath());
  }

  static boolean isActive(long id) {
    synchronized (LOCK) {
      for (Iterator it = activeIds.iterator(); it.hasNext(); ) {
        Long d = (Long) it.next();

        if (d.longValue() == id) {
          return true;
        }
      }

      return false;
    }
  }

  static void register(long id) {
    synchronized (LOCK) {
      activeIds.add(new Long(id));
    }
  }

  static void unregister(long id) {
    synchronized (LOCK) {
      activeIds.remove(new Long(id));
    }
  }
}


/**
 * Splits a StarDict index and its dictionary into numbered part directories, each holding an
 * index, a dictionary and a copy of the .ifo with a renamed book name and the part's own counts.
 */
final class SplitTask implements Runnable
{
	final ProgressListener listener;
	final File sourceFile;
	final long partLimit;
	
	private File indexFile;
	private File dictFile;
	private DataInputStream input;
	private DictReader dictReader;
	private int entryCount;
	private boolean endOfInput;
	private byte[] textBuffer;
	private byte[] dataBuffer;
	private int partNumber;
	private File partDir;
	private DataOutputStream dataOut;
	private BufferedOutputStream dictOut;
	private long dictOffset;
	/**
	 * Counts the index and dictionary bytes written to the current part. Zero means no part is
	 * open, and the next entry starts one.
	 */
	private long partBytes;
	private int partWords;
	private File outputDir;
	
	SplitTask(ProgressListener listener, File sourceFile, long partLimit)
	{
		this.listener = listener;
		this.sourceFile = sourceFile;
		this.partLimit = partLimit;
		this.indexFile = null;
		this.dictFile = null;
		this.input = null;
		this.dictReader = null;
		this.entryCount = 0;
		this.endOfInput = false;
		this.textBuffer = null;
		this.dataBuffer = null;
		this.partNumber = 0;
		this.partDir = null;
		this.dataOut = null;
		this.dictOut = null;
		this.dictOffset = 0;
		this.partBytes = 0;
		this.outputDir = null;
	}
	
	public void run()
	{
		// The random id keys both the abort check and the messages posted back to the listener.
		final long taskId = ForaUtils.newRandom().nextLong();
		StarDictSplitter.register(taskId);
		String errorMessage = null;
		
		try
		{
			listener.postDelayed(taskId, new TaskReleaser(this, taskId));
			listener.onProgress(0);
			listener.onMessage("Preparing...");
			entryCount = 0;
			partNumber = 0;
			
			final String sourceName = sourceFile.getName();
			// Two extensions are stripped for .idx.gz names and one otherwise, so foo.idx.gz and
			// foo.idx both yield foo, which names the .ifo and .dict files beside it.
			final String bookName = NameUtils.stripExtensions(sourceName, sourceName.toLowerCase(Locale.ENGLISH).endsWith(".idx.gz") ? 2 : 1);
			indexFile = new File(sourceFile.getParentFile(), bookName + ".ifo");
			// Output goes beside the source folder: /d/book/foo.idx leads to /d/book-splitted. Any
			// earlier output there is deleted first.
			outputDir = new File(sourceFile.getParentFile().getParentFile(), sourceFile.getParentFile().getName() + "-splitted");
			FileUtils.deleteRecursively(outputDir);
			FileUtils.ensureDirOrFail(outputDir);
			
			// The counter wraps the raw file stream, so progress compares bytes read from disk,
			// counted before any gzip decoding, with the file length.
			final CountingInputStream fileStream = new CountingInputStream(new FileInputStream(sourceFile));
			final long length = sourceFile.length();
			final BufferedInputStream stream = new BufferedInputStream(fileStream);
			input = new DataInputStream(sourceFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz") ? ForaUtils.wrapInputStream(stream) : stream);
			
			dictFile = new File(sourceFile.getParentFile(), bookName + ".dict");
			
			// A plain .dict is preferred. Otherwise the .dict.dz must exist, and it is read
			// through the compressed reader.
			if(dictFile.exists())
			{
				dictReader = new PlainDictReader(dictFile);
			}
			else
			{
				dictFile = new File(sourceFile.getParentFile(), bookName + ".dict.dz");
				
				if(!dictFile.exists())
					throw new RuntimeException("Can't find file: " + dictFile.getAbsolutePath());
				
				dictReader = new CompressedDictReader(dictFile);
			}
			
	        textBuffer = new byte[16 * 1024];
            dataBuffer = new byte[16 * 1024];
	        
	        listener.onMessage("Splitting...");
	        partBytes = 0;
	        closePart();
	        endOfInput = false;
	        
	        while(true)
	        {
	        	readEntry();
	        	
	            if(endOfInput)
            		break;
	            
	            // The limit is checked only after an entry is written, so a part may exceed it by
	            // one entry and always holds at least one. With a limit of 1000 and 600-byte
	            // entries, each part gets two entries.
	            if(partBytes >= partLimit)
	            	closePart();
	            
				// This runs on the first entry and on every 10000th after it. Reading 5 of 20 MB
				// gives 25 percent, and Math.max avoids dividing by zero for an empty file.
				if(entryCount++ % 10000 == 0)
				{
					listener.onMessage("Splitting (" + partNumber + ")...");
					listener.onProgress((int) (fileStream.getCount() * 100 / Math.max(1, length)));
					// An id that is no longer in the active list ends the loop through this
					// exception.
					if(!StarDictSplitter.isActive(taskId))
						throw new SplitAbortedException(this, "Aborted by User");
				}
	        }
	        
	        closePart();
	        
	        listener.onMessage("Finalizing...");
	        listener.onProgress(100);
		}
		catch(Exception e)
		{
			if(!(e instanceof RuntimeException))
				e.printStackTrace();
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		finally
		{
			if(input != null)
				try { input.close(); } catch(Exception e) { /* ignore */ }
			if(dictReader != null)
				try { dictReader.close(); } catch(Exception e) { /* ignore */ }
			if(dataOut != null)
				try { dataOut.close(); } catch(Exception e) { /* ignore */ }
			if(dictOut != null)
				try { dictOut.close(); } catch(Exception e) { /* ignore */ }
			// On failure the whole output directory is deleted, so no partial parts remain.
			if(errorMessage != null && outputDir != null)
				FileUtils.deleteRecursively(outputDir);
		}
		
		if(errorMessage == null)
			listener.postMessage(taskId, null);
		else
			listener.postError(taskId, errorMessage);
		StarDictSplitter.unregister(taskId);
	}

    private void readEntry() throws IOException
    {
        int bytesRead;
        int keyLen = 0;

        // add key (w/o zero byte at end)
        while((bytesRead = input.read()) > 0)
        	textBuffer[keyLen++] = (byte) bytesRead;

        // eof
        if(bytesRead == -1)
        {
            endOfInput = true;
            return;
        }

        // read data offset inside the dictionary file
        final int offset = input.readInt();
        // read entry length in dictionary
        final int entryLen = input.readInt();

        // resize dataBuffer
        if(dataBuffer.length < entryLen)
        {
            int len;
            // The buffer grows in 16 KiB steps until the entry fits: a 16384-byte buffer and a
            // 40000-byte entry give 49152.
            for (len = dataBuffer.length; len < entryLen; len += 16 * 1024);
            dataBuffer = new byte[len];
        }

        // seek to definition offset
        dictReader.seek(offset);

        // read definition
        final int dataLen = dictReader.read(dataBuffer, 0, entryLen);

        // Zero part bytes means no part is open, so a new directory opens here, such as
        // book-splitted/book-p1.
        if(partBytes == 0)
        {
        	// create new partition
        	++partNumber;
        	partDir = new File(outputDir, sourceFile.getParentFile().getName() + "-p" + partNumber);
        	FileUtils.ensureDirOrFail(partDir);
            // The .gz and .dz suffixes are stripped from the output names, since the part files
            // are written uncompressed.
            dataOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(partDir, sourceFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz") ? FileUtils.stripExtension(sourceFile.getName()) : sourceFile.getName()))));
            dictOut = new BufferedOutputStream(new FileOutputStream(new File(partDir, dictFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".dz") ? FileUtils.stripExtension(dictFile.getName()) : dictFile.getName())));
            dictOffset = 0;
            partWords = 0;
            final File partIfo = new File(partDir, indexFile.getName());
            String content = FileUtils.readText(indexFile, "UTF-8");
        	// The part number is appended to the bookname line, so bookname=Foo becomes
        	// bookname=Foo-2. If no line break follows, substring throws, the trace is printed and
        	// the text is copied unchanged.
        	try { int i = content.indexOf("\n", content.indexOf("bookname=")); content = content.substring(0, i) + "-" + partNumber + content.substring(i); } catch(Exception e) { e.printStackTrace(); }
        	FileUtils.writeText(content, partIfo, "UTF-8");
        }

        // write data to splitted idx file
        dataOut.write(textBuffer, 0, keyLen);
        dataOut.write(0);
        dataOut.writeInt((int) dictOffset);
        dataOut.writeInt(entryLen);

        // write data to splitted dict file
        dictOut.write(dataBuffer, 0, dataLen);
        dictOffset += dataLen;
        partWords++;
        
        // Each index record costs the key plus 9 bytes: the zero terminator and two 4-byte ints. A
        // 3-byte key with 100 data bytes adds 112.
        partBytes += keyLen + 9;
        partBytes += dataLen;
    }
    
    private void closePart() throws IOException
    {
    	if(partBytes != 0)
    	{
	    	if(dataOut != null)
	    	{
	    		// DataOutputStream counts the bytes written through it. The count is taken before
	    		// close and becomes the part's idxfilesize.
	    		final int idxSize = dataOut.size();
	    		dataOut.close();
	    		dataOut = null;
	    		// The part's .ifo gets the part's own word count and index size.
	    		final File partIfo = new File(partDir, indexFile.getName());
	    		String content = FileUtils.readText(partIfo, "UTF-8");
	    		// The multiline patterns replace the whole wordcount and idxfilesize lines. If a
	    		// line is absent, the text is left unchanged.
	    		content = content.replaceAll("(?m)^wordcount=[^\\r\\n]*", "wordcount=" + partWords);
	    		content = content.replaceAll("(?m)^idxfilesize=[^\\r\\n]*", "idxfilesize=" + idxSize);
	    		FileUtils.writeText(content, partIfo, "UTF-8");
	    	}
	    	
	        if(dictOut != null)
	        {
	        	dictOut.close();
	        	dictOut = null;
	        }
	
	        // Resetting to zero makes the next readEntry open a new part.
	        partBytes = 0;
    	}
    }
}
