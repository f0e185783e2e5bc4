/*
 * Calls the page's COMPLETE function with the text as a single-quoted JavaScript string, escaping
 * the text with escapeJs before it goes inside the quotes.
 */
package com.miroro.fora;

class CompleteTask implements Runnable
{

    final String text;

    final DictionaryController owner;

    CompleteTask(DictionaryController dictionarycontroller, String s)
    {
        owner = dictionarycontroller;
        text = s;
    }

    @Override
    public void run()
    {
        String s = (new StringBuilder()).append("COMPLETE('").append(owner.escapeJs(text)).append("');").toString();
        owner.runScript(s);
    }
}
