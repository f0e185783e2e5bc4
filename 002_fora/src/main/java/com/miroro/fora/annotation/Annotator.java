/*
 * Annotates text word by word on a background thread and hands the finished HTML back to the UI.
 * start stores the text, resets the flags, opens a progress dialog whose cancel callback holds
 * this annotator, and starts a thread that executes run. run splits the text into lines and words,
 * wraps each non-empty word in a FONT element whose TITLE carries the escaped result of the
 * session's formatter, and passes the markup through session.transform. The UI thread and the
 * worker both read and write cancelled, running and done, which is why those flags are volatile.
 */
package com.miroro.fora.annotation;

import com.miroro.fora.browser.AppContext;
import com.miroro.fora.dialogs.ProgressDialog;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.util.TextUtil;

import java.io.File;

/**
 * The actual annotator runnable.
 */
public final class Annotator implements Cancellable, Runnable {

    public File file;
    public AppContext session;
    private String text;

    /**
     * Set by cancel and polled by the worker before each word; start clears it so the same
     * instance can run again.
     */
    public volatile boolean cancelled = false;
    public volatile boolean running = false;
    public volatile boolean done = false;

    /**
     * Wall-clock milliseconds taken at the start and end of run; endTime minus startTime is the
     * annotation time.
     */
    public long startTime;
    public long endTime;

    public String html;
    public String documentName;
    public ProgressDialog progressDialog;

    public Annotator(final AppContext session) {
        this.session = session;
    }

    /**
     * Start processing.
     * 
     * @param text the text to annotate.
     */
    public final void start(final String text) {
        this.text = text;
        this.cancelled = false;
        this.running = true;
        this.done = false;
        // A new dialog is opened for each run; its CancelCallback is built on this annotator.
        this.progressDialog = new ProgressDialog(this.session.shell);
        final String description = "Annotating " + this.documentName + "..";
        this.progressDialog
                .open("Progress", description, "Annotation in progress.", new CancelCallback(this));
        Thread thread = new Thread(this);
        // The thread is named after a form of the text shortened by TextUtil.shorten with 64.
        thread.setName("annotator for " + TextUtil.shorten(text, 64));
        thread.start();
    }

    /**
     * Cancel processing. This interrupts the runnable and will leave the annotator ready to
     * start again.
     */
    public final void cancel() {
        // Only raises the flag, then pauses the calling thread for 100 ms; the worker notices the
        // flag at its next word check. An interrupt during the pause is logged and otherwise
        // ignored.
        this.cancelled = true;
        try {
            Thread.sleep(100);
        } catch (InterruptedException exc) {
            SettingsStore.logStackTrace(exc);
        }
    }

    @Override
    public final void run() {
        this.startTime = System.currentTimeMillis();
        final AppContext session = this.session;
        final ResultFormatter t = this.session.annotator;
        final String text = this.text;
        final Cancellable cancellable = this;

        // The formatter keeps the split lines in its suggestions field, and the loop below
        // iterates that same field.
        t.suggestions = ResultFormatter.splitLines(text);

        StringBuilder builder = new StringBuilder();
        String html = null;
        // Labelled so the cancel check in the inner word loop can leave both loops at once.
        segments: for (String segment : t.suggestions) {
            if (!segment.isEmpty()) {
                for (String word : ResultFormatter.splitWords(segment)) {
                    if (cancellable.isCancelled()) {
                        // On cancel the partial markup in builder is discarded and the whole
                        // result becomes the text "Interrupted.", which still goes through
                        // transform below.
                        html = "Interrupted.";
                        break segments;
                    }

                    if (!word.isEmpty()) {
                        String def = t.format(word, false);
                        // Escapes the ampersand first; doing it later would turn the entities made
                        // for quotes and angle brackets into "&amp;quot;" and the like.
                        String tip = def.replaceAll("&", "&amp;").replaceAll("\"", "&quot;")
                                .replaceAll("<", "&lt;")
                                .replaceAll(">", "&gt;");
                        // The word gets the same escape order as its tooltip, so markup characters
                        // in the source show literally; for example "a<b" becomes "a&lt;b".
                        String label = word.replaceAll("&", "&amp;").replaceAll("\"", "&quot;")
                                .replaceAll("<", "&lt;")
                                .replaceAll(">", "&gt;");
                        // For the word "cat" with the formatted result "feline", this appends
                        // <FONT TITLE="feline">cat</FONT> followed by a space.
                        builder.append("<FONT TITLE=\"" + tip + "\">" + label + "</FONT>");
                        builder.append(" ");
                    }
                }
            }

            // Every line, empty ones included, ends in a BR, so the line structure of the input is
            // kept.
            builder.append("<BR>");
        }
        // html is still null only when no cancellation happened.
        if (html == null) {
            html = builder.toString();
        }

        // html and endTime are written before done; because done is volatile, a thread that reads
        // done as true also sees these values.
        this.html = session.transform(html);
        this.endTime = System.currentTimeMillis();
        this.running = false;
        this.done = true;

        // Wakes the SWT display thread if it is sleeping in its event loop, so it can react to
        // done.
        this.session.display.wake();
    }

    @Override
    public final boolean isCancelled() {
        return this.cancelled;
    }

}
