/*
 * Builds an index from a text dictionary with a '#' header of metadata lines, followed by
 * articles. In each article, unindented lines are headwords and indented lines are definition
 * text. readHeader first reads the file on its own to take the name and locales and count the
 * header lines. load then reopens the file, skips that many lines and feeds the rest to
 * processLine. processLine gathers headwords and definition lines and calls flushEntry whenever a
 * new headword follows definition text. flushEntry adds each cleaned, lower-cased headword variant
 * with the shared definition. Files ending in .dz or .gz are read through
 * ForaUtils.wrapInputStream, and an optional annotation file is appended to the description.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Loads plain text dictionaries with a '#' header, optionally compressed.
 */
public class TextDictLoader extends DictLoader
{
	/**
	 * Encoding info.
	 */
	public static final EncodingInfo[] KNOWN_ENCODINGS =
	{ new EncodingInfo("Unicode", "UTF-16"),
		new EncodingInfo("Latin", "windows-1252"),
		new EncodingInfo("Cyrillic", "windows-1251"),
		new EncodingInfo("Eastern European", "windows-1250"),
		new EncodingInfo("ASCII", "US-ASCII"),
		new EncodingInfo("UTF-8", "UTF-8"),
		new EncodingInfo("UTF-16", "UTF-16"),
		new EncodingInfo("UTF-16 Big Endian", "UTF-16BE"),
		new EncodingInfo("UTF-16 Little Endian", "UTF-16LE"),
		new EncodingInfo("UTF-32", "UTF-32"),
		new EncodingInfo("UTF-32 Big Endian", "UTF-32BE"),
		new EncodingInfo("UTF-32 Little Endian", "UTF-32LE") };

	/**
	 * Construct a indexer.
	 */
	public TextDictLoader(
		String directory, String fileName,
		IndexWriter builder, boolean compressed, ProgressListener progress)
	{
		super(directory, fileName, builder, compressed, progress);
	}

	/**
	 * Counts every index key added, not each article; one article can add several keys. It becomes
	 * entryCount.
	 */
	private int entryCount3 = 0;

	/**
	 * Index the given file
	 */
	public String load(File indxFile, EditOptions options)
	{
		if (!checkBuilder())
		{
			return null;
		}
		try
		{
			boolean dictzip = FileUtils.endsWithAny( indxFile, new String[] {".dz", ".gz"});

			// Grab our streams
			this.name = FileUtils.stripExtension(indxFile.getName());
			// For .dz and .gz files stripExtension runs a second time on the already stripped
			// name.
			if (dictzip) this.name = FileUtils.stripExtension( name );

			this.description = options.description;
			String encoding = options.encoding;

			// Read the header
			this.headerLineCount = -1;
			// readHeader may replace name with a #NAME value and sets both locales from the
			// header; options' name and locales are not used by this loader. headerLineCount
			// starts at -1 because readHeader also counts the first non-header line it reads: with
			// three header lines the count ends at 3.
			readHeader(indxFile, dictzip, encoding);

			// The headwords for this article
			this.headwords = new ArrayList(8);
			this.definitionBuffer = new StringBuilder();

			long fileSize = indxFile.length();
			setTotalBytes(fileSize);
			// Bytes are counted beneath any decompression wrapper, so progress follows the
			// position in the file on disk.
			CountingInputStream indexIn = new CountingInputStream( new FileInputStream(indxFile) );
			// Each line read, header or not, runs this ticker once.
			this.progressTicker = new ProgressTicker( this, indexIn, fileSize );
			
			InputStream indexFileIn = dictzip ? ForaUtils.wrapInputStream( indexIn ) : indexIn;
			BufferedReader indexReader = ForaUtils.createBufferedReader(
				indexFileIn, encoding, 32768);

			// Skip the header lines.
			for (int i = 0; i < headerLineCount; i++)
			{
				// Header values were already taken by readHeader, so these lines are discarded
				// here.
				indexReader.readLine();
				this.progressTicker.run();
			}

			String line;
			while ((line = indexReader.readLine()) != null)
			{
				processLine(line);
			}
			// Stores the last article, since no following headword triggers its flush.
			flushEntry();
			indexReader.close();
			
			// try to load an annotation file
			ArrayList<File> search = new ArrayList<File>( 4 );
			// Candidates are tried in order: one extension stripped, then two, each plain before
			// .dz; the loop stops at the first that exists.
			search.add( new File( indxFile.getParent(), FileUtils.stripExtension( indxFile.getName() ) + ".ann" ));
			search.add( new File( indxFile.getParent(), FileUtils.stripExtension( indxFile.getName() ) + ".ann.dz" ));
			search.add( new File( indxFile.getParent(), FileUtils.stripExtension( FileUtils.stripExtension( indxFile.getName() ) ) + ".ann" ));
			search.add( new File( indxFile.getParent(), FileUtils.stripExtension( FileUtils.stripExtension( indxFile.getName() ) ) + ".ann.dz" ));
			for (File annnotationFile : search )
			{
				if ( !annnotationFile.isFile() ) continue;
				
				// read the annotation as UTF-16
				InputStream fin = new FileInputStream( annnotationFile );
				if (annnotationFile.getName().endsWith( ".dz"))
				{
					fin = ForaUtils.wrapInputStream( fin );
				}
				// Annotation files are always decoded as UTF-16, whatever encoding the dictionary
				// uses.
				BufferedReader bin = ForaUtils.createBufferedReader( fin, "UTF-16", 32768 );
				StringBuilder sb = new StringBuilder();
				while( (line = bin.readLine()) != null )
				{
					sb.append( line ).append( "\n" );
				}
				bin.close();
				
				// append, then break
				this.description = (this.description == null || this.description.trim().length() == 0 ? "" : this.description + "\n\n") + sb.toString().trim();
				
				// Only the first annotation found is used. A non-blank option description is kept,
				// followed by a blank line and the trimmed annotation; otherwise the annotation
				// alone becomes the description.
				break;
			}
			
			// Finish the build			
			this.entryCount = entryCount3;
			this.dictType = new DslMarkupFormatter().getName();
			return writeDictionary();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return fail(e.toString());
		}
	}

	/**
	 * Number of lines readHeader consumed, which load skips before parsing articles.
	 */
	private int headerLineCount;

	/**
	 * Headwords of the article being gathered; cleared after each flush.
	 */
	private ArrayList headwords;

	/**
	 * Indented definition lines of the current article, each ending in a newline.
	 */
	private StringBuilder definitionBuffer;

	/**
	 * Reads the file through the same wrapper and encoding as load, stopping at the first line
	 * that is not a recognised directive or when ready() reports nothing buffered. #INCLUDE,
	 * #SOURCE_CODE_PAGE and #ICON_FILE are only passed over, while #NAME, #INDEX_LANGUAGE and
	 * #CONTENTS_LANGUAGE set fields.
	 */
	private void readHeader(File indexFile, boolean dictzip, String encoding)
		throws IOException
	{
		FileInputStream fileIn = new FileInputStream(indexFile);
		BufferedReader headerReader = ForaUtils.createBufferedReader(
			dictzip ? ForaUtils.wrapInputStream( fileIn ) : fileIn, encoding, 32768);
		boolean header = false;
		// header is set true at the start of each pass and only a recognised directive clears it,
		// so an unknown '#' line also ends the header.
		while (headerReader.ready() && !header)
		{
			header = true;
			String line = headerReader.readLine();
			if (line != null)
			{
				// Other stuff
				if (line.startsWith("#INCLUDE"))
					header = false;

				// Source code page
				if (line.startsWith("#SOURCE_CODE_PAGE"))
					header = false;

				// Read the name
				if (line.startsWith("#NAME"))
				{
					header = false;
					// The rest of the line is trimmed and unquoted: #NAME "My Words" gives My
					// Words.
					this.name = stripQuotes(line.substring(
						"#NAME".length()));
				}

				// Read the base language
				if (line.startsWith("#INDEX_LANGUAGE"))
				{
					header = false;
					String lang = stripQuotes(line.substring(
						"#INDEX_LANGUAGE".length()));
					this.indexLocale = findLocale(lang);
				}

				// Read the contents language
				if (line.startsWith("#CONTENTS_LANGUAGE"))
				{
					header = false;
					String lang = stripQuotes(line.substring(
						"#CONTENTS_LANGUAGE".length()));
					this.contentsLocale = findLocale(lang);
				}

				// Try to read the icon
				if (line.startsWith("#ICON_FILE"))
				{
					header = false;
					// Icons are not supported
				}

				// Counts every line read, including the one that ended the header.
				this.headerLineCount++;
			}
		}
		headerReader.close();
	}

	private void processLine(String line)
		throws IOException
	{
		// Blank lines neither add text nor end an article; only a headword after definition text
		// does.
		if (line != null && line.length() != 0)
		{
			if (isContinuationLine(line))
			{
				this.definitionBuffer.append(line).append("\n");
			}
			else
			{
				// A headword following another headword joins the same group, because flushEntry
				// does nothing until both headwords and definition text are present.
				flushEntry();
				// Store the headword
				this.headwords.add(line);
			}
		}
		// Ticks progress for every line, blank ones included.
		if ( line != null ) this.progressTicker.run();
	}
	
	/**
	 * Indentation by a space or a tab marks definition text.
	 */
	public static boolean isContinuationLine( String line )
	{
		return line.startsWith( " " ) || line.startsWith( "\t" );
	}
	
	/**
	 * Does nothing unless the group has both headwords and definition text. The stored definition
	 * is the headwords with braces removed, one per line, followed by the definition lines. Each
	 * headword then yields up to two lower-cased, trimmed index keys, all pointing at that same
	 * definition. The state is then reset for the next article.
	 */
	private void flushEntry()
		throws IOException
	{
		if ((this.headwords.size() != 0)
			&& (this.definitionBuffer.length() != 0))
		{
			// First, convert the headword list to a string
			StringBuilder sb = new StringBuilder();
			for (String hw : (ArrayList<String>) this.headwords)
			{
				for (int i = 0; i < STRIP_PATTERNS.length; i++)
				{
					// Removes brace spans from headwords shown in the definition, so cat{s} is
					// shown as cat.
					hw = stripPatterns[i].matcher(hw).replaceAll(
						STRIP_PATTERNS[i][1]);
				}
				sb.append(hw).append("\n");
			}
			String definition = sb.toString()
				+ this.definitionBuffer.toString();

			ArrayList variants = new ArrayList(this.headwords.size());
			for (String hw : (ArrayList<String>) this.headwords)
			{
				// Pass 0 drops parenthesised text and pass 1 keeps it without the parentheses:
				// colo(u)r gives color and colour.
				for (int i = 0; i < 2; i++)
				{
					// While we're at it, include some variants
					String variant = parenPattern.matcher(hw).replaceAll(
						i == 0 ? "" : "$1$2");
					for (int j = 0; j < CLEANUP_PATTERNS.length; j++)
					{
						// Applies the cleanup rules in order: brace spans go, \( \) spans and
						// their trailing spaces go, and ['] tags are removed with content kept, so
						// h[']e[/']llo gives hello.
						variant = cleanupPatterns[j].matcher(variant).replaceAll(
							CLEANUP_PATTERNS[j][1]);
					}
					variant = variant.toLowerCase(this.indexLocale).trim();
					// Equal keys are added once, so cat, which both passes leave unchanged, yields
					// a single key.
					if (!variants.contains(variant))
					{
						variants.add(variant);
					}
				}
			}

			// Insert the variants into the index
			for (String h : (ArrayList<String>) variants)
			{
				// entryCount3 grows once per key, so an article with two variants counts twice.
				builder.add(h, definition);
				entryCount3++;
			}

			// Clear ourselves out for the next round.
			this.headwords.clear();
			this.definitionBuffer = new StringBuilder();
		}
	}

	/**
	 * Trims, then removes at most one leading and one trailing double quote; a lone quote becomes
	 * an empty string.
	 */
	private static String stripQuotes(String s)
	{
		String result = s.trim();
		if (result.startsWith("\""))
		{
			result = result.substring(1);
		}
		if (result.endsWith("\""))
		{
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	private static Locale findLocale(String localeName)
	{
		// Lower-casing with the English locale keeps the comparison independent of the default
		// locale.
		localeName = localeName.toLowerCase(Locale.ENGLISH);

		// Matches only the bare language locale with no country or variant, by code or by English
		// name as DSL headers give it ("Russian"); anything unknown falls back to English.
		for (Locale l : Locale.getAvailableLocales())
		{
			if (localeName.equals(l.getLanguage().toLowerCase(Locale.ENGLISH))
				|| localeName.equals(l.getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH)))
			{
				if ((l.getCountry().length() == 0)
					&& (l.getVariant().length() == 0))
				{
					return l;
				}
			}
		}

		return Locale.ENGLISH;
	}

	// Cleanup patterns
	private static final String[][] CLEANUP_PATTERNS =
	{
		{ "\\{(.*?)\\}", "" }, // { } replacement
		{ "\\\\\\((.*?)\\\\\\)[ ]*", "" }, // Remove: \( \)
		{ "\\['\\](.*?)\\[/'\\]", "$1" }, // ['] [/'] tags removed, content kept
		};

	/**
	 * Compiled once from CLEANUP_PATTERNS, index for index, so flushEntry takes each replacement
	 * from the same row.
	 */
	private static Pattern[] cleanupPatterns =
		new Pattern[CLEANUP_PATTERNS.length];
	/**
	 * Relies on static initialisers running in textual order; CLEANUP_PATTERNS and cleanupPatterns
	 * must already be set when this block runs.
	 */
	static
	{
		for (int i = 0; i < CLEANUP_PATTERNS.length; i++)
		{
			String[] def = CLEANUP_PATTERNS[i];
			cleanupPatterns[i] = Pattern.compile(
				def[0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL
					| Pattern.UNICODE_CASE);
		}
	}

	// Patterns to strip completely
	private static final String[][] STRIP_PATTERNS =
	{ { "\\{(.*?)\\}", "" } }; // { } strip

	/**
	 * Built by the block below from STRIP_PATTERNS, matching index for index.
	 */
	private static Pattern[] stripPatterns =
		new Pattern[STRIP_PATTERNS.length];
	/**
	 * Must stay after STRIP_PATTERNS and stripPatterns for the same textual-order reason.
	 */
	static
	{
		for (int i = 0; i < STRIP_PATTERNS.length; i++)
		{
			String[] def = STRIP_PATTERNS[i];
			stripPatterns[i] = Pattern.compile(
				def[0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL
					| Pattern.UNICODE_CASE);
		}
	}

	// Parenthesised text, either dropped or kept without the parentheses
	private static Pattern parenPattern = Pattern.compile(
		"\\((.*?)\\)([ ]*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
			| Pattern.UNICODE_CASE);

	// status ticker
	private Runnable progressTicker = null;
}
