/*
 * Turns one XDXF article into HTML or plain text. It parses the article into a DOM tree and walks
 * it recursively, mapping known tags to bold, italic or coloured output and flattening unknown
 * tags into their content. An htmlEnabled flag set per render call decides whether the helpers add
 * markup and escaping. Abbreviations are resolved through the DbReader.
 */
package com.miroro.fora.dictformat;

import static com.miroro.fora.settings.SettingsStore.logError;
import static com.miroro.fora.settings.SettingsStore.logStackTrace;

import com.miroro.fora.app.DbReader;
import com.miroro.fora.tooltip.HtmlEscaper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public final class XdxfRenderer {
	/**
	 * This flag is set at the start of each render and read by every helper, so one instance must
	 * not render two articles at once.
	 */
	private boolean htmlEnabled;
	private DbReader settings;

	public XdxfRenderer(DbReader settings) {
		this.settings = settings;
	}

	public final String render(String rawEntry, boolean htmlEnabled) {
		this.htmlEnabled = htmlEnabled;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// articles come from dictionary files, so external entities stay off
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = factory.newDocumentBuilder();
			// If parsing fails, the catch below returns the whole article escaped as plain text
			// instead.
			Document doc = db.parse(new InputSource(new StringReader(rawEntry)));
			return renderNode(doc);
		} catch (Exception ex) {
			logError("Can't Render HTML from XDXF Article:\n"
					+ rawEntry);
			logStackTrace(ex);
			return escape(rawEntry);
		}
	}

	private String renderNode(Node node) {
		switch (node.getNodeType()) {
		case Node.DOCUMENT_NODE: {
			return renderChildren((Document) node);
		}
		case Node.ELEMENT_NODE: {
			// Headword keys become bold green text, for example <k>cat</k> becomes bold "cat" in
			// green.
			if (node.getNodeName().equals("k")) {
				return wrapColor(wrapTag(escape(node.getTextContent()), "b"), "green");
			} else if (node.getNodeName().equals("ex")) {
				// Examples lose their inner markup and are shown as plain text inside braces.
				return escape("{ " + node.getTextContent() + " }");
			} else if (node.getNodeName().equals("pos")) {
				return wrapColor(escape(node.getTextContent()), "gray");
			} else if (node.getNodeName().equals("c")) {
				// The colour comes from the element's "c" attribute, escaped, and defaults to
				// black when the attribute is absent.
				String color = "black";
				NamedNodeMap attributes = node.getAttributes();
				for (int ix = 0; ix < attributes.getLength(); ix++) {
					Attr a = (Attr) attributes.item(ix);
					if (a.getName().equals("c")) {
						color = escape(a.getValue());
					}
				}
				return wrapColor(
						node.hasChildNodes() ? renderChildren(node) : escape(node
								.getTextContent()), color);
			} else if (node.getNodeName().equals("dtrn")) {
				return wrapTag(
						node.hasChildNodes() ? renderChildren(node) : escape(node
								.getTextContent()), "b");
			} else if (node.getNodeName().equals("co")) {
				return wrapColor(
						node.hasChildNodes() ? renderChildren(node) : escape(node
								.getTextContent()), "silver");
			} else if (node.getNodeName().equals("i")) {
				return wrapTag(node.hasChildNodes() ? renderChildren(node)
						: escape(node.getTextContent()), "i");
			} else if (node.getNodeName().equals("abr")) {
				// Looks up the abbreviation under "__<abbr>" plus its text and shows the first
				// stored value. If none is found, the element falls through to the generic
				// handling below.
				String key = "__<abbr>" + node.getTextContent();
				String[] articles = settings.getValues(key);
				if (articles != null) {
					return escape(articles[0]);
				}
			}
			// Unknown elements, and abr elements with no lookup result, drop their tag and keep
			// their rendered content.
			if (node.hasChildNodes()) {
				return renderChildren(node);
			} else {
				return escape(node.getTextContent());
			}
		}
		case Node.TEXT_NODE:
		case Node.CDATA_SECTION_NODE: {
			Text textNode = (Text) node;
			// Whitespace-only text falls through to the default case, which returns the same
			// escaped value.
			if (!textNode.getNodeValue().trim().equals("")) {
				return escape(textNode.getNodeValue());
			}
		}
		default: {
			return escape(node.getNodeValue());
		}
		}
	}

	/**
	 * If a node has no children, its own text content is used instead, so empty elements still
	 * yield a string.
	 */
	private String renderChildren(Node node) {
		NodeList children = node.getChildNodes();
		if (children.getLength() == 0) {
			return escape(node.getTextContent());
		}

		StringBuffer buffer = new StringBuffer();
		for (int ix = 0; ix < children.getLength(); ix++) {
			Node child = children.item(ix);
			buffer.append(renderNode(child));
		}

		return buffer.toString();
	}

	private String wrapTag(String text, String tag) {
		if (!htmlEnabled) {
			return text;
		}
		return "<" + tag + ">" + text + "</" + tag + ">";
	}
	
	/**
	 * In HTML mode, wrapColor("x", "gray") gives <font style="color:gray; ">x</font>; in plain
	 * mode the value is returned unchanged.
	 */
	private String wrapColor(String value, String color) {
		if (!htmlEnabled) {
			return value;
		}
		return "<font style=\"" + ("color:" + color + "; ") + "\">" + value
				+ "</font>";
	}
	
	private String escape(String raw) {
		if (!htmlEnabled) {
			return raw;
		}
		return HtmlEscaper.escapeHtml(raw);
	}
}
