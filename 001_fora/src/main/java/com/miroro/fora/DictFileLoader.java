/*
 * Builds an index from a tab-separated index file whose last two fields are a base64 offset and
 * length into a companion .dict or .dict.dz article file. load picks the article reader and
 * streams each index line through parseLine. parseLine reads that many article bytes at the offset
 * and adds them under the lower-cased headword. load then hands off to writeDictionary. One byte
 * buffer is reused for every article and only grows. The article reader is closed in every
 * outcome, after the build has finished.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads a dictionary file and indexes it for searching.
 */
public class DictFileLoader extends DictLoader
{
	/**
	 * Construct an indexer
	 */
	public DictFileLoader(
		String directory, String fileName,
		IndexWriter builder, boolean compressed, ProgressListener progress)
	{
		super(directory, fileName, builder, compressed, progress);
	}

	private DictReader dictFile;
	private byte[] buffer = new byte[1024 * 16];
	private EditOptions options;
	private int entriesRead;

	/**
	 * Index the given file
	 */
	public String load(File indxFile, String encoding, EditOptions options)
	{
		if (!checkBuilder())
		{
			return null;
		}
		try
		{
			this.options = options;
			this.name = options.name;
			this.description = options.description;
			this.indexLocale = options.indexLocale;
			this.contentsLocale = options.contentsLocale;
			this.entriesRead = 0;
			
			String indexName = indxFile.getName();
			int lastPeriod = indexName.lastIndexOf(".");
			// Drops only the last extension, so words.index gives words; a name without a period
			// is used whole.
			String dictName = lastPeriod != -1 ? indexName.substring(0, lastPeriod) : indexName;

			// Grab our streams
			File dictFileName = new File(indxFile.getParentFile(), dictName + ".dict");

			// The plain .dict file wins when both exist; the compressed .dict.dz is only tried as
			// a fallback.
			if (dictFileName.exists())
			{
				dictFile = new PlainDictReader(dictFileName);
			}
			else
			{
				dictFileName = new File(indxFile.getParentFile(), dictName + ".dict.dz");

				if (dictFileName.exists())
				{
					dictFile = new CompressedDictReader(dictFileName);
				}
				else
				{
					return fail("Unable to find: " + dictFileName.getAbsolutePath());
				}
			}

			// The index is decoded with the encoding argument, while article bytes are decoded
			// later with options.encoding.
			BufferedReader indexReader = ForaUtils.createBufferedReader(
				new FileInputStream(indxFile), encoding, 32768);

			// Progress is measured in bytes of the index file, not of the article file.
			this.setTotalBytes(indxFile.length());
			
			// For each line
			String line;
			while ((line = indexReader.readLine()) != null)
			{
				parseLine(line);
			}
			
			indexReader.close();

			this.entryCount = entriesRead;
			this.dictType = new PlainFormatter().getName();
			return writeDictionary();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return fail(e.toString());
		}
		finally
		{
			// Close all
			try
			{
				// Runs after writeDictionary or fail have returned, so the article file stays open
				// through the build; close errors are ignored.
				if (dictFile != null)
					dictFile.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	private void parseLine(String line)
		throws IOException
	{
		int tab2 = line.lastIndexOf('\t');
		// Both tabs are found from the end, so a headword may itself contain tabs: for a\tb\tc\td
		// the headword is a\tb.
		int tab1 = line.lastIndexOf('\t', tab2 - 1);

		// Get the article's file, offset, and length
		long offset = decodeBase64Range(line, tab1 + 1, tab2);
		// Each field is base64 digits from the shared table, most significant first, e.g. BA
		// decodes to 1*64+0 = 64.
		int length = (int) decodeBase64Range(line, tab2 + 1, line.length());
		if (buffer.length < length)
		{
			int newLength = buffer.length;
			// Grows in 16 KB steps from the current size: a 20000-byte article raises 16384 to
			// 32768.
			while (newLength < length)
				newLength += 1024 * 16;
			buffer = new byte[newLength];
		}

		// Read the character array
		dictFile.seek(offset);
		// The builder gets only the bytes actually read, which can be fewer than length.
		int actualLength = dictFile.read(buffer, 0, length);

		// Store the data
		builder.add(
			line.substring(0, tab1).toLowerCase(indexLocale),
			new String(buffer, 0, actualLength, options.encoding));

		entriesRead++;
		// Adds one byte for the line terminator the reader removed; getBytes uses the platform
		// default charset, so the total can drift from the file length.
		this.advance(line.getBytes().length + 1, false);
	}
}
