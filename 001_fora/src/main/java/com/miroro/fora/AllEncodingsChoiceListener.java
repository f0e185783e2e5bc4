/*
 * Handles the pick from the full encoding list: a real index takes that entry of the controller's
 * utf8Strings as the encoding and reopens the properties editor, while -1 (cancel) clears the
 * results.
 */
package com.miroro.fora;

class AllEncodingsChoiceListener implements SelectionCallback
{

    final EncodingChoiceListener parent;

    AllEncodingsChoiceListener(EncodingChoiceListener encodingchoicelistener)
    {
        parent = encodingchoicelistener;
    }

    @Override
    public void onSelect(int i)
    {
        if (i != -1)
        {
            EditOptions edoptions = new EditOptions();
            edoptions.encoding = parent.form.task.owner.utf8Strings[i];
            parent.form.task.owner.showPropertiesEditor(parent.form.task.encodingIndex, edoptions);
        } else
        {
            parent.form.task.owner.clearResults();
        }
    }
}
