/*
 * Holds a controller and a text. When run, it hands a BookmarkConfirmTask to the controller's
 * runOnUi so that the status is shown there.
 */
package com.miroro.fora;

class BookmarkTask implements Runnable
{

    final String text;

    final DictionaryController owner;

    BookmarkTask(DictionaryController dictionarycontroller, String s)
    {
        owner = dictionarycontroller;
        text = s;
    }

    @Override
    public void run()
    {
        owner.runOnUi(new BookmarkConfirmTask(this));
    }
}
