/*
 * Second wizard step: stores the name entered in the Name dialog in props, then asks for the
 * description, prefilled with the current one. A null answer (cancel) clears the results instead.
 */
package com.miroro.fora;

class PropertiesDescriptionStep implements TextInputListener
{

    final PropertiesNameStep parent;

    PropertiesDescriptionStep(PropertiesNameStep propertiesnamestep)
    {
        parent = propertiesnamestep;
    }

    @Override
    public void onTextEntered(String s)
    {
        if (s != null)
        {
            parent.props.name = s;
            String s1 = "Properties";
            PropertiesFromLanguageStep propertiesfromlanguagestep = new PropertiesFromLanguageStep(this);
            String s2 = parent.props.description;
            parent.form.task.owner.showInputDialog(propertiesfromlanguagestep, s1, "Description:", s2);
        } else
        {
            parent.form.task.owner.clearResults();
        }
    }
}
