package com.miroro.fora;

import java.util.Locale;

class PropertiesFormTask implements Runnable
{

    final PropertiesDialogTask task;

    PropertiesFormTask(PropertiesDialogTask dialogTask)
    {
        task = dialogTask;
    }

    @Override
    public void run()
    {
        if (task.confirmed)
        {
            EncodingInfo encodings[] = TextDictLoader.KNOWN_ENCODINGS;
            // One slot more than the known encodings: the last index, length minus 1, holds "More
            // Encodings...", the entry EncodingChoiceListener checks for. With 4 encodings it is
            // index 4.
            String encodingLabels[] = new String[1 + encodings.length];
            for (int i = 0; i < encodings.length; i++)
                encodingLabels[i] = encodings[i].label;

            int moreIndex = -1 + encodingLabels.length;
            encodingLabels[moreIndex] = "More Encodings...";
            task.owner.showChoice(new EncodingChoiceListener(this, encodingLabels, encodings), "File Encoding", encodingLabels, null, false);
        } else
        {
            EditOptions editOptions = new EditOptions();
            String name = task.sourceName;
            // With no source name, the file's name with its extension stripped is used.
            if (name == null)
                name = FileUtils.stripExtension(task.file.getName());
            editOptions.name = name;
            String description = task.description;
            // A null description becomes empty, so value.toString() in the form and the wizard's
            // prefill both get a string.
            if (description == null)
                description = "";
            editOptions.description = description;
            if (task.showProperties)
            {
                task.owner.platform.executeScript("HIDE_PROGRESS();");
                StringBuilder html = new StringBuilder();
                html.append("<div class=\"result\">");
                html.append("<div>").append(DictionaryUtils.wrapBold((new StringBuilder()).append("Properties: ").append(FileUtils.getPathName(task.file, true)).toString())).append("</div>").append("<br>");
                // labels, fieldKinds, choiceLists and initialValues are parallel arrays indexed by
                // field in the order name, description, from, to, encoding, which is also the
                // order in which propsOK reads them.
                String labels[] = new String[5];
                labels[0] = "Name";
                labels[1] = "Description";
                labels[2] = "From Language";
                labels[3] = "To Language";
                labels[4] = "File Encoding";
                // Kind 3 draws a one-row textarea, kind 4 a five-row textarea and kind 5 a select;
                // the script loop below uses the same codes.
                int fieldKinds[] = {
                    3, 4, 5, 5, 5
                };
                String choiceLists[][] = new String[5][];
                choiceLists[0] = null;
                choiceLists[1] = null;
                // The language selects list native names, and each selected option's value is its
                // index in that list.
                choiceLists[2] = task.owner.fileIndexer.getNativeNames();
                choiceLists[3] = task.owner.fileIndexer.getNativeNames();
                choiceLists[4] = task.owner.utf8Strings;
                Object initialValues[] = new Object[5];
                initialValues[0] = editOptions.name;
                initialValues[1] = editOptions.description;
                Object fromLocale;
                // A null language defaults to English; indexOfLanguage turns the locale into the
                // option index to preselect.
                if (task.fromLang != null)
                    fromLocale = new Locale(task.fromLang);
                else
                    fromLocale = Locale.ENGLISH;
                initialValues[2] = new Integer(task.owner.fileIndexer.indexOfLanguage(((Locale) (fromLocale))));
                Object toLocale;
                if (task.toLang != null)
                    toLocale = new Locale(task.toLang);
                else
                    toLocale = Locale.ENGLISH;
                initialValues[3] = new Integer(task.owner.fileIndexer.indexOfLanguage(((Locale) (toLocale))));
                // The encoding select starts at the first entry of utf8Strings.
                initialValues[4] = new Integer(0);
                int fieldCount = labels.length;
                for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++)
                {
                    String label = Localizer.localize(labels[fieldIndex]);
                    int kind = fieldKinds[fieldIndex];
                    String choices[] = choiceLists[fieldIndex];
                    Object value = initialValues[fieldIndex];
                    // Ids run from pf_0 to pf_4 and match the ids the script loop reads back.
                    String fieldId = (new StringBuilder()).append("pf_").append(("" + fieldIndex).trim()).toString();
                    html.append("<div class='propsItem'>").append("<div>").append(label).append(":").append("</div>");
                    html.append("<div>");
                    switch(kind)
                    {
                    case 3: // '\003'
                        // Text values pass through Localizer.escape before they go into the
                        // textarea.
                        html.append("<div><textarea id='").append(fieldId).append("' style='width: 100%;' rows='1'>").append(Localizer.escape(value.toString()));
                        html.append("</textarea></div>");
                        break;

                    case 4: // '\004'
                        html.append("<div><textarea id='").append(fieldId).append("' style='width: 100%;' rows='5'>").append(Localizer.escape(value.toString()));
                        html.append("</textarea></div>");
                        break;

                    case 5: // '\005'
                        html.append("<div><select id='").append(fieldId).append("' style='width: 100%;'>");
                        // Option values are indexes, so the form sends back indexes rather than
                        // names.
                        for (int optionIndex = 0; optionIndex < choices.length; optionIndex++)
                        {
                            html.append("<option value='").append(optionIndex).append("'");
                            String selected;
                            // value must be an Integer for select fields. That holds because
                            // initialValues[2..4] are set as Integer above.
                            if (optionIndex == ((Integer)value).intValue())
                                selected = " selected='selected'";
                            else
                                selected = "";
                            html.append(selected);
                            html.append(">").append(Localizer.localize(choices[optionIndex])).append("</option>");
                        }

                        html.append("</select></div>");
                        break;
                    }
                    html.append("</div>");
                    html.append("</div><br>");
                }

                // JavaScript expression that joins the encoding index and all field values with commas
                String valuesScript = (new StringBuilder()).append("String(").append(task.encodingIndex).append(") + ',' + ").toString();
                // For encodingIndex 2 the result reads String(2) + ',' + utf8_to_b64(...pf_0...) +
                // ',' + utf8_to_b64(...pf_1...) + ',' + String(...pf_2...) and so on up to pf_4,
                // with no comma after the last field.
                for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++)
                {
                    String elementId = "pf_" + fieldIndex;
                    switch(fieldKinds[fieldIndex])
                    {
                    default:
                        break;

                    case 3: // '\003'
                    case 4: // '\004'
                        // Text fields go through the page's utf8_to_b64, and CommandDispatcher
                        // passes them to decodeArgument.
                        valuesScript = valuesScript + "utf8_to_b64(String(document.getElementById('" + elementId + "').value))";
                        break;

                    case 5: // '\005'
                        valuesScript = valuesScript + "String(document.getElementById('" + elementId + "').value)";
                        break;
                    }
                    if (fieldIndex != fieldCount - 1)
                    {
                        valuesScript = valuesScript + " + ',' + ";
                    }
                }

                html.append("<center>");
                html.append("<button onclick=\"send('nav://propsCancel');\">Cancel</button>");
                html.append("<button onclick=\"send('nav://propsOK' + (").append(valuesScript).append("));\">");
                String buttonLabel;
                // save changes only the caption of the OK button.
                if (task.save)
                    buttonLabel = "Save";
                else
                    buttonLabel = "Continue";
                html.append(buttonLabel);
                html.append("</button>");
                html.append("</center>");
                html.append("</div><br>");
                // The form replaces the viewer panel's HTML, and the view then scrolls to the top.
                task.owner.setPanelHtml(task.owner.viewerId, html.toString());
                task.owner.scrollTo(0, 0);
            } else
            {
                // Without the form, a notice dialog opens first; when it completes,
                // PropertiesNameStep asks for the name.
                task.owner.showDialog(new PropertiesNameStep(this, editOptions), "Properties", "A wizard will guide you through getting the properties of the dictionary");
            }
        }
    }
}
