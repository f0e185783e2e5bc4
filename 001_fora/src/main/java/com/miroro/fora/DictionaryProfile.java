/*
 * Holds a named, ordered list of dictionary ids, each with an enabled flag. The list can be edited
 * by id, stored as prefixed key/value entries in a DictionaryFile and read back the same way.
 * Static helpers pick a profile out of an array, either the one with the most enabled ids or the
 * one with a given id.
 */
package com.miroro.fora;

public class DictionaryProfile {

    public long id;
    public String name;
    /**
     * Parallel to enabled: enabled[i] belongs to dictIds[i], and every mutator here resizes both
     * arrays together so their lengths stay equal.
     */
    public long[] dictIds;
    public boolean[] enabled;
    public long createdOn;

    public DictionaryProfile() {
    }

    public DictionaryProfile(long id, String name, long[] dictIds, boolean[] enabled) {
        this.id = id;
        this.name = name;
        this.dictIds = dictIds;
        this.enabled = enabled;
        this.createdOn = System.currentTimeMillis();
    }

    /**
     * Counts first so the result array has exactly the right size, then copies in the original
     * order; ids {5,7,9} with flags {true,false,true} give {5,9}.
     */
    public long[] getEnabledIds() {
        int count = 0;
        for (boolean flag : this.enabled) {
            if (flag)
                count++;
        }
        long[] result = new long[count];
        int k = 0;
        for (int i = 0; i < dictIds.length; i++) {
            long id = dictIds[i];
            if (enabled[i])
                result[k++] = id;
        }
        return result;
    }

    public boolean containsId(long id1) {
        for (long id : dictIds) {
            if (id == id1) {
                return true;
            }
        }
        return false;
    } // contains id ends

    /**
     * Updates every entry with a matching id, so duplicates all change; an unknown id changes
     * nothing.
     */
    public void setEnabled(long id, boolean flag) {
        for (int i = 0; i < dictIds.length; i++) {
            long id1 = dictIds[i];
            if (id1 == id) {
                enabled[i] = flag;
            }
        }
    } // set_enabled ends

    /**
     * Copies both arrays into ones a slot longer and appends at the end; no duplicate check is
     * made, so the same id can be added twice.
     */
    public void addDictionary(long id, boolean flag) {
        long[] ids = new long[this.dictIds.length + 1];
        System.arraycopy(this.dictIds, 0, ids, 0, this.dictIds.length);
        ids[ids.length - 1] = id;
        this.dictIds = ids;

        boolean[] flags = new boolean[this.enabled.length + 1];
        System.arraycopy(this.enabled, 0, flags, 0, this.enabled.length);
        flags[flags.length - 1] = flag;
        this.enabled = flags;
    }

    /**
     * removeEntry drops at most one entry per call, so this repeats until a pass leaves the length
     * unchanged, which removes every duplicate of the id.
     */
    public void removeDictionary(long id) {
        int length;
        do {
            length = this.dictIds.length;
            removeEntry(id);
        }
        while (length != this.dictIds.length);
    }

    /**
     * The loop does not break, so index ends at the last match; both arrays are then rebuilt
     * around that index with two arraycopy calls.
     */
    private void removeEntry(long id) {
        int index = -1;
        for (int i = 0; i < this.dictIds.length; i++) {
            long id1 = this.dictIds[i];
            if (id1 == id)
                index = i;
        }
        if (index != -1) {
            long[] ids = new long[this.dictIds.length - 1];
            System.arraycopy(this.dictIds, 0, ids, 0, index);
            System.arraycopy(this.dictIds, index + 1, ids, index, this.dictIds.length - index - 1);
            dictIds = ids;

            boolean[] flags = new boolean[this.enabled.length - 1];
            System.arraycopy(this.enabled, 0, flags, 0, index);
            System.arraycopy(this.enabled, index + 1, flags, index, this.enabled.length - index - 1);
            this.enabled = flags;
        }
    }

    /**
     * Writes one d_ and one e_ key per entry plus dictCount, so with prefix "p0." entry 0 becomes
     * p0.d_0 and p0.e_0; loadFrom reads the same keys.
     */
    public void saveTo(DictionaryFile props, String prefix) {
        props.put(prefix + "id", String.valueOf(this.id));
        props.put(prefix + "name", this.name);
        for (int i = 0; i < dictIds.length; i++) {
            props.put(prefix + "d_" + i, String.valueOf(dictIds[i]));
            props.put(prefix + "e_" + i, enabled[i] ? "yes" : "no");
        }
        props.put(prefix + "dictCount", String.valueOf(dictIds.length));
        props.put(prefix + "createdOn", String.valueOf(createdOn));
    }

    /**
     * Missing keys fall back to defaults, and a missing dictCount gives empty arrays; a value that
     * is present but not numeric makes parseLong or parseInt throw.
     */
    public void loadFrom(DictionaryFile props, String prefix) {
        this.id = Long.parseLong(props.get(prefix + "id", "-1"));
        this.name = props.get(prefix + "name", "A Profile");
        int count = Integer.parseInt(props.get(prefix + "dictCount", "0"));
        dictIds = new long[count];
        enabled = new boolean[count];
        for (int i = 0; i < dictIds.length; i++) {
            dictIds[i] = Long.parseLong(props.get(prefix + "d_" + i, "-1"));
            enabled[i] = props.get(prefix + "e_" + i, "no").equals("yes");
        }
        createdOn = Long.parseLong(props.get(prefix + "createdOn", "-1"));
    }

    /**
     * Uses a strict greater-than, so the first of equally large profiles wins; an empty array, or
     * profiles that all have zero enabled ids, gives 0.
     */
    public static int indexOfLargest(DictionaryProfile[] profiles) {
        int index = 0;
        int size = 0;
        for (int i = 0; i < profiles.length; i++) {
            int count = profiles[i].getEnabledIds().length;
            if (count > size) {
                index = i;
                size = count;
            }
        }
        return index;
    }

    /**
     * Returns the first profile whose id matches, or -1 when none does.
     */
    public static int indexOfId(DictionaryProfile[] profiles, long id) {
        int index = -1;
        for (int i = 0; i < profiles.length; i++) {
            if (profiles[i].id == id) {
                index = i;
                break;
            }
        }
        return index;
    }

}
