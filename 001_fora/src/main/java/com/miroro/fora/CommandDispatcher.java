package com.miroro.fora;

import java.util.ArrayList;

/**
 * Routes one command string from the web view to the controller. The first matching prefix wins,
 * and anything unmatched is logged as invalid.
 */
class CommandDispatcher implements Runnable
{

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
            // The text after the prefix is stored first, so currentSearchText() below reads the
            // new input.
            if (command.startsWith("InputChange"))
            {
                owner.clipboardText = command.substring("InputChange".length());
                String s = owner.currentSearchText();
                // Input equal to currentWord clears that marker once and starts no lookup.
                if (s.equals(owner.currentWord))
                    owner.currentWord = null;
                else
                {
                    owner.hideList();
                    owner.scheduler.setSearching(false);
                    // Each change takes a fresh id, and any earlier pending timeout sees a
                    // different clearTimerId and does nothing. This debounces typing by one
                    // second.
                    long l = owner.nextRandomId();
                    owner.clearTimerId = l;
                    owner.runDelayed(new InputChangeTimeout(this, l, s), 1000L);
                }
                owner.platform.executeScript("KEYBOARD_ON();");
                break label0;
            }
            if (command.startsWith("InputSubmit"))
            {
                owner.clipboardText = command.substring("InputSubmit".length());
                owner.lookupAndShow(owner.currentSearchText());
                break label0;
            }
            if (command.startsWith("POPUP_LOOKUP"))
            {
                try
                {
                    owner.clearLookupTimer();
                    String s = command.substring("POPUP_LOOKUP".length());
                    // The payload is "id,word". Only the first comma splits it, so the word may
                    // contain commas. A missing comma makes substring throw, and the catch handles
                    // it.
                    int i = s.indexOf(",");
                    long l1 = Long.parseLong(s.substring(0, i));
                    String s2 = s.substring(i + 1);
                    LookupRequest searchrequest = new LookupRequest(s2);
                    searchrequest.popup = true;
                    searchrequest.compact = true;
                    // The limit is at least 1 even if the saved setting is 0 or negative, and the
                    // free edition's cap applies here too.
                    searchrequest.limit = Math.max(1, Math.min(owner.pageSettings.popupSize, owner.resultLimit()));
                    searchrequest.fullText = false;
                    owner.scheduler.search(new SearchResultCollector(owner, l1, s2), searchrequest);
                    owner.searchOverride = s2;
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                break label0;
            }
            if (command.startsWith("POPUP_CANCEL"))
            {
                try
                {
                    long l2 = Long.parseLong(command.substring("POPUP_CANCEL".length()));
                    // The popup id maps to a search id. An unknown popup still clears
                    // searchOverride.
                    Long long1 = owner.popupContents.get(l2);
                    if (long1 != null)
                        owner.scheduler.cancelSearch(long1.longValue());
                    owner.searchOverride = null;
                }
                catch(Exception exception1)
                {
                    exception1.printStackTrace();
                }
                break label0;
            }
            if (command.startsWith("POPUP_FTS"))
            {
                String s1 = command.substring("POPUP_FTS".length());
                if (s1.length() != 0)
                {
                    owner.setCurrentWord(s1);
                    owner.runFullTextSearch(s1, false);
                }
                break label0;
            }
            if (command.startsWith("play://"))
            {
                try
                {
                    // The payload is "resourceId,name". The name is trimmed and loaded as a
                    // one-element list, then opened once it resolves.
                    String s3 = command.substring("play://".length());
                    int j = s3.indexOf(",");
                    long l3 = Long.parseLong(s3.substring(0, j));
                    int k = s3.indexOf(",");
                    int i1 = s3.length();
                    String s8 = s3.substring(k + 1, i1);
                    String s9 = StringUtils.trim(s8);
                    String as1[] = new String[1];
                    as1[0] = s9;
                    owner.scheduler.loadResource(new PlayResourceCallback(this), l3, as1, 0);
                }
                catch(Exception exception2)
                {
                    exception2.printStackTrace();
                }
                break label0;
            }
            String s4 = "event://";
            if (command.startsWith("event://"))
            {
                int j1 = "event://".length();
                String s10 = command.substring(j1);
                String s11 = "JSWindowResize";
                if (s10.equals(s11))
                    owner.runSoon(new WindowResizeTask(this));
                break label0;
            }
            if (command.startsWith("nav://"))
            {
                int k1 = "nav://".length();
                String s6 = command.substring(k1);
                String s12 = "stop";
                if (s6.equals(s12))
                    owner.runPendingTask();
                if (s6.equals("previous"))
                    owner.navigateHistory(-1);
                if (s6.equals("home"))
                    owner.renderPage();
                if (s6.equals("splash"))
                    owner.activatePage();
                // Each dialog result closes the current dialog, drops the head of its queue and
                // shows the next one. The order of these steps keeps the queue and the open dialog
                // in line.
                if (s6.startsWith("dialog_closed") && owner.messageDialog != null)
                {
                    owner.messageDialog.onComplete();
                    owner.messageDialog = null;
                    owner.messageQueue.remove(0);
                    owner.showMessageDialog();
                }
                if (s6.startsWith("dialog_confirmed"))
                {
                    int l5 = "dialog_confirmed".length();
                    String s17 = s6.substring(l5);
                    // Any text other than "true" (ignoring case) parses as false.
                    boolean flag = Boolean.parseBoolean(s17);
                    if (owner.confirmDialog != null)
                    {
                        owner.confirmDialog.onResult(flag);
                        owner.confirmDialog = null;
                        owner.confirmQueue.remove(0);
                        owner.showConfirmDialog();
                    }
                }
                if (s6.startsWith("dialog_chosen"))
                {
                    int i6 = "dialog_chosen".length();
                    String s18 = s6.substring(i6);
                    int i7 = Integer.parseInt(s18);
                    if (owner.chooseDialog != null)
                    {
                        owner.chooseDialog.onSelect(i7);
                        owner.chooseDialog = null;
                        owner.chooseQueue.remove(0);
                        owner.showChooseDialog();
                    }
                }
                if (s6.startsWith("dialog_entered"))
                {
                    int j6 = "dialog_entered".length();
                    String s19 = s6.substring(j6);
                    if (owner.promptDialog != null)
                    {
                        owner.promptDialog.onTextEntered(s19);
                        owner.promptDialog = null;
                        owner.promptQueue.remove(0);
                        owner.showPromptDialog();
                    }
                }
                if (s6.startsWith("saveSettings"))
                {
                    owner.setPanelHtml(owner.viewerId, "");
                    // Six comma-separated fields are expected. A flag is false only for the exact
                    // text "false", and too few fields throws out of run().
                    String as2[] = s6.substring("saveSettings".length()).split(",");
                    owner.pageSettings.suggest = !"false".equals(as2[0]);
                    owner.pageSettings.wideLayout = !"false".equals(as2[1]);
                    owner.pageSettings.fontSize = Integer.parseInt(as2[2]);
                    owner.pageSettings.nightMode = !"false".equals(as2[3]);
                    owner.pageSettings.persistentHistory = !"false".equals(as2[4]);
                    owner.pageSettings.popupSize = Integer.parseInt(as2[5]);
                    // Turning history off also clears the stored history at once.
                    if (!owner.pageSettings.persistentHistory)
                        HistoryTable.clear(owner.historyFileEntry(), null);
                    owner.scheduler.applySettings(owner.pageSettings);
                }
                if (s6.startsWith("propsOK"))
                {
                    owner.clearPanelAndAnchor();
                    String as3[] = s6.substring("propsOK".length()).split(",");
                    // Fields are: encoding index, encoded name, encoded description, from-language
                    // index, to-language index, encoding-name index. This matches the button
                    // script built in PropertiesFormTask.
                    int j7 = Integer.parseInt(as3[0]);
                    EditOptions edoptions = new EditOptions();
                    edoptions.name = owner.decodeArgument(as3[1]);
                    edoptions.description = owner.decodeArgument(as3[2]);
                    edoptions.indexLocale = owner.fileIndexer.getLocales()[Integer.parseInt(as3[3])];
                    edoptions.contentsLocale = owner.fileIndexer.getLocales()[Integer.parseInt(as3[4])];
                    edoptions.encoding = owner.utf8Strings[Integer.parseInt(as3[5])];
                    owner.showPropertiesEditor(j7, edoptions);
                }
                if (s6.equals("propsCancel"))
                {
                    owner.clearPanelAndAnchor();
                    owner.clearResults();
                }
                if (s6.equals("hideMessage"))
                    owner.clearPanel();
                if (s6.equals("profiles"))
                    owner.showClipboardScanner();
                if (s6.startsWith("dict://"))
                {
                    int j8 = "dict://".length();
                    String s20 = s6.substring(j8);
                    if ("menu".equals(s20))
                        owner.showOptionsMenu();
                    else
                    if ("switch".equals(s20))
                        owner.showClipboardScanner();
                    else
                        owner.showProfileMenu(Long.parseLong(s20));
                }
                if (s6.equals("downloads"))
                    owner.showDownloads();
                if (s6.equals("random"))
                    owner.refreshLookup();
                if (s6.equals("list"))
                    if (owner.clipboardMode)
                    {
                        if (owner.highlightWords != null)
                            owner.showWordList(owner.highlightWords);
                    } else
                    {
                        owner.runScript("RESULTS();");
                    }
                if (s6.equals("next"))
                    owner.runScript("NEXT_RESULT();");
                if (s6.equals("more"))
                    owner.showMoreMenu();
                if (s6.startsWith("index,"))
                    try
                    {
                        int i8 = s6.indexOf(",") + 1;
                        String s21 = s6.substring(i8);
                        owner.occurrenceIndex = Integer.parseInt(s21);
                    }
                    catch(Exception exception5)
                    {
                        exception5.printStackTrace();
                    }
                if (s6.equals("nf"))
                    owner.bookmarksMode = false;
                String s13 = "dictMenu";
                if (s6.startsWith("dictMenu"))
                {
                    // A value of -1 stands for "unparsed", so a malformed id opens no menu.
                    long l6 = -1L;
                    try
                    {
                        int k8 = "dictMenu".length();
                        String s22 = s6.substring(k8);
                        l6 = Long.parseLong(s22);
                    }
                    catch(Exception exception4)
                    {
                        exception4.printStackTrace();
                    }
                    if (l6 != -1L)
                        owner.showProfileMenu(l6);
                }
                if (s6.startsWith("tv://"))
                {
                    int l8 = "tv://".length();
                    String s23 = s6.substring(l8);
                    if (s23.equals("previous"))
                        owner.nextVerticalResult(-1);
                    if (s23.equals("options"))
                        owner.showTvOptions();
                    if (s23.equals("next"))
                        owner.nextVerticalResult(1);
                }
                if (s6.startsWith("ph://"))
                {
                    int i9 = "ph://".length();
                    String s24 = s6.substring(i9);
                    if (s24.equals("previous"))
                        owner.nextBookmarkResult(-1);
                    if (s24.equals("options"))
                        owner.showBookmarkMenu();
                    if (s24.equals("next"))
                        owner.nextBookmarkResult(1);
                    String s14 = "delete";
                    if (s24.startsWith("delete"))
                    {
                        // The extra 1 skips the separator after "delete", as in "delete,42".
                        int i10 = "delete".length() + 1;
                        String s25 = s24.substring(i10);
                        long l10 = Long.parseLong(s25);
                        owner.removeBookmark(l10);
                    }
                }
                String s15 = "resources";
                if (s6.startsWith("resources"))
                {
                    int j9 = "resources".length();
                    String s26 = s6.substring(j9);
                    // Layout is "resourceId,encodedList". The list has one line per resource,
                    // written as "name<TAB>label". Lines without a tab are skipped.
                    String as4[] = s26.split(",");
                    long l11 = Long.parseLong(as4[0]);
                    ArrayList arraylist = new ArrayList(4);
                    ArrayList arraylist1 = new ArrayList(4);
                    String s27 = owner.decodeArgument(as4[1]);
                    String s28 = "\n";
                    String as5[] = s27.split(s28);
                    int k9 = as5.length;
                    int l9 = 0;
                    do
                    {
                        if (l9 >= k9)
                            break;
                        String s29 = as5[l9];
                        String s30 = "\t";
                        int i11 = s29.indexOf(s30);
                        int j11 = -1;
                        if (i11 != j11)
                        {
                            String s31 = s29.substring(0, i11);
                            int k11 = i11 + 1;
                            String s32 = s29.substring(k11);
                            String s33 = StringUtils.trim(s31);
                            arraylist.add(s33);
                            arraylist1.add(s32);
                        }
                        l9++;
                    } while(true);
                    // The full name list goes to every load, with j12 choosing the entry, so the
                    // indexes must line up with arraylist.
                    String as6[] = (String[])arraylist.toArray(new String[arraylist.size()]);
                    int i12 = arraylist.size();
                    for(int j12 = 0; j12 < i12; j12++)
                    {
                        String s34 = (String)arraylist.get(j12);
                        String s35 = (String)arraylist1.get(j12);
                        // Audio and video entries are never loaded as inline images.
                        if (MediaTypes.isAudioFile(s34) || MediaTypes.isVideoFile(s34))
                            continue;
                        owner.scheduler.loadResource(new ResourceImageCallback(this, s35), l11, as6, j12);
                    }

                }
                if (s6.equals("hideKeyboard"))
                    owner.platform.onIdle();
                if (s6.startsWith("ask://"))
                {
                    int k12 = "ask://".length();
                    String s36 = s6.substring(k12);
                    owner.handleAskAction(s36);
                }
                if (s6.equals("licensing"))
                    owner.showLicenseMenu();
                break label0;
            }
            if (command.startsWith("lookup://"))
            {
                int l12 = "lookup://".length();
                String s1 = command.substring(l12);
                owner.lookupAndShow(s1);
                break label0;
            }
            if (command.startsWith("log://"))
            {
                int i13 = "log://".length();
                String s7 = command.substring(i13);
                s4 = (new StringBuilder()).append("WebView: ").append(s7).toString();
                System.out.println(s4);
                break label0;
            }
            String s5 = (new StringBuilder()).append("Invalid Command: ").append(command).toString();
            System.err.println(s5);
        }
    }
}
