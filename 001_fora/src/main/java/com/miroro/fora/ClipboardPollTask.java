/*
 * Runnable that asks the controller to poll the clipboard each time it runs. When and how often it
 * runs is up to whoever schedules it.
 */
package com.miroro.fora;

class ClipboardPollTask implements Runnable
{

    final DictionaryController owner;

    ClipboardPollTask(DictionaryController dictionarycontroller)
    {
        owner = dictionarycontroller;
    }

    @Override
    public void run()
    {
        owner.pollClipboard();
    }
}
