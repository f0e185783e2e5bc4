/*
 * Turns one command string from the web page into calls on the DictionaryController. Prefixes are
 * tested in the order below and the first match wins. Each branch ends by breaking out of label0,
 * so a command runs at most one branch, and the text after the prefix is its argument. Some
 * branches give this dispatcher to helper objects (InputChangeTimeout, PlayResourceCallback,
 * ResourceImageCallback, WindowResizeTask), which reach the owner through it later. A command that
 * matches no prefix is printed to standard error.
 */
package com.miroro.fora;

import java.util.ArrayList;

class CommandDispatcher implements Runnable
{

    /**
     * The raw command with its prefix still attached; each branch of run() strips its own prefix.
     */
    final String command;
    final DictionaryController owner;

    CommandDispatcher(DictionaryController dictionarycontroller, String s)
    {
        owner = dictionarycontroller;
        command = s;
    }

    @Override
    public void run()
    {
label0:
        {
            // InputChange<text> stores the text in clipboardText and then compares the current
            // search text with currentWord.
            if (command.startsWith("InputChange"))
            {
                owner.clipboardText = command.substring("InputChange".length());
                String input = owner.currentSearchText();
                // A match clears currentWord and skips the lookup. Any other text hides the list,
                // marks the scheduler as not searching and arms a delayed lookup.
                if (input.equals(owner.currentWord))
                    owner.currentWord = null;
                else
                {
                    owner.hideList();
                    owner.scheduler.setSearching(false);
                    // Each change stores a new random id in clearTimerId. InputChangeTimeout looks
                    // up only if the id still matches when it fires, so a later change replaces
                    // any earlier pending timer.
                    long timerId = owner.nextRandomId();
                    owner.clearTimerId = timerId;
                    owner.runDelayed(new InputChangeTimeout(this, timerId, input), 1000L);
                }
                // Runs on both paths above.
                owner.platform.executeScript("KEYBOARD_ON();");
                break label0;
            }
            // InputSubmit<text> stores the text the same way but looks up the current search text
            // at once, with no timer.
            if (command.startsWith("InputSubmit"))
            {
                owner.clipboardText = command.substring("InputSubmit".length());
                owner.lookupAndShow(owner.currentSearchText());
                break label0;
            }
            // POPUP_LOOKUP<id>,<word>: the digits before the first comma are the request id and
            // everything after it is the word, so the word may contain commas. For
            // POPUP_LOOKUP42,red,blue the id is 42 and the word is "red,blue".
            if (command.startsWith("POPUP_LOOKUP"))
            {
                try
                {
                    // Called before parsing, so the lookup timer is cleared even if the payload
                    // then fails to parse.
                    owner.clearLookupTimer();
                    String payload = command.substring("POPUP_LOOKUP".length());
                    // With no comma, indexOf gives -1 and substring throws; the catch below prints
                    // the trace and no search starts.
                    int commaIndex = payload.indexOf(",");
                    long requestId = Long.parseLong(payload.substring(0, commaIndex));
                    String word = payload.substring(commaIndex + 1);
                    LookupRequest lookupRequest = new LookupRequest(word);
                    // Popup requests are compact and, set below, skip full text.
                    lookupRequest.popup = true;
                    lookupRequest.compact = true;
                    // The limit is at least 1 even if the saved setting is 0 or negative, and the
                    // free edition's cap applies here too.
                    lookupRequest.limit = Math.max(1, Math.min(owner.pageSettings.popupSize, owner.resultLimit()));
                    lookupRequest.fullText = false;
                    owner.scheduler.search(new SearchResultCollector(owner, requestId, word), lookupRequest);
                    // Set only after the search call returns; POPUP_CANCEL sets it back to null.
                    owner.searchOverride = word;
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                break label0;
            }
            // POPUP_CANCEL<popupId>: popupContents maps the popup id to a search id, and that
            // search is cancelled if one is present. searchOverride is cleared either way, unless
            // the id fails to parse.
            if (command.startsWith("POPUP_CANCEL"))
            {
                try
                {
                    long popupId = Long.parseLong(command.substring("POPUP_CANCEL".length()));
                    Long searchId = owner.popupContents.get(popupId);
                    if (searchId != null)
                        owner.scheduler.cancelSearch(searchId.longValue());
                    owner.searchOverride = null;
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                break label0;
            }
            // POPUP_FTS<word>: an empty word is ignored; any other word becomes the current word
            // and a full-text search runs on it.
            if (command.startsWith("POPUP_FTS"))
            {
                String word = command.substring("POPUP_FTS".length());
                if (word.length() != 0)
                {
                    owner.setCurrentWord(word);
                    owner.runFullTextSearch(word, false);
                }
                break label0;
            }
            if (command.startsWith("play://"))
            {
                try
                {
                    String payload = command.substring("play://".length());
                    long resourceId = Long.parseLong(payload.substring(0, payload.indexOf(",")));
                    String name = StringUtils.trim(payload.substring(payload.indexOf(",") + 1, payload.length()));
                    String names[] = new String[1];
                    names[0] = name;
                    // Index 0 picks the only name in the array.
                    owner.scheduler.loadResource(new PlayResourceCallback(this), resourceId, names, 0);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                break label0;
            }
            String logLine = "event://";
            if (command.startsWith("event://"))
            {
                String event = command.substring("event://".length());
                if (event.equals("JSWindowResize"))
                    owner.runSoon(new WindowResizeTask(this));
                break label0;
            }
            if (command.startsWith("nav://"))
            {
                String action = command.substring("nav://".length());
                if (action.equals("stop"))
                    owner.runPendingTask();
                if (action.equals("previous"))
                    owner.navigateHistory(-1);
                if (action.equals("home"))
                    owner.renderPage();
                if (action.equals("splash"))
                    owner.activatePage();
                // After the open dialog's callback runs, the reference is cleared, index 0 of its
                // queue is removed and showMessageDialog is called again. The confirm, choose and
                // prompt branches below follow the same order.
                if (action.startsWith("dialog_closed") && owner.messageDialog != null)
                {
                    owner.messageDialog.onComplete();
                    owner.messageDialog = null;
                    owner.messageQueue.remove(0);
                    owner.showMessageDialog();
                }
                if (action.startsWith("dialog_confirmed"))
                {
                    // Boolean.parseBoolean treats only "true", in any letter case, as true, so
                    // dialog_confirmedyes counts as false.
                    boolean confirmed = Boolean.parseBoolean(action.substring("dialog_confirmed".length()));
                    if (owner.confirmDialog != null)
                    {
                        owner.confirmDialog.onResult(confirmed);
                        owner.confirmDialog = null;
                        owner.confirmQueue.remove(0);
                        owner.showConfirmDialog();
                    }
                }
                if (action.startsWith("dialog_chosen"))
                {
                    // The index is parsed before the null check, so parsing happens even when no
                    // choose dialog is open.
                    int choice = Integer.parseInt(action.substring("dialog_chosen".length()));
                    if (owner.chooseDialog != null)
                    {
                        owner.chooseDialog.onSelect(choice);
                        owner.chooseDialog = null;
                        owner.chooseQueue.remove(0);
                        owner.showChooseDialog();
                    }
                }
                if (action.startsWith("dialog_entered"))
                {
                    // The entered text is passed on exactly as it appears after the keyword, with
                    // no decoding.
                    String enteredText = action.substring("dialog_entered".length());
                    if (owner.promptDialog != null)
                    {
                        owner.promptDialog.onTextEntered(enteredText);
                        owner.promptDialog = null;
                        owner.promptQueue.remove(0);
                        owner.showPromptDialog();
                    }
                }
                // saveSettings<suggest>,<wide>,<fontSize>,<night>,<history>,<popupSize>: six
                // fields in fixed order. A flag is true unless it is exactly "false", so "true",
                // "1" and "" all count as true.
                if (action.startsWith("saveSettings"))
                {
                    owner.setPanelHtml(owner.viewerId, "");
                    String fields[] = action.substring("saveSettings".length()).split(",");
                    owner.pageSettings.suggest = !"false".equals(fields[0]);
                    owner.pageSettings.wideLayout = !"false".equals(fields[1]);
                    owner.pageSettings.fontSize = Integer.parseInt(fields[2]);
                    owner.pageSettings.nightMode = !"false".equals(fields[3]);
                    owner.pageSettings.persistentHistory = !"false".equals(fields[4]);
                    owner.pageSettings.popupSize = Integer.parseInt(fields[5]);
                    // Turning persistent history off clears the stored history file right away,
                    // before the settings reach the scheduler.
                    if (!owner.pageSettings.persistentHistory)
                        HistoryTable.clear(owner.historyFileEntry(), null);
                    owner.scheduler.applySettings(owner.pageSettings);
                }
                // propsOK<encodingIndex>,<name>,<description>,<from>,<to>,<encoding> is the string
                // built by the OK button of PropertiesFormTask's form. Name and description come
                // through the page's utf8_to_b64 and go through decodeArgument; the other fields
                // are list indexes.
                if (action.startsWith("propsOK"))
                {
                    owner.clearPanelAndAnchor();
                    String fields[] = action.substring("propsOK".length()).split(",");
                    int encodingIndex = Integer.parseInt(fields[0]);
                    EditOptions editOptions = new EditOptions();
                    editOptions.name = owner.decodeArgument(fields[1]);
                    editOptions.description = owner.decodeArgument(fields[2]);
                    // fields[3] and fields[4] index getLocales(), but the form listed
                    // getNativeNames(), so the indexes only match if both arrays share one order.
                    editOptions.indexLocale = owner.fileIndexer.getLocales()[Integer.parseInt(fields[3])];
                    editOptions.contentsLocale = owner.fileIndexer.getLocales()[Integer.parseInt(fields[4])];
                    editOptions.encoding = owner.utf8Strings[Integer.parseInt(fields[5])];
                    owner.showPropertiesEditor(encodingIndex, editOptions);
                }
                if (action.equals("propsCancel"))
                {
                    owner.clearPanelAndAnchor();
                    owner.clearResults();
                }
                if (action.equals("hideMessage"))
                    owner.clearPanel();
                if (action.equals("profiles"))
                    owner.showClipboardScanner();
                if (action.startsWith("dict://"))
                {
                    String dictAction = action.substring("dict://".length());
                    if ("menu".equals(dictAction))
                        owner.showOptionsMenu();
                    else
                    if ("switch".equals(dictAction))
                        owner.showClipboardScanner();
                    else
                        owner.showProfileMenu(Long.parseLong(dictAction));
                }
                if (action.equals("downloads"))
                    owner.showDownloads();
                if (action.equals("random"))
                    owner.refreshLookup();
                // In clipboard mode the list shown is the highlighted words, if there are any;
                // otherwise the page runs RESULTS().
                if (action.equals("list"))
                    if (owner.clipboardMode)
                    {
                        if (owner.highlightWords != null)
                            owner.showWordList(owner.highlightWords);
                    } else
                    {
                        owner.runScript("RESULTS();");
                    }
                if (action.equals("next"))
                    owner.runScript("NEXT_RESULT();");
                if (action.equals("more"))
                    owner.showMoreMenu();
                // index,<n> sets occurrenceIndex from the text after the first comma. A bad number
                // prints a trace and keeps the old value.
                if (action.startsWith("index,"))
                    try
                    {
                        owner.occurrenceIndex = Integer.parseInt(action.substring(action.indexOf(",") + 1));
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                if (action.equals("nf"))
                    owner.bookmarksMode = false;
                // dictMenu<id>: -1 marks a failed parse, so the profile menu opens only for a
                // parsed id other than -1.
                if (action.startsWith("dictMenu"))
                {
                    long dictId = -1L;
                    try
                    {
                        dictId = Long.parseLong(action.substring("dictMenu".length()));
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    if (dictId != -1L)
                        owner.showProfileMenu(dictId);
                }
                if (action.startsWith("tv://"))
                {
                    String tvAction = action.substring("tv://".length());
                    if (tvAction.equals("previous"))
                        owner.nextVerticalResult(-1);
                    if (tvAction.equals("options"))
                        owner.showTvOptions();
                    if (tvAction.equals("next"))
                        owner.nextVerticalResult(1);
                }
                if (action.startsWith("ph://"))
                {
                    String bookmarkAction = action.substring("ph://".length());
                    if (bookmarkAction.equals("previous"))
                        owner.nextBookmarkResult(-1);
                    if (bookmarkAction.equals("options"))
                        owner.showBookmarkMenu();
                    if (bookmarkAction.equals("next"))
                        owner.nextBookmarkResult(1);
                    if (bookmarkAction.startsWith("delete"))
                    {
                        owner.removeBookmark(Long.parseLong(bookmarkAction.substring("delete".length() + 1)));
                    }
                }
                // resources<resourceId>,<list>: only the text up to the second comma is decoded.
                // It holds lines of name, tab, label, and any line without a tab is dropped.
                if (action.startsWith("resources"))
                {
                    String parts[] = action.substring("resources".length()).split(",");
                    long resourceId = Long.parseLong(parts[0]);
                    ArrayList names = new ArrayList(4);
                    ArrayList labels = new ArrayList(4);
                    String lines[] = owner.decodeArgument(parts[1]).split("\n");
                    int lineCount = lines.length;
                    int lineIndex = 0;
                    // The do/while(true) with a break visits each line once, the same as a for
                    // loop over lines.
                    do
                    {
                        if (lineIndex >= lineCount)
                            break;
                        String line = lines[lineIndex];
                        int tabIndex = line.indexOf("\t");
                        if (tabIndex != -1)
                        {
                            String rawName = line.substring(0, tabIndex);
                            String label = line.substring(tabIndex + 1);
                            names.add(StringUtils.trim(rawName));
                            labels.add(label);
                        }
                        lineIndex++;
                    } while(true);
                    // The full name list goes to every load, with index choosing the entry, so the
                    // indexes must line up with names.
                    String allNames[] = (String[])names.toArray(new String[names.size()]);
                    int nameCount = names.size();
                    for(int index = 0; index < nameCount; index++)
                    {
                        String name = (String)names.get(index);
                        String label = (String)labels.get(index);
                        // Audio and video names are skipped, so only the other files are loaded to
                        // be shown as images. For names a.png and b.mp3, a single load runs, for
                        // index 0.
                        if (MediaTypes.isAudioFile(name) || MediaTypes.isVideoFile(name))
                            continue;
                        // Each load carries its own label, which ImageInsertTask uses as the id of
                        // the panel that receives the picture.
                        owner.scheduler.loadResource(new ResourceImageCallback(this, label), resourceId, allNames, index);
                    }

                }
                if (action.equals("hideKeyboard"))
                    owner.platform.onIdle();
                if (action.startsWith("ask://"))
                {
                    owner.handleAskAction(action.substring("ask://".length()));
                }
                if (action.equals("licensing"))
                    owner.showLicenseMenu();
                break label0;
            }
            if (command.startsWith("lookup://"))
            {
                owner.lookupAndShow(command.substring("lookup://".length()));
                break label0;
            }
            if (command.startsWith("log://"))
            {
                String message = command.substring("log://".length());
                logLine = (new StringBuilder()).append("WebView: ").append(message).toString();
                System.out.println(logLine);
                break label0;
            }
            // Reached only when no prefix above matched.
            System.err.println((new StringBuilder()).append("Invalid Command: ").append(command).toString());
        }
    }
}
