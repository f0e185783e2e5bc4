package com.miroro.fora;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A pull reader over XML. Event codes: 0 start of document, 1 end of document, 2 start tag, 3 end
 * tag, 4 text.
 */
public interface MarkupReader {
    void setInput(InputStream in, String encoding) throws MarkupException;

    void setInput(Reader in) throws MarkupException;

    int getEventType() throws MarkupException;

    int next() throws MarkupException, IOException;

    String getName();

    String getText();

    int getAttributeCount();

    String getAttributeName(int index);

    String getAttributeValue(int index);
}
