/*
 * Handles the "From Language" choice: the index sets props.indexLocale, then the native names are
 * offered again as "To Language", answered by PropertiesEncodingStep; -1 clears the results. Three
 * parents back is PropertiesNameStep, which holds props and form.
 */
package com.miroro.fora;

class PropertiesToLanguageStep implements SelectionCallback
{

    final PropertiesFromLanguageStep parent;

    PropertiesToLanguageStep(PropertiesFromLanguageStep propertiesfromlanguagestep)
    {
        parent = propertiesfromlanguagestep;
    }

    @Override
    public void onSelect(int i)
    {
        if (i != -1)
        {
            // The index counts into getLocales(), which is assumed to follow the same order as
            // getNativeNames().
            parent.parent.parent.props.indexLocale = parent.parent.parent.form.task.owner.fileIndexer.getLocales()[i];
            String s = "To Language";
            DictionaryController dictionarycontroller = parent.parent.parent.form.task.owner;
            String as[] = dictionarycontroller.fileIndexer.getNativeNames();
            parent.parent.parent.form.task.owner.showChoice(new PropertiesEncodingStep(this), s, as, null, false);
        } else
        {
            parent.parent.parent.form.task.owner.clearResults();
        }
    }
}
