package com.miroro.fora;

/**
 * Runs one clipboard poll on the controller.
 */
class RefreshTask2 implements Runnable
{

    final DictionaryController owner;

    RefreshTask2(DictionaryController dictionarycontroller)
    {
        owner = dictionarycontroller;
    }

    @Override
    public void run()
    {
        owner.pollClipboard();
    }
}
