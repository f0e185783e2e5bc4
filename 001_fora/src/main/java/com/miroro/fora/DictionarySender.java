/*
 * Takes text typed into an input dialog, strips all whitespace and stores the result as
 * searchText. If the screen has a profile with headwords, they are offered in a "Send Dictionary"
 * choice; otherwise a status line says there are none. Null or empty input does nothing.
 */
package com.miroro.fora;

class DictionarySender implements TextInputListener
{

    final MainMenuListener owner;

    DictionarySender(MainMenuListener mainmenulistener)
    {
        owner = mainmenulistener;
    }

    @Override
    public void onTextEntered(String s)
    {
	    if (s != null && s.length() != 0) {
    		s = s.replaceAll("\\s", "");
		    owner.screen.searchText = s;
		    if (owner.screen.profile != null)
		    {
			    String[] dicts = owner.screen.profile.headwords;
			    if (dicts.length > 0)
			    {
				    owner.screen.showChoice(new DictionarySelectHandler(this, s), "Send Dictionary", dicts, null, false);
			    } else
			    {
				    owner.screen.showStatus("No dictionaries");
			    }
		    }
	    }
    }
}
