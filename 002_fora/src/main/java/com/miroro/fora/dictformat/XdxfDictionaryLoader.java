/*
 * Streams an XDXF dictionary, optionally gzip-compressed, through a 2 MB byte buffer and stores
 * its articles and abbreviation definitions in the database. The first chunk read goes to
 * parseHeader, which parses the text before the first <ar> tag as XML to fill the name,
 * description, locales and a format name in info.checksum. This happens before any article is
 * stored, because keys are lower-cased with the source locale and the format name decides how each
 * article is stored. The scan then matches tags byte by byte, tracks article, key and abbreviation
 * state in flags, and when allowed moves the unscanned tail of a chunk to the front of the buffer
 * before the next read.
 */
package com.miroro.fora.dictformat;

import com.miroro.fora.app.DbWriter;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.ui.DictionaryInfo;
import com.miroro.fora.io.DictionaryFiles;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class XdxfDictionaryLoader extends DictReader {

	/**
	 * Filled by parseHeader and load and returned from load; its checksum field holds the format
	 * name that selects how articles are stored.
	 */
	private DictionaryInfo info;
	/**
	 * Charset used for the header, keys and abbreviations; set to UTF-8 in the constructor and not
	 * changed elsewhere in this class.
	 */
	private String encoding;

	/**
	 * Header DOM built by parseHeader; getRootAttribute and getElementText read it, so they only
	 * work once the header has been parsed.
	 */
	private Document document;

	public XdxfDictionaryLoader(DbWriter context) {
		super(context);
		encoding = "UTF-8";
		info = new DictionaryInfo();
	}

	public final DictionaryInfo load(File file, boolean gzipped) {

		// On initialisation failure, the info is returned without reading the file.
		if (!database.init()) {
			SettingsStore.logInfo("Error Init. Database.");
			return info;
		}
		int articleCount = 0;

		InputStream in = null;
		try {

			// Setup the IO
			if (gzipped) {
				in = new BufferedInputStream(new GZIPInputStream(
						new FileInputStream(file)), 128 * 1024);
			} else {
				in = new FileInputStream(file);
			}

			// Initialize byte buffers and counters
			int znt;

			// Holds at most the first 128 KB of the first chunk read, so only that much of the
			// file is searched for the header.
			byte[] zHeader = new byte[128 * 1024]; // 128k Buffer
			int zHeaderCount = 0;
			boolean isHeader = true;

			boolean isEof = false;

			byte[] zBuffer = new byte[2048 * 1024]; // 2M Buffer
			int zBufferCount = 0;

			// Initialize search variables
			boolean isAbbr = false;
			boolean isArticle = false;
			boolean isKey = false;
			boolean isAbbrDef = false;

			int articleStartIndex = 0;
			int articleEndIndex = 0;

			int keyMarkerIndex = 0;
			String keyField = "";

			int abbrMarkerIndex = 0;
			int abbrKeyMarkerEndIndex = 0;
			int abbrValueMarkerIndex = 0;
			int abbrValueMarkerEndIndex = 0;

			// Start parsing the data
			while (!isEof) {
				int dataEnd;
				// Reads after any tail kept from the previous pass, so bytes 0 to zBufferCount are
				// already-read data still waiting to be scanned.
				znt = in.read(zBuffer, zBufferCount, zBuffer.length - zBufferCount);
				if (znt != -1) {
					dataEnd = zBufferCount + znt;
					// Runs once, on the first read that returns data, before any article in that
					// chunk is scanned.
					if (isHeader) {
						zHeaderCount = Math.min(zHeader.length, znt);
						System.arraycopy(zBuffer, 0, zHeader, 0, zHeaderCount);
						isHeader = false;
						parseHeader(zHeader, zHeaderCount);
					}
				} else {
					isEof = true;
					dataEnd = zBufferCount;
				}

				// The tag checks below run in sequence on the same i, and each match moves i past
				// its tag, so adjacent tags such as <ar><k> are both consumed in one iteration.
				for (int i = 0; i < dataEnd; i++) {

					if (!isAbbr) {
						if ('<' == zBuffer[i] && 'a' == zBuffer[i + 1]
								&& 'r' == zBuffer[i + 2] && '>' == zBuffer[i + 3]) {
							// we have found an article
							isArticle = true;
							articleStartIndex = i;
							i += 4;
						}
						if ('<' == zBuffer[i] && 'k' == zBuffer[i + 1]
								&& '>' == zBuffer[i + 2]) {
							// we have found a key
							isKey = true;
							i += 3;
							keyMarkerIndex = i;
						}
						// The key text runs from keyMarkerIndex, just after <k>, up to the byte
						// before </k>.
						if ('<' == zBuffer[i] && '/' == zBuffer[i + 1]
								&& 'k' == zBuffer[i + 2] && '>' == zBuffer[i + 3]) {
							// we have found the end of a key
							keyField = new String(zBuffer, keyMarkerIndex, i
									- keyMarkerIndex, encoding);
							isKey = false;
							i += 4;
						}
						if ('<' == zBuffer[i] && '/' == zBuffer[i + 1]
								&& 'a' == zBuffer[i + 2] && 'r' == zBuffer[i + 3]
								&& '>' == zBuffer[i + 4]) {
							// articleEndIndex points at the '>' of </ar>, hence the +1 in the
							// length. For example, an article starting at 100 with </ar> at 150
							// spans bytes 100 to 154, which is 55 bytes.
							articleEndIndex = i + 4;
							String arVal = new String(zBuffer,
									articleStartIndex, articleEndIndex
											- articleStartIndex + 1, "UTF-8");
							// we have found the end of an article
							String key = keyField.toLowerCase(info.sourceLocale);
							// A checksum of "XDXF" stores the whole <ar> element. Any other format
							// name stores only the text after the first </k> and before the
							// closing </ar>, minus one leading newline, so
							// "<ar><k>cat</k>\nfeline</ar>" becomes "feline". The "Plain" format
							// stores that text as separate lines.
							if (info.checksum.equals("XDXF")) {
								database.addEntry(key, arVal);
							} else {
								// A converted dictionary keeps its own article format: the
								// <ar><k>key</k> line the converter put around it is dropped.
								String value = arVal.substring(arVal.indexOf("</k>") + 4,
										arVal.length() - "</ar>".length());
								if (value.startsWith("\n")) {
									value = value.substring(1);
								}
								if (info.checksum.equals("Plain")) {
									database.addEntry(key, value.split("\n"));
								} else {
									database.addEntry(key, value);
								}
							}
							articleCount += 1;
							i += 5;
							isArticle = false;
						}
						if ('<' == zBuffer[i] && 'a' == zBuffer[i + 1]
								&& 'b' == zBuffer[i + 2] && 'b' == zBuffer[i + 3]
								&& 'r' == zBuffer[i + 4] && 'e' == zBuffer[i + 5]
								&& 'v' == zBuffer[i + 6] && 'i' == zBuffer[i + 7]
								&& 'a' == zBuffer[i + 8] && 't' == zBuffer[i + 9]
								&& 'i' == zBuffer[i + 10] && 'o' == zBuffer[i + 11]
								&& 'n' == zBuffer[i + 12] && 's' == zBuffer[i + 13]
								&& '>' == zBuffer[i + 14]) {
							// we have found the start of the abbreviations tag
							isAbbr = true;
							i += 15;
						}

					} else {

						// Below here is in an Abbreviation Tag
						if ('<' == zBuffer[i] && 'a' == zBuffer[i + 1]
								&& 'b' == zBuffer[i + 2] && 'r' == zBuffer[i + 3]
								&& '_' == zBuffer[i + 4] && 'd' == zBuffer[i + 5]
								&& 'e' == zBuffer[i + 6] && 'f' == zBuffer[i + 7]
								&& '>' == zBuffer[i + 8]) {
							isAbbrDef = true;
							i += 9;
						}
						if ('<' == zBuffer[i] && 'k' == zBuffer[i + 1]
								&& '>' == zBuffer[i + 2]) {
							i += 3;
							abbrMarkerIndex = i;
						}
						if ('<' == zBuffer[i] && '/' == zBuffer[i + 1]
								&& 'k' == zBuffer[i + 2] && '>' == zBuffer[i + 3]) {
							// Abbreviation key and value ends are inclusive indices (i - 1), which
							// is why the lengths at the store step add 1.
							abbrKeyMarkerEndIndex = i - 1;
							i += 4;
						}
						if ('<' == zBuffer[i] && 'v' == zBuffer[i + 1]
								&& '>' == zBuffer[i + 2]) {
							i += 3;
							abbrValueMarkerIndex = i;
						}
						if ('<' == zBuffer[i] && '/' == zBuffer[i + 1]
								&& 'v' == zBuffer[i + 2] && '>' == zBuffer[i + 3]) {
							abbrValueMarkerEndIndex = i - 1;
							i += 4;
						}

						// add the abbreviation definition into the database
						if ('<' == zBuffer[i] && '/' == zBuffer[i + 1]
								&& 'a' == zBuffer[i + 2] && 'b' == zBuffer[i + 3]
								&& 'r' == zBuffer[i + 4] && '_' == zBuffer[i + 5]
								&& 'd' == zBuffer[i + 6] && 'e' == zBuffer[i + 7]
								&& 'f' == zBuffer[i + 8] && '>' == zBuffer[i + 9]) {
							// we have found the end of the abreviation
							isAbbrDef = false;
							// Abbreviation entries are stored under keys with the "__<abbr>"
							// prefix followed by the abbreviation text.
							String k = "__<abbr>"
									+ new String(zBuffer,
											abbrMarkerIndex,
											abbrKeyMarkerEndIndex
													- abbrMarkerIndex + 1,
											encoding);
							String v = new String(zBuffer,
									abbrValueMarkerIndex,
									abbrValueMarkerEndIndex
											- abbrValueMarkerIndex + 1,
									encoding);
							database.addEntry(k, v);
							i += 10;
						}
						if ('<' == zBuffer[i] && '/' == zBuffer[i + 1]
								&& 'a' == zBuffer[i + 2] && 'b' == zBuffer[i + 3]
								&& 'b' == zBuffer[i + 4] && 'r' == zBuffer[i + 5]
								&& 'e' == zBuffer[i + 6] && 'v' == zBuffer[i + 7]
								&& 'i' == zBuffer[i + 8] && 'a' == zBuffer[i + 9]
								&& 't' == zBuffer[i + 10] && 'i' == zBuffer[i + 11]
								&& 'o' == zBuffer[i + 12] && 'n' == zBuffer[i + 13]
								&& 's' == zBuffer[i + 14] && '>' == zBuffer[i + 15]) {
							// we have found the end of the abbreviations tag
							isAbbr = false;
							i += 16;
						}
					}

					// move the unparsed tail to the front of the buffer
					if (!isEof && (dataEnd - i) < 128 * 1024
							&& !isArticle && !isKey && !isAbbrDef) {

						// Compaction happens once fewer than 128 KB remain unscanned and no
						// article, key or abbreviation definition is open, since their start
						// indices would point at the wrong bytes after the shift. For example,
						// with dataEnd 2,097,152 it can start once i passes 1,966,080. Setting i
						// to dataEnd ends the scan of this chunk, and the moved tail is scanned
						// after the next read appends to it.
						System.arraycopy(zBuffer, i, zBuffer, 0, dataEnd - i);
						zBufferCount = dataEnd - i;

						i = dataEnd;

					}
				}
			}

			// Still true only if no read ever returned data before end of stream, as with an empty
			// file.
			if (isHeader) {
				throw new IOException("Invalid XDXF Header");
			}
			info.articleCount = articleCount;

			info.applyInfo(database.getInfo());
			info.hidden = true;

		} catch (Exception e) {
			reportParseError(e, database);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				SettingsStore.logStackTrace(e);
			}
		}

		return info;
	}

	/**
	 * Reads name, description, languages and type from the header, the text before the first
	 * article, so that keys are lower-cased with the source language.
	 */
	private void parseHeader(byte[] zHeader, int zHeaderCount) throws Exception {
		// If no <ar> tag is found, the whole header chunk is parsed.
		int hsize = zHeaderCount;
		for (int h = 0; h < zHeader.length; h++) {
			if ('<' == zHeader[h] && 'a' == zHeader[h + 1]
					&& 'r' == zHeader[h + 2] && '>' == zHeader[h + 3]) {
				// we have found the end of the header
				hsize = h;
				break;
			}
		}

		// The header ends before the first article, so the root element is still open; appending
		// </xdxf> closes it to make a parsable document.
		String xdxf = new String(zHeader, 0, hsize, encoding);
		xdxf += "</xdxf>";
		DocumentBuilderFactory factory;
		factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
		DocumentBuilder builder;
		builder = factory.newDocumentBuilder();
            XmlErrorHandler handler = new XmlErrorHandler();
            builder.setErrorHandler(handler);
		// Parsing starts at the <xdxf root tag, dropping any bytes before it such as an XML
		// declaration; without that tag the file is rejected.
		int startIndex = xdxf.indexOf("<xdxf ");
		if (startIndex == -1) {
			throw new IOException("Invalid XDXF Header");
		}

		InputSource is = new InputSource(new StringReader(
				xdxf.substring(startIndex)));

		document = builder.parse(is);

		String name = getElementText("full_name");
		if (name != null) {
			info.name = name;
		} else {
			SettingsStore.logInfo("No Name Specified.");
			info.name = "";
		}

		String desc = getElementText("description");
		if (desc != null) {
			info.path = desc;
		} else {
			info.path = "< No Description Available >";
			SettingsStore.logInfo("< No Description Available >");
		}

		String langFrom = getRootAttribute("lang_from");
		if (langFrom != null) {
			info.sourceLocale = parseLocale(langFrom);
		} else {
			SettingsStore.logInfo("No LangFrom Specified.");
			info.sourceLocale = Locale.ENGLISH;
		}
		String langTo = getRootAttribute("lang_to");
		if (langTo != null) {
			info.targetLocale = parseLocale(langTo);
		} else {
			SettingsStore.logInfo("No LangTo Specified.");
			info.targetLocale = Locale.ENGLISH;
		}
		// With no dicttype element, the format name is "XDXF"; otherwise the type id from
		// DictionaryFiles selects a format whose getName becomes the checksum. Ids 2 and 4 both
		// map to PlainFormat. Id 5 passes the first character of dictdatatype to StarDictFormat,
		// and a missing dictdatatype element makes that call throw and ends the load.
		String dicttype = getElementText("dicttype");
		if (dicttype == null) {
			info.checksum = "XDXF";
		} else {
			DictFormat format;

			switch (DictionaryFiles.getTypeIdByName(dicttype)) {
			case 2:
				format = new PlainFormat();
				break;
			case 4:
				format = new PlainFormat();
				break;
			case 5:
				format = new StarDictFormat(getElementText("dictdatatype").charAt(0));
				break;
			default:
				format = new XdxfFormat();
				break;
			}

			info.checksum = format.getName();
		}
	}

	/**
	 * Returns the attribute from the first element child of the document, which is the root <xdxf>
	 * element; node type 1 is the DOM element node type.
	 */
	private String getRootAttribute(String attr) {

		NodeList lst = document.getChildNodes();

		for (int i = 0; i < lst.getLength(); i++) {
			if (lst.item(i).getNodeType() == 1) {
				String lang = ((Element) lst.item(i)).getAttribute(attr);
				if (lang != null) {
					return lang;
				}
			}
		}

		return "";

	}

	/**
	 * Returns the text of the first element with this tag anywhere in the header, or null when
	 * there is none.
	 */
	private String getElementText(String tag) {

		NodeList lst = document.getElementsByTagName(tag);

		if (lst == null || lst.getLength() == 0) {
			return null;
		}
		Node item = lst.item(0);

		return item.getTextContent();

	}

	/**
	 * Resolves a three-letter language code to a Locale. A code not found directly is looked up in
	 * the pairs, where the first code maps to the second: "GER" lowercases to "ger", matches
	 * "ger,deu" and is retried as "deu". Anything still unresolved becomes English.
	 */
	private Locale parseLocale(String isoCode) {
		Locale l = findIsoLocale(isoCode);
		if (l == null) {
			for (String e : new String[] { "alb,sqi", "arm,hye", "baq,eus",
					"bur,mya", "chi,zho", "cze,ces", "dut,nld", "fre,fra",
					"geo,kat", "ger,deu", "gre,ell", "ice,isl", "mac,mkd",
					"may,msa", "mao,mri", "rum,ron", "per,fas", "qaa,qtz",
					"slo,slk", "tib,bod", "wel,cym" }) {
				if (e.startsWith(isoCode.toLowerCase(Locale.ENGLISH) + ",")) {
					l = findIsoLocale(e.substring(4));
				}
			}
		}
		if (l == null) {
			l = Locale.ENGLISH;
		}
		return l;
	}

	/**
	 * Compares against the three-letter form of every two-letter ISO language the platform knows,
	 * so "deu" matches new Locale("de"); returns null when none matches.
	 */
	private static Locale findIsoLocale(String isoCode) {
		for (String isoLang : Locale.getISOLanguages()) {
			Locale l = new Locale(isoLang);
			if (l.getISO3Language().equals(isoCode.toLowerCase(Locale.ENGLISH))) {
				return l;
			}
		}
		return null;
	}

}
