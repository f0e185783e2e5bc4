/*
 * Shows a status line that names the bookmarked text, for example "apple bookmarked". BookmarkTask
 * passes it to the controller's runOnUi.
 */
package com.miroro.fora;

class BookmarkConfirmTask implements Runnable
{

    final BookmarkTask task;

    BookmarkConfirmTask(BookmarkTask bookmarktask)
    {
        task = bookmarktask;
    }

    @Override
    public void run()
    {
        String s = (new StringBuilder()).append(task.text).append(" bookmarked").toString();
        task.owner.showStatus(s);
    }
}
