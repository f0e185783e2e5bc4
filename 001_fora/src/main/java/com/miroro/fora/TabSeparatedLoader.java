/*
 * Builds an index from a text file where each line holds a headword, a tab and the definition.
 * Empty lines and lines without a tab are skipped but still counted toward progress. entryCount4
 * counts only the lines actually stored and becomes entryCount before writeDictionary runs.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads a file for use in fora.
 */
public class TabSeparatedLoader extends DictLoader
{
	/**
	 * Construct a indexer.
	 */
	public TabSeparatedLoader(
		String directory, String fileName, IndexWriter builder,
		boolean compressed, ProgressListener progress)
	{
		super(directory, fileName, builder, compressed, progress);
	}

	private EditOptions options;

	private int entryCount4 = 0;

	/**
	 * Index the given file
	 */
	public String load(File file, EditOptions options)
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

			// Grab our streams
			BufferedReader indexReader = ForaUtils.createBufferedReader(
				new FileInputStream(file), options.encoding, 32768);
			// Progress totals are the file's length in bytes.
			setTotalBytes( file.length() );

			// For each line
			String line;
			while ((line = indexReader.readLine()) != null)
			{
				parseLine(line);
			}
			indexReader.close();

			this.entryCount = this.entryCount4;
			this.dictType = new PlainFormatter().getName();
			return writeDictionary();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return fail(e.toString());
		}
	}

	private void parseLine(String line)
		throws IOException
	{
		if (line.length() != 0)
		{
			// Splits at the first tab and turns later tabs into commas: cat\tfeline\tpet stores
			// cat with feline, pet.
			int pos = line.indexOf("\t");
			if (pos != -1)
			{
				// Store the data
				builder.add(
					line.substring(0, pos).toLowerCase(this.options.indexLocale),
					line.substring(pos + 1).replaceAll("\t", ", "));
				entryCount4++;
			}
		}
		// Adds one byte per line for the terminator the reader removed; getBytes uses the platform
		// default charset, so the running total can differ from the file length.
		advance( line.getBytes().length + 1, false );
	}
}
