/*
 * Delayed lookup armed by CommandDispatcher on InputChange. It looks up only if no newer change
 * has replaced clearTimerId, no search is running, and the search text still equals the text
 * captured when the timer was armed.
 */
package com.miroro.fora;

class InputChangeTimeout implements Runnable
{

    final long stamp;
    final String text;
    
    final CommandDispatcher dispatcher;

    InputChangeTimeout(CommandDispatcher commanddispatcher, long l, String s)
    {
        dispatcher = commanddispatcher;
        stamp = l;
        text = s;
    }

    @Override
    public void run()
    {
        if (dispatcher.owner.clearTimerId == stamp && !dispatcher.owner.scheduler.isSearching())
        {
            String s = dispatcher.owner.currentSearchText();
            if (text.equals(s))
                dispatcher.owner.lookupWord(text, false, false);
        }
    }
}
