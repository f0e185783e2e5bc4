/*
 * Looks up an entry chosen from the history list again: index i picks a NamedEntry from
 * owner.history and its name goes to lookupAndShow. An index of -1 or one out of range does
 * nothing.
 */
package com.miroro.fora;

class ResultSelectListener implements SelectionCallback
{

    final DictionaryController owner;

    ResultSelectListener(DictionaryController dictionarycontroller)
    {
        owner = dictionarycontroller;
    }

    @Override
    public void onSelect(int i)
    {
        if (i != -1 && i < owner.history.size())
        {
            NamedEntry historyentry = (NamedEntry)owner.history.get(i);
            String s = historyentry.name;
            owner.lookupAndShow(s);
        }
    }
}
