/*
 * Imports an XDXF dictionary into the inherited builder by scanning raw bytes for article tags
 * rather than parsing the XML. load reads the whole file through readChunk. readChunk keeps a copy
 * of the first read for the header and adds each <ar>...</ar> article under the decoded text of
 * its <k> element. After the scan, load cuts the header at the first <ar> and reads name,
 * description and languages with the regex helpers. It then picks the formatter and calls
 * writeDictionary. toLocale and lookupIsoLocale map three-letter language codes to a Locale,
 * falling back to English.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XdxfImporter extends DictLoader {

    private BufferedInputStream input = null;
    private int entriesRead = 0;

    /**
     * Copy of up to the first 128 KB of the first read; load looks for the header and its first
     * <ar> only here.
     */
    private final byte[] headBuffer = new byte[0x20000]; // 128K
    private int headLength = 0;
    private boolean headCaptured = false;
    private boolean endOfInput = false;

    private final byte[] chunkBuffer = new byte[0x100000]; // 1 MB. this is the max chunking size
    /**
     * The next read appends after these carried-over bytes.
     */
    private int chunkFill = 0; // bytes filled in chunkBuffer
    private boolean inArticle = false;
    private boolean inKeyElement = false;
    /**
     * Positions in chunkBuffer of the open <ar> and of the key text just after <k>.
     */
    private int articleStart = 0;
    private int keyStart = 0;
    private String currentKey = null;

    private String xdxfText;
   
    public XdxfImporter(String fileName, String label, IndexWriter builder, boolean showNotify, ProgressListener progress) {
        super(fileName, label, builder, showNotify, progress);
    }


    public String load(File file) {
    	
    	if (checkBuilder() == false) {
    		return null;
    	}

        try {
	        
	        this.input = new BufferedInputStream(new FileInputStream(file));
	        this.setTotalBytes(file.length());
	        this.advance(0, true);
	        
	        // read the whole file; the first chunk also fills the header buffer
	        while (!endOfInput) {
	            readChunk();
	        }
        
	        // Finds the first <ar> in the header copy. headLength = offset - 1 leaves out the tag
	        // and the byte just before it.
	        for (int offset = 0; offset < headBuffer.length; offset++) {
		        if (60 == headBuffer[offset]
		                && 97 == headBuffer[offset + 1]
		                && 114 == headBuffer[offset + 2]
		                && 62 == headBuffer[offset + 3]) {
		            headLength = offset - 1; // strip off terminating <ar>
		            break;
		        }
	        }

	        // The header is cut before the articles, so the root element has no end tag. Appending
	        // </xdxf> lets findAttribute, which requires a matching closing tag, match the root's
	        // attributes.
	        String headText = new String(headBuffer, 0, headLength, "UTF-8") + "</xdxf>";
	        int openingTagOffset = headText.indexOf("<xdxf ");
	        
	        if (openingTagOffset == -1) {
	            return fail("Invalid XDXF Header");
	        }
	        
	        // The regex helpers search only from the root tag onward, so anything before "<xdxf "
	        // is ignored.
	        this.xdxfText = headText.substring(openingTagOffset);
	        
	        String val = this.findElement("full_name");
	        if (val != null) {
	            this.name = val;
	        }
	        else {
	            System.out.println("No Name Specified.");
	            this.name = "";
	        }
	        val = this.findElement("description");
	        if (val != null) {
	            this.description = val;
	        }
	        else {
	            this.description = "(No Description Available)";
	        }
	        val = this.findAttribute("lang_from");
	        if (val != null) {
	            this.indexLocale = toLocale(val);
	        }
	        else {
	            System.out.println("No LangFrom Specified.");
	            indexLocale = Locale.ENGLISH;
	        }
	        val = this.findAttribute("lang_to");
	        if (val != null) {
	            this.contentsLocale = toLocale(val);
	        }
	        else {
	            System.out.println("No LangTo Specified.");
	            this.contentsLocale = Locale.ENGLISH;
	        }
	
	        // entriesRead counts every closed article, including any that had no key and so were
	        // not added.
	        this.entryCount = entriesRead;

	        // With no dicttype element the XDXF formatter is used. When dicttype is present,
	        // dictdatatype must be present and non-empty; otherwise the exception ends in fail
	        // below.
	        String dictTypeS = this.findElement("dicttype");
	        
	        if (dictTypeS == null) {
	        	// default to the xdxf format.
	        	this.dictType = new XdxfFormatter().getName();
	        }
	        else {
		        String dataTypeS = this.findElement("dictdatatype");
		        	
		        this.dictType = ArticleFormatter.create(dictTypeS, dataTypeS.charAt(0)).getName();
	        }
	                
	        return writeDictionary();
        }
        catch (Exception e) {
        	e.printStackTrace();
        	return fail(e.toString());
        }
        finally {
        	try {
	            if (input != null) {
	               input.close();
	            }
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        }
    }

    /**
     * Reads more bytes after any carried-over tail, then scans the filled part byte by byte for
     * <ar>, <k>, </k> and </ar>. At end of input it scans only the carried-over bytes. The four
     * checks run in order at one position, and each moves p past the tag it found.
     */
    private void readChunk() throws IOException {
        int lengthRead;
        int filled;

        if (-1 != (lengthRead = input.read(chunkBuffer, chunkFill, chunkBuffer.length - chunkFill))) {
            filled = lengthRead + chunkFill;

            // get the first chunk to parse the header:
            if (!headCaptured) {
                // Only the first read is copied, so the header must fit within it and within 128
                // KB.
                headLength = Math.min(headBuffer.length, lengthRead);
                System.arraycopy(chunkBuffer, 0, headBuffer, 0, headLength);
                headCaptured = true;
            }
            
        }
        else {
            endOfInput = true;
            filled = chunkFill;
        }

        int p;

        for (p = 0; p < filled; p++) {
            // <ar>, 60, 97, 114, 62
            if (60 == chunkBuffer[p]
                    && 97 == chunkBuffer[p + 1]
                    && 114 == chunkBuffer[p + 2]
                    && 62 == chunkBuffer[p + 3]) {
                inArticle = true;
                articleStart = p;
                p += 4;
            }
            // now catch <k>
            if (60 == chunkBuffer[p]
                    && 107 == chunkBuffer[p + 1]
                    && 62 == chunkBuffer[p + 2]) {
                inKeyElement = true;
                keyStart = p += 3;
            }

            // now catch </k>
            if (60 == chunkBuffer[p]
                    && 47 == chunkBuffer[p + 1]
                    && 107 == chunkBuffer[p + 2]
                    && 62 == chunkBuffer[p + 3]) {
                // The key spans from keyStart to the '<' of </k>. &amp; is decoded last so
                // "&amp;lt;" becomes "&lt;" rather than "<".
                currentKey = new String(chunkBuffer, keyStart, p - 1 - keyStart + 1, "UTF-8")
                        .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
                inKeyElement = false;
                p += 4;
            }

            // and finally... </ar>, 60, 47, 97, 114, 62
            if (60 == chunkBuffer[p]
                    && 47 == chunkBuffer[p + 1]
                    && 97 == chunkBuffer[p + 2]
                    && 114 == chunkBuffer[p + 3]
                    && 62 == chunkBuffer[p + 4]) {
            	
            	
                // The article runs from its <ar> through the '>' of </ar>. For
                // "<ar><k>a</k>b</ar>" starting at 0, </ar> is found at 13 and the length is 13 +
                // 4 - 0 + 1 = 18, the whole string.
                String articleS = new String(chunkBuffer, articleStart, (p + 4) - articleStart + 1, "UTF-8");

                // write to index:
                if (currentKey != null) {
                    builder.add(currentKey.toLowerCase(indexLocale), articleS);
                    currentKey = null;
                }

                // Counted even when no key was found, in which case nothing was added to the
                // builder.
                entriesRead++;
                p += 5;
                inArticle = false;
            }
            
            // shift chunk bytes to the start so we don't stall re-reading data
            if (!endOfInput && (filled - p) < 0x20000 &&
                    !inArticle && !inKeyElement) { // but don't shift if there's an open <ar> or <k> that was started
                // Outside any open <ar> or <k>, once fewer than 128 KB remain unscanned, the rest
                // moves to the buffer start and the scan stops. The next read appends to it, so a
                // tag cut by a read boundary is seen whole; setting p to filled ends the loop.
                System.arraycopy(chunkBuffer, p, chunkBuffer, 0, filled - p);
                chunkFill = filled - p;
                p = filled;
            }
        }

        // Reports this read's byte count as progress.
        advance(lengthRead, true);

        return;
    }

    /**
     * Returns the value of attrName, quoted with either ' or ", from the first element whose tag
     * name starts with a letter and which has a matching closing tag. The \2 backreference
     * requires the same quote on both sides, and tags are stripped from the value.
     */
    private String findAttribute(String attrName) {
        Matcher matcher = Pattern.compile("<([A-Z][A-Z0-9]*)[^>]*" + attrName + "=([\"'])(.+?)(\\2)[^>]*>(.*?)</\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE).matcher(xdxfText);
        if (matcher.find()) {
            return StringNormalizer.stripTags(matcher.group(3));
        }
        return null;
    }

    /**
     * Returns the shortest content between the first <name ...> start tag, attributes allowed, and
     * </name>, with tags stripped.
     */
    private String findElement(String name) {
        Matcher matcher = Pattern.compile("<" + name + "[^>]*>(.*?)</" + name + ">", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE).matcher(xdxfText);
        if (matcher.find()) {
            return StringNormalizer.stripTags(matcher.group(1));
        }
        return null;
    }
    
    /**
     * Tries the table first. If that fails and the code is the first code of a listed pair, the
     * pair's second code is tried. An unresolved code gives Locale.ENGLISH; "qaa", for example,
     * tries "qtz", which the table lacks.
     */
    public static Locale toLocale(String iso639_2Code) {
        Locale locale = lookupIsoLocale(iso639_2Code);
        
        if (locale == null) {
        	for (String altList : new String[] {
        			"alb,sqi","arm,hye","baq,eus","bur,mya","chi,zho","cze,ces",
        			"dut,nld","fre,fra","geo,kat","ger,deu","gre,ell","ice,isl",
        			"mac,mkd","may,msa","mao,mri","rum,ron","per,fas","qaa,qtz",
        			"slo,slk","tib,bod","wel,cym"}) {
        		if (altList.startsWith(iso639_2Code.toLowerCase(Locale.ENGLISH)+",")) {
        			locale = lookupIsoLocale(altList.substring(4));
        		}
        	}
        }
        
        return (locale != null) ? locale : Locale.ENGLISH;
    }

    /**
     * Each table row is "codes,value", with alternative codes separated by "/". The lowercased
     * input is compared with each code, and the first match returns new Locale(value). "ger"
     * matches "deu/ger,de" and gives Locale("de"); no match returns null.
     */
    private static Locale lookupIsoLocale(String iso639_2Code) {
    	iso639_2Code = iso639_2Code.toLowerCase();
    	
    	final String table = "abk,ab\naar,aa\nafr,af\nalb/sqi,sq\namh,am\nara,ar\n" +
    			"arm/hye,hy\nasm,as\naym,ay\naze,az\nbak,ba\nbaq/eus,eu\n" +
    			"ben,bn\nbih,bh\nbis,bi\nbre,br\nbul,bg\nbur/mya,my\nbel,be\n" +
    			"cat,ca\nchi/zho,zh\ncos,co\nces/cze,cs\ndan,da\ndut/nld,nl\n" +
    			"dzo,dz\neng,en\nepo,eo\nest,et\nfao,fo\nfij,fj\nfin,fi\n" +
    			"fra/fre,fr\nfry,fy\ngae/gdh,gd\nglg,gl\ngeo/kat,ka\n" +
    			"deu/ger,de\nell/gre,el\nkal,kl\ngrn,gn\nguj,gu\nhau,ha\n" +
    			"heb,he\nhin,hi\nhun,hu\nice/isl,is\nind,id\nina,ia\n" +
    			"ine,-\niku,iu\nipk,ik\ngai/iri,ga\nita,it\njpn,ja\njav/jaw,jv/jw\n" +
    			"kan,kn\nkas,ks\nkaz,kk\nkhm,km\nkin,rw\nkir,ky\nkor,ko\nkur,ku\n" +
    			"oci,oc\nlao,lo\nlat,la\nlav,lv\nlin,ln\nlit,lt\nmac/mak,mk\nmlg,mg\n" +
    			"may/msa,ms\nmlt,mt\nmao/mri,mi\nmar,mr\nmol,mo\nmon,mn\nnau,na\nnep,ne\n" +
    			"nor,no\nori,or\norm,om\npan,pa\nfas/per,fa\npol,pl\npor,pt\npus,ps\nque,qu\n" +
    			"roh,rm\nron/rum,ro\nrun,rn\nrus,ru\nsmo,sm\nsag,sg\nsan,sa\nscr,sh\n" +
    			"sna,sn\nsnd,sd\nsin,si\nsit,-\nssw,ss\nslk/slo,sk\nslv,sl\n" +
    			"som,so\nsot,st\nesl/spa,es\nsun,su\nswa,sw\nsve/swe,sv\n" +
    			"tgl,tl\ntgk,tg\ntam,ta\ntat,tt\ntel,te\ntha,th\nbod/tib,bo\n" +
    			"tir,ti\ntog,to\ntso,ts\ntsn,tn\ntur,tr\ntuk,tk\ntwi,tw\n" +
    			"uig,ug\nukr,uk\nurd,ur\nuzb,uz\nvie,vi\nvol,vo\ncym/wel,cy\n" +
    			"wol,wo\nxho,xh\nyid,yi\nyor,yo\nzha,za\nzul,zu";
    	
    	for (String row : table.split("\n")) {
    		String[] parts = row.split(",");
    		for (String code : parts[0].split("/")) {
    			if (code.equals(iso639_2Code)) {
    				return new Locale(parts[1]);
    			}
    		}
    	}
    	
    	return null;
    }

}
