/*
 * Decides, per parsed history entry, whether a filtered rewrite keeps it.
 */
package com.miroro.fora;

interface EntryFilter {
	boolean accept(HistoryEntry entry);
}
