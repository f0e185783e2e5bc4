/*
 * Assembles HTML for the viewer: buildPage produces a full UTF-8 page, and the two script builders
 * produce JavaScript that places base64-encoded HTML into an element of the page through the
 * page's b64_to_utf8 function. All arguments are inserted verbatim, so callers supply ready-to-use
 * markup, script and ids.
 */
package com.miroro.fora;

public class HtmlBuilder {
	public static String buildPage(String title, String scrollScript, String[] scripts, String[] styles, String bodyId, String bodyStyle, String content) {
		StringBuilder builder = new StringBuilder(256);

		builder.append("<html>").append("\n");
		builder.append("<head>").append("\n");

		builder.append("<title>").append(title).append("</title>").append("\n");
		builder.append("<meta name=\"Generator\" content=\"Fora\">").append("\n");
		builder.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">").append("\n");

		// The scroll script goes first, before the other scripts and all styles; a null value
		// skips it.
		if (scrollScript != null) {
			builder.append("<script type=\"text/javascript\">").append(scrollScript).append("</script>").append("\n");
		}

		// Null arrays and null entries are skipped, so callers can pass optional pieces in fixed
		// slots.
		if (scripts != null) {
			for (String script : scripts) {
				if (script != null) {
					builder.append("<script type=\"text/javascript\">").append(script).append("</script>").append("\n");
				}
			}
		}

		if (styles != null) {
			for (String style : styles) {
				if (style != null) {
					builder.append("<style type=\"text/css\">").append(style).append("</style>").append("\n");
				}
			}
		}

		builder.append("</head>").append("\n");
		// The id and style attributes are written only when non-null; with both null the tag is a
		// bare body.
		builder.append("<body");
		if (bodyId != null) {
			builder.append(" id=\"").append(bodyId).append("\"");
		}
		if (bodyStyle != null) {
			builder.append(" style=\"").append(bodyStyle).append("\"");
		}
		builder.append(">").append("\n");

		builder.append(content).append("\n");

		builder.append("</body>").append("\n");
		builder.append("</html>");

		return builder.toString();
	}

	/**
	 * Replaces the content of the element with this id when it exists; with no such element the
	 * script does nothing.
	 */
	public static String buildInsertScript(String id, String b64Content) {
		return "var theElement = document.getElementById(\"" + id + "\");\nif (theElement) {\n  theElement.innerHTML = b64_to_utf8(\"" + b64Content + "\");\n}";
	}

	/**
	 * Wraps the decoded content in a new div appended to the element, and requires an element with
	 * this id to exist.
	 */
	public static String buildAppendScript(String id, String b64Content) {
		return "var theDiv = document.createElement('div');\ntheDiv.innerHTML = b64_to_utf8(\"" + b64Content + "\");\ndocument.getElementById(\"" + id + "\").appendChild(theDiv);";
	}
}
