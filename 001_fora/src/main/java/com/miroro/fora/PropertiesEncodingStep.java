/*
 * Fourth wizard step: the chosen "To Language" index sets props.contentsLocale from getLocales(),
 * and the encoding list (utf8Strings) is then offered to PropertiesFinalStep; -1 clears the
 * results. Four parents back is PropertiesNameStep, which owns props and form.
 */
package com.miroro.fora;

class PropertiesEncodingStep implements SelectionCallback
{

    final PropertiesToLanguageStep parent;

    PropertiesEncodingStep(PropertiesToLanguageStep propertiestolanguagestep)
    {
        parent = propertiestolanguagestep;
    }

    @Override
    public void onSelect(int i)
    {
        if (i != -1)
        {
            parent.parent.parent.parent.props.contentsLocale = parent.parent.parent.parent.form.task.owner.fileIndexer.getLocales()[i];
            String s = "Encoding";
            DictionaryController dictionarycontroller = parent.parent.parent.parent.form.task.owner;
            String as[] = dictionarycontroller.utf8Strings;
            parent.parent.parent.parent.form.task.owner.showChoice(new PropertiesFinalStep(this), s, as, null, false);
        } else
        {
            parent.parent.parent.parent.form.task.owner.clearResults();
        }
    }
}
