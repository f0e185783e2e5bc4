/*
 * Scrolls to the anchor of the chosen entry in owner.results. An index of -1, or one past the end
 * of the list, is ignored.
 */
package com.miroro.fora;

class HistorySelectListener implements SelectionCallback
{

    final DictionaryController owner;

    HistorySelectListener(DictionaryController dictionarycontroller)
    {
        owner = dictionarycontroller;
    }

    @Override
    public void onSelect(int i)
    {
        if (i != -1 && i < owner.results.size())
        {
            ArticleResult articleresult = owner.results.get(i);
            owner.scrollToAnchor(articleresult.id);
        }
    }
}
