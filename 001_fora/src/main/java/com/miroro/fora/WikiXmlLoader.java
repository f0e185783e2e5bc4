/*
 * Builds an index from a wiki XML dump, one entry per page element, keyed by the lower-cased page
 * title. load drives a MarkupReaderImpl event loop, and handleEvent tracks whether the reader is
 * inside a title or text element. It buffers their character data until a closing page tag, where
 * the article is either rendered to HTML or stored raw and then added to the builder. Progress
 * uses bytes counted on the underlying file stream. extractHtml reverses the html wrapping applied
 * when cleanup is on.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads wiki entries into the index.
 */
public class WikiXmlLoader extends DictLoader
{
	/**
	 * Matches a whole string wrapped in html tags in any case and captures the inner text, across
	 * newlines thanks to DOTALL.
	 */
	public static final Pattern HTML_PATTERN =
		Pattern.compile(
			"^<html>(.*?)</html>$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);

	private long lastPosition = 0;
	private int pageCount = 0;
	/**
	 * Event code from the reader; load's loop stops when it is 1.
	 */
	private int state;
	private StringBuilder titleBuffer;
	private StringBuilder textBuffer;	
	/**
	 * inTitle and inText route character data to the matching buffer; their closing tags clear
	 * them.
	 */
	private boolean inTitle = false;
	private boolean inText = false;

	/**
	 * Construct a indexer.
	 */
	public WikiXmlLoader(
		String directory, String fileName,
		IndexWriter builder, boolean compressed, ProgressListener progress)
	{
		super(directory, fileName, builder, compressed, progress);
	}

	/**
	 * Index the given file
	 */
	public String load(
		File indexFile, EditOptions options, boolean cleanup)
	{
		if (!checkBuilder())
		{
			return null;
		}
		try
		{
			this.name = options.name;
			this.description = options.description;
			this.indexLocale = options.indexLocale;
			this.contentsLocale = options.contentsLocale;

			CountingInputStream indexIn = new CountingInputStream( new FileInputStream(indexFile) );
			long fileSize = indexFile.length();
			setTotalBytes( Math.max( 1, fileSize ) );
			// Forces an initial 0% report and a cancellation check before any parsing.
			this.advance( 0, true );

			this.titleBuffer = new StringBuilder();
			this.textBuffer = new StringBuilder();
			MarkupReaderImpl reader = new MarkupReaderImpl();
			InputStream stream = indexIn;

			// Chosen by file name alone, in any case; indexIn still counts the raw compressed
			// bytes.
			if (indexFile.getName().toLowerCase().endsWith(".bz2"))
			{
				stream = ForaUtils.openSkippingHeader(stream);
			}

			// Always decoded as UTF-8; options.encoding is not used by this loader.
			reader.setInput(stream, "UTF-8");
			state = reader.getEventType();

			// 1 marks the end of the document
			while (state != 1)
			{
				handleEvent(cleanup, reader, indexIn);
			}

			this.entryCount = pageCount;
			this.dictType = new MediaWikiFormatter().getName();
			return writeDictionary();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return fail(e.toString());
		}
	}

	/**
	 * Handles the current event and then always advances the reader, storing the next event code
	 * in state.
	 */
	private void handleEvent(boolean cleanup, MarkupReader reader, CountingInputStream indexIn)
		throws MarkupException, IOException
	{
		if (state == 0)
		{
			// Start of the document: nothing to do
		}
		else if (state == 2)
		{
			// Read the opening tag
			String tag = reader.getName();
			if ("title".equalsIgnoreCase(tag))
			{
				inTitle = true;
				titleBuffer = new StringBuilder();
			}
			if ("text".equalsIgnoreCase(tag))
			{
				inText = true;
				textBuffer = new StringBuilder();
			}
		}
		else if (state == 3)
		{
			// Read the closing tag
			String tag = reader.getName();
			if ("title".equalsIgnoreCase(tag))
			{
				inTitle = false;
			}
			if ("text".equalsIgnoreCase(tag))
			{
				inText = false;
			}
			if ("page".equalsIgnoreCase(tag))
			{
				// Finish things up
				try
				{
					// Get the title
					String title = this.titleBuffer.toString();
					String text = this.textBuffer.toString();

					String htmlDoc = null;
					if (cleanup)
					{
						// With cleanup on, a null render skips the page; without it the title and
						// raw text are stored joined by CRLF.
						String rawHtml = WikiTextCleaner.render(title, text, true);
						if (rawHtml != null)
						{
							// Wrapped so extractHtml can recover the rendered body: <html>x</html>
							// gives back x.
							htmlDoc = "<html>" + rawHtml + "</" + "html>";
						}
					}
					else
					{
						htmlDoc = title + "\r\n" + text;
					}

					// Send the article to the indexer
					if (htmlDoc != null)
					{
						// Lower-cases with the default locale rather than indexLocale.
						builder.add(title.toLowerCase(), htmlDoc);

						// Report progress
						if ((pageCount++ % 100) == 0)
						{
							long position = indexIn.getCount();
							int bytesRead = (int) (position - lastPosition);
							lastPosition = position;
							this.advance(bytesRead, true);
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Rethrows unchecked so load's catch turns the failure into fail.
					throw new RuntimeException(e);
				}
			}
		}
		else if (state == 4)
		{
			// Text content
			String chunk = reader.getText();
			if (inTitle)
			{
				titleBuffer.append( chunk );
			}
			if (inText)
			{
				textBuffer.append(chunk);
			}
		}
		state = reader.next();
	}

	/**
	 * Extract the html from a fora html document.
	 * 
	 * @param doc
	 * @return the html extracted, or null if the doc is not valid.
	 */
	public static String extractHtml(String doc)
	{
		Matcher m = HTML_PATTERN.matcher(doc);
		if (m.matches())
		{
			return m.group(1);
		}
		else
		{
			return null;
		}
	}
}
