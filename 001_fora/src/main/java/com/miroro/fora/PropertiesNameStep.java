/*
 * Wizard step that runs when the intro dialog completes. It owns the EditOptions being filled and
 * the form task, which later steps reach through it, and asks for the name, prefilled with the
 * default.
 */
package com.miroro.fora;

class PropertiesNameStep implements ActionCallback
{

    final EditOptions props;

    final PropertiesFormTask form;

    PropertiesNameStep(PropertiesFormTask propertiesformtask, EditOptions edoptions)
    {
        form = propertiesformtask;
        props = edoptions;
    }

    @Override
    public void onComplete()
    {
        String s = "Properties";
        PropertiesDescriptionStep propertiesdescriptionstep = new PropertiesDescriptionStep(this);
        String s1 = props.name;
        form.task.owner.showInputDialog(propertiesdescriptionstep, s, "Name:", s1);
    }
}
