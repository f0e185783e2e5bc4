/*
 * SAX error handler that logs every warning, error and fatal error through the settings log and
 * rethrows none of them.
 */
package com.miroro.fora.dictformat;

import static com.miroro.fora.settings.SettingsStore.logStackTrace;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

final class XmlErrorHandler implements ErrorHandler {
	public void warning(SAXParseException exception) {
		logStackTrace(exception);
	}
	
	public void error(SAXParseException exception) {
		logStackTrace(exception);
	}
	
	public void fatalError(SAXParseException exception) {
		logStackTrace(exception);
	}
}
