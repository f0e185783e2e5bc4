/*
 * Draws the home page and then restores controller state around it. It first creates empty
 * placeholder divs, then fills the close panel with a header showing the dictionary counts, a
 * Random button and, without a full license, a free-edition notice. After that it renders the
 * profile list, shows pending dialogs, queues the clearing of pending search state and reconciles
 * the pending find text with the search box. It ends by running any one-shot follow-ups: a delayed
 * page restore after dictionaries load, the file-open view while a download manager exists, and a
 * pending runnable.
 */
package com.miroro.fora;

class HomeRenderer implements Runnable {
	final RequestContinuation owner;

	HomeRenderer(RequestContinuation owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The placeholders must exist before the later calls that write into closeId, so these
		// appends come first.
		owner.dispatch.host.controller.hideList();
		owner.dispatch.host.controller.showRichResult(owner.dispatch.host.controller.idPrefix, "<div id=\"" + owner.dispatch.host.controller.viewerId + "\"></div>");
		owner.dispatch.host.controller.showRichResult(owner.dispatch.host.controller.idPrefix, "<div id=\"" + owner.dispatch.host.controller.titleId + "\"></div>");
		owner.dispatch.host.controller.showRichResult(owner.dispatch.host.controller.idPrefix, "<div id=\"" + owner.dispatch.host.controller.busyId + "\"></div>");
		owner.dispatch.host.controller.showRichResult(owner.dispatch.host.controller.idPrefix, "<div id=\"" + owner.dispatch.host.controller.closeId + "\"></div>");
		owner.dispatch.host.controller.showRichResult(owner.dispatch.host.controller.idPrefix, "<div id=\"PAGE_PADDING\"></div>");
		StringBuilder builder = new StringBuilder();
		builder.append("<div class=\"header\">");
		builder.append("<center><b>").append(Version.getShortTitle()).append("</b></center>");
		StringBuilder statsBuilder = new StringBuilder();
		// Example: articleCount 1 gives "1 article" and 2 gives "2 articles"; dictionaryCount 1
		// gives "dictionary", any other count "dictionaries".
		statsBuilder.append("<center>Searching ").append(TextUtils.formatWithCommas(owner.dispatch.counts.articleCount)).append(" article").append(owner.dispatch.counts.articleCount != 1 ? "s" : "").append(" in ").append(TextUtils.formatWithCommas(owner.dispatch.counts.dictionaryCount)).append(owner.dispatch.counts.dictionaryCount == 1 ? " dictionary" : " dictionaries").append("</center>");
		builder.append(statsBuilder);
		// Labels and targets are parallel arrays: button i shows labels[i] and sends targets[i] to
		// the host.
		String[] labels = { "Random" };
		String[] targets = { "nav://random" };
		StringBuilder buttonsBuilder = new StringBuilder();
		buttonsBuilder.append("<table align=\"center\" style=\"margin-top: 3px;\">");
		for (int i = 0; i < labels.length; i++) {
			buttonsBuilder.append("<tr><td><div>");
			buttonsBuilder.append("<button onclick=\"send('").append(targets[i]).append("');\">");
			buttonsBuilder.append(Localizer.translate(labels[i]));
			buttonsBuilder.append("</button>");
			buttonsBuilder.append("</div></td></tr>");
		}
		buttonsBuilder.append("</table>");
		builder.append(buttonsBuilder);
		// Without a full license the header adds a note that only the first 5 results are shown,
		// plus a button that sends the licensing link.
		if (!owner.dispatch.host.controller.isFullFeature()) {
			builder.append("<center><b>Free Edition. Only first 5 results will be displayed.</b> <button onclick=\"send('nav://licensing');\">Get License Code</button></center>");
		}
		builder.append("</div>");
		owner.dispatch.host.controller.showRichResult(owner.dispatch.host.controller.closeId, builder.toString());
		// The profile div is added inside the close panel, after the header.
		owner.dispatch.host.controller.showRichResult(owner.dispatch.host.controller.closeId, "<div id=\"" + owner.dispatch.host.controller.profileId + "\"></div>");
		// The profile list arrives before the page exists, so it is drawn once its div is there.
		owner.dispatch.host.controller.renderProfile();
		owner.dispatch.host.controller.showPendingDialogs();
		// setLoading is always called because it is the left operand; clipboardMode is true only
		// if it returns true and wideLayout is on.
		owner.dispatch.host.controller.clipboardMode = owner.dispatch.host.controller.platform.setLoading(owner.dispatch.host.controller.pageSettings.wideLayout) && owner.dispatch.host.controller.pageSettings.wideLayout;
		// Clearing is queued on the UI thread instead of running inline, so it happens after this
		// method returns.
		owner.dispatch.host.controller.runOnUi(new ClearPendingRunnable(this));
		// If a find is pending and matches the search box, the current word is cleared; with no
		// pending find, the current search text becomes the pending one.
		if (owner.dispatch.host.controller.pendingFind != null) {
			if (owner.dispatch.host.controller.currentSearchText().equals(owner.dispatch.host.controller.pendingFind)) {
				owner.dispatch.host.controller.setCurrentWord("");
			}
		} else {
			owner.dispatch.host.controller.pendingFind = owner.dispatch.host.controller.currentSearchText();
		}
		// scanning is a one-shot flag: it is consumed here, and input focus is skipped while it
		// was set.
		if (owner.dispatch.host.controller.scanning) {
			owner.dispatch.host.controller.scanning = false;
		} else {
			owner.dispatch.host.controller.platform.focusInput();
		}
		owner.dispatch.host.controller.stopBusy();
		if (owner.dispatch.host.controller.highlightWords != null) {
			owner.dispatch.host.controller.showListWithIndex(owner.dispatch.host.controller.highlightWords, true, owner.dispatch.host.controller.occurrenceIndex);
		}
		owner.dispatch.host.controller.platform.onMessage("home");
		// dictionariesLoaded is consumed once; a fresh id is marked busy and DelayedPageRestore
		// clears it 2000 ms later.
		if (owner.dispatch.host.controller.dictionariesLoaded) {
			owner.dispatch.host.controller.dictionariesLoaded = false;
			long i = owner.dispatch.host.controller.nextRandomId();
			owner.dispatch.host.controller.setBusyTask(i);
			owner.dispatch.host.controller.runDelayed(new DelayedPageRestore(this, i), 2000L);
		}
		if (owner.dispatch.host.controller.downloadManager != null) {
			owner.dispatch.host.controller.showFileOpen();
		}
		// pendingRunnable runs inline here and is not cleared by this method.
		if (owner.dispatch.host.controller.pendingRunnable != null) {
			owner.dispatch.host.controller.pendingRunnable.run();
		}
		owner.dispatch.host.controller.showAskButtons();
	}
}
