/*
 * Carries the arguments for showing a dictionary's properties and runs a PropertiesFormTask built
 * from them. When the call is not confirmed and properties are to be shown, that same form task is
 * also stored as the controller's pendingRunnable before it runs once here.
 */
package com.miroro.fora;

import java.io.File;

class PropertiesDialogTask implements Runnable
{

    /**
     * When true, the form task offers the encoding menu instead of the form or the wizard.
     */
    final boolean confirmed;

    final int encodingIndex;

    final String sourceName;

    final File file;

    final String description;

    /**
     * When not confirmed, true gives the HTML form and false gives the step-by-step wizard.
     */
    final boolean showProperties;

    final String fromLang;

    final String toLang;

    final boolean save;

    final DictionaryController owner;

    PropertiesDialogTask(DictionaryController dictionarycontroller, boolean flag, int i, String s, File file1, String s1, boolean flag1, String s2, 
                                   String s3, boolean flag2)
    {
        owner = dictionarycontroller;
        confirmed = flag;
        encodingIndex = i;
        sourceName = s;
        file = file1;
        description = s1;
        showProperties = flag1;
        fromLang = s2;
        toLang = s3;
        save = flag2;
    }

    @Override
    public void run()
    {
        Runnable runnable = new PropertiesFormTask(this);
        if (!confirmed && showProperties)
        {
            owner.pendingRunnable = runnable;
        }
        runnable.run();
    }
}
