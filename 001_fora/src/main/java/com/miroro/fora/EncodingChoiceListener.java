/*
 * Handles the pick from the short encoding list built by PropertiesFormTask, whose last entry is
 * "More Encodings...".
 */
package com.miroro.fora;

class EncodingChoiceListener implements SelectionCallback
{

    final String names[];

    final EncodingInfo encodings[];

    final PropertiesFormTask form;

    EncodingChoiceListener(PropertiesFormTask propertiesformtask, String as[], EncodingInfo aencodinginfo[])
    {
        form = propertiesformtask;
        names = as;
        encodings = aencodinginfo;
    }

    @Override
    public void onSelect(int i)
    {
        if (i != -1)
        {
            // names has one more entry than encodings, so index names.length - 1 is the extra
            // item. With 3 encodings, indexes 0 to 2 pick a charset and index 3 opens the full
            // utf8Strings list.
            if (i != -1 + names.length)
            {
                EditOptions edoptions = new EditOptions();
                edoptions.encoding = encodings[i].charsetName;
                form.task.owner.showPropertiesEditor(form.task.encodingIndex, edoptions);
            } else
            {
                String s = "All Encodings";
                DictionaryController dictionarycontroller = form.task.owner;
                String as[] = dictionarycontroller.utf8Strings;
                form.task.owner.showChoice(new AllEncodingsChoiceListener(this), s, as, null, false);
            }
        } else
        {
            // -1 means the choice was cancelled, so the results are cleared.
            form.task.owner.clearResults();
        }
    }
}
