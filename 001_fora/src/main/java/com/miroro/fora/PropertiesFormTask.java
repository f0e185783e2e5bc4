package com.miroro.fora;

import java.util.Locale;

/**
 * Either offers an encoding choice when confirmed, or builds the properties form: inline HTML when
 * showProperties is set, otherwise a step-by-step dialog wizard.
 */
class PropertiesFormTask implements Runnable
{

    final PropertiesDialogTask task;

    PropertiesFormTask(PropertiesDialogTask propertiesdialogtask)
    {
        task = propertiesdialogtask;
    }

    @Override
    public void run()
    {
        if (task.confirmed)
        {
            EncodingInfo aencodinginfo[] = TextDictLoader.KNOWN_ENCODINGS;
            String as[] = new String[1 + aencodinginfo.length];
            for (int i = 0; i < aencodinginfo.length; i++)
                as[i] = aencodinginfo[i].label;

            // The last slot is an extra "More Encodings..." entry. Choosing that index opens the
            // full encoding list.
            int j = -1 + as.length;
            as[j] = "More Encodings...";
            task.owner.showChoice(new EncodingChoiceListener(this, as, aencodinginfo), "File Encoding", as, null, false);
        } else
        {
            EditOptions edoptions = new EditOptions();
            String s = task.sourceName;
            // With no source name, the file's base name is used.
            if (s == null)
                s = FileUtils.stripExtension(task.file.getName());
            edoptions.name = s;
            String s1 = task.description;
            if (s1 == null)
                s1 = "";
            edoptions.description = s1;
            if (task.showProperties)
            {
                PropertiesFormTask propertiesformtask = this;
                String s4 = "HIDE_PROGRESS();";
                propertiesformtask.task.owner.platform.executeScript(s4);
                StringBuilder stringbuilder = new StringBuilder();
                String s5 = "<div class=\"result\">";
                stringbuilder.append(s5);
                String s6 = "Properties: ";
                String s7 = FileUtils.getPathName(task.file, true);
                String s8 = (new StringBuilder()).append(s6).append(s7).toString();
                String s9 = DictionaryUtils.wrapBold(s8);
                String s10 = (new StringBuilder()).append("<div>").append(s9).append("</div>").toString();
                StringBuilder stringbuilder1 = stringbuilder.append(s10).append("<br>");
                String as1[] = new String[5];
                String s11 = "Name";
                as1[0] = s11;
                String s12 = "Description";
                as1[1] = s12;
                String s13 = "From Language";
                as1[2] = s13;
                String s14 = "To Language";
                as1[3] = s14;
                String s15 = "File Encoding";
                as1[4] = s15;
                // Field kinds: 3 is a one-row textarea, 4 is a five-row textarea and 5 is a
                // select. The order has to match the propsOK parser.
                int ai[] = {
                    3, 4, 5, 5, 5
                };
                String aas[][] = new String[5][];
                String aas1[] = null;
                aas[0] = aas1;
                String aas2[] = null;
                aas[1] = aas2;
                aas[2] = task.owner.fileIndexer.getNativeNames();
                aas[3] = task.owner.fileIndexer.getNativeNames();
                aas[4] = task.owner.utf8Strings;
                Object aobj[] = new Object[5];
                Object obj = edoptions.name;
                aobj[0] = obj;
                Object obj1 = edoptions.description;
                aobj[1] = obj1;
                Object obj2;
                // A missing language falls back to English for the preselected option.
                if (task.fromLang != null)
                    obj2 = new Locale(task.fromLang);
                else
                    obj2 = Locale.ENGLISH;
                Integer integer = new Integer(task.owner.fileIndexer.indexOfLanguage(((Locale) (obj2))));
                aobj[2] = integer;
                Object obj3;
                if (task.toLang != null)
                    obj3 = new Locale(task.toLang);
                else
                    obj3 = Locale.ENGLISH;
                Integer integer1 = new Integer(task.owner.fileIndexer.indexOfLanguage(((Locale) (obj3))));
                aobj[3] = integer1;
                // The encoding select always starts at the first entry.
                Integer integer2 = new Integer(0);
                aobj[4] = integer2;
                int k = as1.length;
                for (int l = 0; l < k; l++)
                {
                    String s18 = Localizer.localize(as1[l]);
                    int i1 = ai[l];
                    String as3[] = aas[l];
                    Object obj4 = aobj[l];
                    StringBuilder stringbuilder2 = new StringBuilder();
                    StringBuilder stringbuilder3 = stringbuilder2.append("pf_");
                    String s19 = ("" + l).trim();
                    String s20 = stringbuilder3.append(s19).toString();
                    StringBuilder stringbuilder4 = stringbuilder.append("<div class='propsItem'>");
                    String s21 = "<div>";
                    stringbuilder4.append(s21).append(s18).append(":").append("</div>");
                    StringBuilder stringbuilder5 = stringbuilder.append("<div>");
                    switch(i1)
                    {
                    case 3: // '\003'
                        String s23 = "<div><textarea id='";
                        StringBuilder stringbuilder7 = stringbuilder.append(s23).append(s20);
                        String s24 = "' style='width: 100%;' rows='1'>";
                        StringBuilder stringbuilder8 = stringbuilder7.append(s24);
                        // The values are escaped before going into the textarea HTML.
                        String s25 = Localizer.escape(obj4.toString());
                        stringbuilder8.append(s25);
                        String s26 = "</textarea></div>";
                        stringbuilder.append(s26);
                        break;

                    case 4: // '\004'
                        String s27 = "<div><textarea id='";
                        StringBuilder stringbuilder9 = stringbuilder.append(s27).append(s20);
                        String s28 = "' style='width: 100%;' rows='5'>";
                        StringBuilder stringbuilder10 = stringbuilder9.append(s28);
                        String s29 = Localizer.escape(obj4.toString());
                        stringbuilder10.append(s29);
                        String s30 = "</textarea></div>";
                        stringbuilder.append(s30);
                        break;

                    case 5: // '\005'
                        String s31 = "<div><select id='";
                        StringBuilder stringbuilder11 = stringbuilder.append(s31).append(s20);
                        String s32 = "' style='width: 100%;'>";
                        stringbuilder11.append(s32);
                        for (int j1 = 0; j1 < as3.length; j1++)
                        {
                            String s33 = "<option value='";
                            StringBuilder stringbuilder13 = stringbuilder.append(s33).append(j1);
                            String s34 = "'";
                            StringBuilder stringbuilder14 = stringbuilder13.append(s34);
                            String s35;
                            String s36;
                            // obj4 must be an Integer for select fields. That holds because
                            // aobj[2..4] are set as Integer above.
                            if (j1 == ((Integer)obj4).intValue())
                                s35 = " selected='selected'";
                            else
                                s35 = "";
                            stringbuilder14.append(s35);
                            String s37 = ">";
                            String s38 = Localizer.localize(as3[j1]);
                            String s39 = (new StringBuilder()).append(s37).append(s38).toString();
                            String s40 = "</option>";
                            s36 = stringbuilder.append(s39).append(s40).toString();
                        }

                        String s41 = "</select></div>";
                        stringbuilder.append(s41);
                        break;
                    }
                    String s22 = "</div>";
                    stringbuilder.append(s22);
                    String s42 = "</div><br>";
                    stringbuilder.append(s42);
                }

                // JavaScript expression that joins the encoding index and all field values with commas
                String s44 = (new StringBuilder()).append("String(").append(task.encodingIndex).append(") + ',' + ").toString();
                for (int j3 = 0; j3 < k; j3++)
                {
                    String s43 = "pf_" + j3;
                    switch(ai[j3])
                    {
                    default:
                        break;

                    case 3: // '\003'
                    case 4: // '\004'
                        s44 = s44 + "utf8_to_b64(String(document.getElementById('" + s43 + "').value))";
                        break;

                    case 5: // '\005'
                        s44 = s44 + "String(document.getElementById('" + s43 + "').value)";
                        break;
                    }
                    // Separators go between fields only, with none after the last.
                    if (j3 != k - 1)
                    {
                        s44 = s44 + " + ',' + ";
                    }
                }

                stringbuilder.append("<center>");
                String s48 = "<button onclick=\"send('nav://propsCancel');\">Cancel</button>";
                stringbuilder.append(s48);
                String s49 = "<button onclick=\"send('nav://propsOK' + (";
                StringBuilder stringbuilder15 = stringbuilder.append(s49).append(s44);
                String s50 = "));\">";
                StringBuilder stringbuilder16 = stringbuilder15.append(s50);
                String s51;
                if (task.save)
                    s51 = "Save";
                else
                    s51 = "Continue";
                stringbuilder16.append(s51);
                String s52 = "</button>";
                stringbuilder.append(s52);
                String s53 = "</center>";
                stringbuilder.append(s53);
                String s54 = "</div><br>";
                stringbuilder.append(s54);
                String s55 = stringbuilder.toString();
                task.owner.setPanelHtml(task.owner.viewerId, s55);
                task.owner.scrollTo(0, 0);
            } else
            {
                String s2 = "Properties";
                String s3 = "A wizard will guide you through getting the properties of the dictionary";
                // The wizard runs name, description, from language, to language, encoding, then
                // the editor. A cancel at any step clears the results.
                task.owner.showDialog(new PropertiesNameStep(this, edoptions), "Properties", s3);
            }
        }
    }
}
