package com.miroro.fora;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * MarkupReader over the kXML pull parser, without namespace processing, so names are compared as
 * written. A DOCTYPE is skipped and never fetched.
 */
public class MarkupReaderImpl implements MarkupReader {
    private final KXmlParser parser = new KXmlParser();

    public void setInput(InputStream in, String encoding) throws MarkupException {
        try {
            parser.setInput(in, encoding);
        } catch (XmlPullParserException e) {
            throw new MarkupException(e.getMessage(), e);
        }
    }

    public void setInput(Reader in) throws MarkupException {
        try {
            parser.setInput(in);
        } catch (XmlPullParserException e) {
            throw new MarkupException(e.getMessage(), e);
        }
    }

    public int getEventType() throws MarkupException {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw new MarkupException(e.getMessage(), e);
        }
    }

    public int next() throws MarkupException, IOException {
        try {
            return parser.next();
        } catch (XmlPullParserException e) {
            throw new MarkupException(e.getMessage(), e);
        }
    }

    public String getName() {
        return parser.getName();
    }

    public String getText() {
        return parser.getText();
    }

    public int getAttributeCount() {
        return parser.getAttributeCount();
    }

    public String getAttributeName(int index) {
        return parser.getAttributeName(index);
    }

    public String getAttributeValue(int index) {
        return parser.getAttributeValue(index);
    }
}
