package com.miroro.fora.util;

import java.util.Locale;

/**
 * Documents whose text the page scripts cannot reach.
 */
public final class DocumentTypes {

    private static final String[] UNSUPPORTED = { ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt",
            ".pptx", ".swf", ".zip", ".exe" };

    private DocumentTypes() {
    }

    /**
     * @param url page address
     * @return true for FTP addresses and documents that a browser hands to a plug-in
     */
    public static boolean isUnsupported(String url) {
        String lower = url.toLowerCase(Locale.ENGLISH);
        if (lower.startsWith("ftp:"))
            return true;
        int query = lower.indexOf('?');
        String path = query == -1 ? lower : lower.substring(0, query);
        for (String ext : UNSUPPORTED) {
            if (path.endsWith(ext))
                return true;
        }
        return false;
    }
}
