/*
 * Third wizard step: stores the entered description in props, reached through parent.parent (the
 * PropertiesNameStep), and offers the native language names as the "From Language" choice,
 * answered by PropertiesToLanguageStep. A null answer clears the results instead.
 */
package com.miroro.fora;

class PropertiesFromLanguageStep implements TextInputListener
{

    final PropertiesDescriptionStep parent;

    PropertiesFromLanguageStep(PropertiesDescriptionStep propertiesdescriptionstep)
    {
        parent = propertiesdescriptionstep;
    }

    @Override
    public void onTextEntered(String s)
    {
        if (s != null)
        {
            parent.parent.props.description = s;
            String s1 = "From Language";
            DictionaryController dictionarycontroller = parent.parent.form.task.owner;
            String as[] = dictionarycontroller.fileIndexer.getNativeNames();
            parent.parent.form.task.owner.showChoice(new PropertiesToLanguageStep(this), s1, as, null, false);
        } else
        {
            parent.parent.form.task.owner.clearResults();
        }
    }
}
