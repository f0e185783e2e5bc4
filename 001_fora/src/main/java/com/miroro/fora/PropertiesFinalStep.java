/*
 * Last wizard step: the chosen index picks the encoding from utf8Strings and stores it in props,
 * then the properties editor opens with the form's encodingIndex and the filled props; -1 clears
 * the results. Five parents back is PropertiesNameStep.
 */
package com.miroro.fora;

class PropertiesFinalStep implements SelectionCallback
{

    final PropertiesEncodingStep parent;

    PropertiesFinalStep(PropertiesEncodingStep propertiesencodingstep)
    {
        parent = propertiesencodingstep;
    }

    @Override
    public void onSelect(int i)
    {
        if (i != -1)
        {
            parent.parent.parent.parent.parent.props.encoding = parent.parent.parent.parent.parent.form.task.owner.utf8Strings[i];
            parent.parent.parent.parent.parent.form.task.owner.showPropertiesEditor(parent.parent.parent.parent.parent.form.task.encodingIndex, parent.parent.parent.parent.parent.props);
        } else
        {
            parent.parent.parent.parent.parent.form.task.owner.clearResults();
        }
    }
}
