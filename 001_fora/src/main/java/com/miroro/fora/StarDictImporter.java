/*
 * Imports a StarDict dictionary, given its index file, into the builder inherited from DictLoader.
 * load first reads metadata from the sibling .ifo file and opens the .dict or .dict.dz data
 * through a DictReader. It then calls readEntry until the index stream ends, reading each entry's
 * article from the data file and adding it under its lowercased headword. When synonyms are
 * requested and a .syn file exists, readEntry also records each index record's offset in a
 * temporary table. A second pass then resolves every synonym to its headword through that table.
 * The helpers share the buffer, wordLength and lastRead fields.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StarDictImporter extends DictLoader {
	
	
	public StarDictImporter(String resourceName, String label, IndexWriter builder, boolean showNotify, ProgressListener progress) {
		super(resourceName, label, builder, showNotify, progress);
	}
	
	private String infoDescription;
	private int wordCount;
	private String bookName;
	/**
	 * Type letter from the .ifo sametypesequence key. It stays 'h' when the key is missing or not
	 * exactly one character, and it decides which article types readEntry accepts and how synonym
	 * values are written.
	 */
	private int sameTypeSequence = 'h';
	
	private DataInputStream dataStream;
	private DictReader dataSource;
	
    private DataOutputStream synWriter = null;
    private BufferedInputStream synReader = null;
    private RandomAccessFile synTempAccess = null;
    private RandomAccessFile dataAccess = null;
    private BufferedInputStream gzipInput = null;
    private BufferedOutputStream idxOutput = null;
    private File synTempFile = null;
    private File idxTempFile = null;
    
    
	public static final Pattern SLASH_PATTERN = Pattern.compile("/", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
	/**
	 * quoteReplacement escapes both dollar signs, so replaceAll inserts a literal "$$" instead of
	 * reading a group reference.
	 */
	public static final String DOLLAR_REPLACEMENT = Matcher.quoteReplacement("$$");
	


	
	public String load(File file, EditOptions opts, boolean useSynonyms) {	
    	if (checkBuilder() == false) {
    		return null;
    	}
    	
        try {

        	String idxFileName = file.getName();
        	// Passes 2 to NameUtils.stripExtensions for names ending in ".idx.gz" and 1 otherwise;
        	// the result names the sibling .ifo, .dict, .dict.dz and .syn files.
        	String baseName = NameUtils.stripExtensions(idxFileName, idxFileName.endsWith(".idx.gz") ? 2 : 1);

    		// parse the ifo
        	File ifoFile = new File(file.getParentFile(), baseName+".ifo");
        	if (ifoFile.exists()) {
        		String ifo = FileUtils.readUtf8(ifoFile);
            	
        		String val;
        		
            	val = findInfoValue(ifo, "bookname");
            	if (val != null) {
            		bookName = val;
            	}
        		
            	val = findInfoValue(ifo, "sametypesequence");
            	if (val != null && val.length()==1) {
            		sameTypeSequence = val.charAt(0);
            	}
        		
        		// Description lines are gathered and then trimmed. If none of the keys is present
        		// the text is empty and becomes null, so the description from opts is used further
        		// down.
        		infoDescription="";
            	
            	val = findInfoValue(ifo, "description");
            	if (val != null) {
            		val = val.replaceAll("<br>", "\n");
            		infoDescription += val + "\n";
            	}
            	val = findInfoValue(ifo, "date");
            	if (val != null) {
            		infoDescription += "date: "+val + "\n";
            	}
            	val = findInfoValue(ifo, "author");
            	if (val != null) {
            		infoDescription += "author: "+val + "\n";
            	}
            	val = findInfoValue(ifo, "website");
            	if (val != null) {
            		infoDescription += "website: "+val + "\n";
            	}
            	val = findInfoValue(ifo, "email");
            	if (val != null) {
            		infoDescription += "email: "+val + "\n";
            	}
            	infoDescription = infoDescription.trim();
            	if (infoDescription.length() == 0) {
            		infoDescription = null;
            	}
        	}
        	
            File dictFile = new File(file.getParentFile(), baseName+".dict");
        	// The plain .dict is preferred. Only when it is absent is .dict.dz required, and if
        	// neither exists the import fails naming the .dict.dz path.
        	if (dictFile.exists()) {
        		dataSource = new PlainDictReader(dictFile);
        	}
        	else {
        		File dictFileDZ = new File(file.getParentFile(), baseName+".dict.dz");
        		if (!dictFileDZ.exists()) {
        			return fail("Can't find file: "+dictFileDZ.getAbsolutePath());
        		}
        		dataSource = new CompressedDictReader(dictFileDZ);
        	}
 
            this.name = bookName != null ? bookName : opts.name != null ? opts.name : "No Name";
            if (infoDescription != null) {
            	this.description = infoDescription;
            }
            else { 
            	this.description = opts.description;
            }
            this.indexLocale = opts.indexLocale;
            this.contentsLocale = opts.contentsLocale;
            
            wordCount = 0;
        	
            boolean isGz = file.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz");
            
        	BufferedInputStream fileStream = new BufferedInputStream(new FileInputStream(file));
        	// wrap the stream again in a GZip stream if necessary.
            this.dataStream = new DataInputStream(isGz ? ForaUtils.wrapInputStream(fileStream) : fileStream);
            
            File synFile = new File(file.getParentFile(), baseName+".syn");
            
            // create temp index file, if requested
            if (useSynonyms && synFile.isFile()) {
                // The temp table gets one 4-byte value per index record from readEntry. It is
                // created only under the same condition that later starts the synonym pass.
                synTempFile = new File(file.getParentFile(), "synindex"+".tempfile");
                synWriter = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(synTempFile, false)));
            }
	    	
            // length * 5: the compressed dict file, estimate the uncompressed file size.
            this.setTotalBytes(isGz ? file.length()*5 : file.length());
            
            this.buffer = new byte[0x4000]; // this need to be big enough
            // Position of the next record in the uncompressed index stream; these are the values
            // the synonym table stores.
            dataOffset = 0;
            
            
            finished = false;
	    	do {
	    	    readEntry();
	        } while (finished == false);
            
	    	// Closing flushes the buffered stream, so the RandomAccessFile opened on the same file
	    	// below sees every offset.
	    	if (synWriter != null) {
	    		synWriter.close();
	    	}
	    	
	    	// read synonyms, if requested
            if (useSynonyms && synFile.isFile()) {


                synReader = new BufferedInputStream(new FileInputStream(synFile));
                synTempAccess = new RandomAccessFile(synTempFile, "r");
                
            	File activeDataFile = file;
                
                // Offsets in the table refer to the uncompressed index, and RandomAccessFile must
                // seek by them, so a gzipped index is expanded into a temp file first.
                if (isGz) {
                	idxTempFile = new File(file.getParentFile(), baseName+".idx.tempfile"); 
                	
                	// need to copy the data.idx into an uncompressed temp file.
                	gzipInput = new BufferedInputStream(ForaUtils.wrapInputStream(new FileInputStream(file)));
                	idxOutput = new BufferedOutputStream(new FileOutputStream(idxTempFile));
                	
                	
                	byte[] chunk = new byte[2048];
                	int chunkRead;
                	
                	while ((chunkRead = gzipInput.read(chunk, 0, chunk.length)) != -1) {
                		idxOutput.write(chunk, 0, chunkRead);
                	}
                	gzipInput.close();
                	idxOutput.close();
                	
                	activeDataFile = idxTempFile;
                }
                
                dataAccess = new RandomAccessFile(activeDataFile, "r");
                
                setTotalBytes(synFile.length());
                setBytesRead(0);
                progress.onMessage("Indexing "+synFile.getName());
                progress.onProgress(0);
                
            	
	            do {
	            	wordLength = 0;
	            	// Reads the synonym up to its zero terminator. lastRead is 0 at a normal end
	            	// and -1 once the .syn file is exhausted, which ends the loop before any
	            	// lookup.
	            	while ((lastRead = synReader.read()) > 0) {
	            		appendWordByte(lastRead);
	            	}
	   
	            	// 5 = terminating zero + 4 index bytes
	            	int entryLength = wordLength + 5;
	
	            	if (lastRead == -1) {
	            		break;
	            	}
	
	                String keyS = new String(buffer, 0, wordLength, "UTF-8");
	            	
	                // look up the idx entry offset by the synonym's entry number.
	                synTempAccess.seek(readBigEndianInt(synReader) * 4L);
	                // readInt returns the big-endian offset readEntry wrote for that entry, and
	                // the headword at that index position is read back up to its zero byte. For
	                // example, entry 42 is read from byte 168 of the table.
	                dataAccess.seek(synTempAccess.readInt());
			        wordLength = 0;
		            
		            while ((lastRead = dataAccess.read()) > 0) {
		            	appendWordByte(lastRead);
		            }
		            
		            String valS = new String(buffer, 0, wordLength, "UTF-8");
	
		            // replace slashes in the key with "$$"
		            keyS = SLASH_PATTERN.matcher(keyS).replaceAll(DOLLAR_REPLACEMENT);
		            
		            // For type 'x' the value is a small entry with the synonym as key and a kref
		            // to the headword. Other types get the headword in braces, e.g. "{color}". The
		            // key is lowercased with indexLocale, like main entries.
		            builder.add(keyS.toLowerCase(indexLocale), sameTypeSequence == 'x'
		            		? "<k>"+keyS+"</k>\n<kref>"+valS+"</kref>" : "{"+valS+"}");
	
	            	// Progress counts the whole synonym record: the word, its terminator and the
	            	// 4-byte entry number.
	            	advance(entryLength, false);
	            } while (true);
            }
            
            entryCount = wordCount;

            // The formatter is chosen from the same type letter that decided how articles were
            // read.
            this.dictType = new StarDictFormatter(sameTypeSequence).getName();
            
            return writeDictionary();
	                
        }
        catch (Exception e) {
        	// Any exception ends here as a fail result with the exception text. That includes the
        	// RuntimeException readEntry throws for an unsupported type letter.
        	e.printStackTrace();
        	return fail(e.toString());
        }
        finally {
	    	// Each resource is closed in its own try, so a failure closing one does not leave the
	    	// others open. The temp files are handed to ForaUtils.deleteFile only after the
	    	// streams on them are closed.
	    	try {
				if (dataStream != null) {
					dataStream.close();
				}
			} 
	    	catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (dataSource != null) {
					dataSource.close();
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
	    	try {
				if (synWriter != null) {
					synWriter.close();
				}
			} 
	    	catch (Exception e) {
				e.printStackTrace();
			}
    		try {
				if (synReader != null) {
					synReader.close();
				}
			} 
    		catch (Exception e) {
				e.printStackTrace();
			}
	    	try {
				if (synTempAccess != null) {
					synTempAccess.close();
				}
			} 
	    	catch (Exception e) {
				e.printStackTrace();
			}
	    	try {
				if (dataAccess != null) {
					dataAccess.close();
				}
			} 
	    	catch (Exception e) {
				e.printStackTrace();
			}
	    	try {
				if (gzipInput != null) {
					gzipInput.close();
				}
			}
	    	catch (Exception e) {
				e.printStackTrace();
			}
	    	try {
				if (idxOutput != null) {
					idxOutput.close();
				}
			} 
    		catch (Exception e) {
				e.printStackTrace();
			}
	    	if (synTempFile != null) {
	    		ForaUtils.deleteFile(synTempFile);
	    	}
	    	if (idxTempFile != null) {
	    		ForaUtils.deleteFile(idxTempFile);
	    	}
        }

	}


	/**
	 * Reads four bytes, most significant first. A -1 from any read makes the OR negative and
	 * raises EOFException. Bytes 00 00 01 02 give 258.
	 */
	private static int readBigEndianInt(InputStream in) throws IOException {
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();
		if ((ch1 | ch2 | ch3 | ch4) < 0) {
			throw new EOFException();
		} 
		else {
			return (ch1<<24) + (ch2<<16) + (ch3<<8) + (ch4<<0);
		}
	}


	/**
	 * Takes the text after the first "key=" anywhere in the .ifo, up to the next line feed, and
	 * drops a trailing carriage return, so "bookname=Foo\r\n" gives "Foo". Returns null when the
	 * key is absent or no line feed follows the value.
	 */
	private String findInfoValue(String ifo, String key) {
		int beginIdx = ifo.indexOf(key+"=");
		if (beginIdx != -1) {
			beginIdx = beginIdx + (key.length()+1);
			int endIdx = ifo.indexOf("\n", beginIdx);
			if (endIdx != -1) {
				if (endIdx > beginIdx && ifo.charAt(endIdx - 1) == '\r') {
					endIdx--;
				}
				return ifo.substring(beginIdx, endIdx);
			}
		}
		return null;
	}
	
	
	
	/**
	 * Shared scratch state: buffer holds the current headword bytes (and articles in readEntry),
	 * wordLength counts them, and lastRead keeps the last byte read or -1 at end of stream.
	 */
	private int wordLength;
	private byte[] buffer;
	private int lastRead;
	private int dataOffset;

	private boolean finished;
	
	/**
	 * Grows buffer by 16 KB when full, keeping the bytes already stored.
	 */
	private void appendWordByte(int b) {
		if (wordLength >= buffer.length) {
			buffer = Arrays.copyOf(buffer, buffer.length + 0x4000);
		}
		buffer[wordLength++] = (byte)b;
	}
	
	/**
	 * Reads one index record: a zero-terminated UTF-8 headword, then a 4-byte offset and a 4-byte
	 * size in the data file, both read big-endian by DataInputStream.readInt. The table value is
	 * written before reading, so one extra value follows the last entry's when the stream ends.
	 */
	private void readEntry() throws IOException {
		
        if (synWriter != null) {
        	synWriter.writeInt(dataOffset);
        }

    	wordLength = 0;
    	while ((lastRead = dataStream.read()) > 0) {
    		appendWordByte(lastRead);
    	}

    	if (lastRead == -1) {
    		finished = true;
    		return;
    	}

        // The headword is decoded before the buffer may be replaced below, because the new array
        // does not keep its bytes.
        String keyS = new String(buffer, 0, wordLength, "UTF-8");
    	int bytesOffset = dataStream.readInt();
    	int byteLength = dataStream.readInt();

    	if (bytesOffset < 0 || byteLength < 0) {
    		throw new IOException("Invalid index entry: offset " + bytesOffset + ", length " + byteLength);
    	}

    	// Rounds the size up to a multiple of 16 KB, capped at Integer.MAX_VALUE; a 20000-byte
    	// article gets a 32768-byte buffer.
    	if (buffer.length < byteLength) {
    		long roundedSize = (((long) byteLength + 0x3FFF) / 0x4000) * 0x4000;
    		int newBufferSize = (int) Math.min(roundedSize, (long) Integer.MAX_VALUE);
    		buffer = new byte[newBufferSize];
    	}

    	

		dataSource.seek(bytesOffset);
		int readLength = dataSource.read(buffer, 0, byteLength);

		// Every listed type letter is stored as the UTF-8 text of the bytes read. Any other letter
		// throws, and load turns that into a failure.
		switch (sameTypeSequence) {
	    case 'm':
	    case 'h':
	    case 'k':
	    case 'g':
	    case 'n':
	    case 't':
	    case 'y':
	    case 'l':
	    case 'w':
	    case 'x':
	            String valueS = new String(buffer, 0, readLength, "UTF-8");

	            builder.add(keyS.toLowerCase(indexLocale), valueS);
	        
	        	// 9 is the zero terminator plus the two 4-byte fields, so progress and dataOffset
	        	// both move past the whole record; headword "cat" moves them by 12.
	        	advance(wordLength + 9, false);
	        
		    	wordCount++;
		    	
		    	dataOffset += (wordLength + 9);

		    	break;
		    	
	    default:
	        throw new RuntimeException("StarDict data format unsupported.");
	       
		 }
		
	}


	
    

}
