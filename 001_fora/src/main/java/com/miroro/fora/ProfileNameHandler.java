/*
 * Takes a typed profile name and either renames the profile with this id or creates a new profile,
 * refusing any name already in labels.
 */
package com.miroro.fora;

class ProfileNameHandler implements TextInputListener {

    final long id;
    final boolean replace;
    final DictionaryController frame;

    ProfileNameHandler(DictionaryController frame, boolean replace, long id) {
        this.frame = frame;
        this.replace = replace;
        this.id = id;
    }

    @Override
    public void onTextEntered(String text) {
        // Null and empty text are ignored; the text is not trimmed, so a name made of spaces is
        // used as typed.
        if (text != null && text.length() != 0) {
            boolean exists = false;
            for (final String name : frame.profile.labels) {
                // The match is exact and case-sensitive, so "Work" does not block "work".
                exists = exists || name.equals(text);
            }
            if (exists) {
                frame.showStatus("Profile already exists");
            } else if (replace) {
                frame.scheduler.renameProfile(id, text, frame.pageCallback);
            } else {
                frame.scheduler.createProfile(text, frame.pageCallback);
            }
        }
    }
}
