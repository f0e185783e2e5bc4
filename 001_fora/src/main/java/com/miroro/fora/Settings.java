/*
 * User preferences read from and written to a DictionaryFile, with flags stored as the strings yes
 * and no and sizes stored as decimal integers.
 */
package com.miroro.fora;

public class Settings {

    public static final String YES_VALUE = "yes";
    public static final String NO_VALUE = "no";

    public boolean suggest;
    public boolean wideLayout;
    public int fontSize;
    public boolean nightMode;
    public boolean persistentHistory;
    public int popupSize;

    public Settings(DictionaryFile props) {
        load(props);
    }

    public void load(DictionaryFile props) {
        // Only the exact string yes counts as true, so Yes or true read as false.
        this.suggest = YES_VALUE.equals(props.get("Suggest", YES_VALUE));
        // The default depends on DictionaryController.licensed at the moment load runs.
        this.wideLayout = YES_VALUE.equals(props.get("WideLayout", DictionaryController.licensed ? YES_VALUE : NO_VALUE));
        // Set before parsing so that a non-numeric value such as big leaves 14 in place; popupSize
        // below falls back to 2 the same way.
        this.fontSize = 14;
        try {
            this.fontSize = Integer.parseInt(props.get("FontSize", String.valueOf(this.fontSize)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.nightMode = YES_VALUE.equals(props.get("NightMode", "no"));
        this.persistentHistory = YES_VALUE.equals(props.get("PersistentHistory", "no"));
        this.popupSize = 2;
        try {
            this.popupSize = Integer.parseInt(props.get("PopupSize", String.valueOf(this.popupSize)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same keys and encodings that load reads, so saving and then loading returns the
     * same values.
     */
    public void save(DictionaryFile props) {
        props.put("Suggest", this.suggest ? YES_VALUE : NO_VALUE);
        props.put("WideLayout", this.wideLayout ? YES_VALUE : NO_VALUE);
        props.put("FontSize", String.valueOf(this.fontSize));
        props.put("NightMode", this.nightMode ? YES_VALUE : NO_VALUE);
        props.put("PersistentHistory", this.persistentHistory ? YES_VALUE : NO_VALUE);
        props.put("PopupSize", String.valueOf(this.popupSize));
    }
}
