package com.miroro.fora;

class DictionarySender implements TextInputListener
{

    final MainMenuListener menuListener;

    DictionarySender(MainMenuListener mainmenulistener)
    {
        menuListener = mainmenulistener;
    }

    @Override
    public void onTextEntered(String s)
    {
	    // Null or empty input is ignored without any status. All whitespace is stripped before the
	    // text is stored and offered for sending.
	    if (s != null && s.length() != 0) {
    		s = s.replaceAll("\\s", "");
		    menuListener.screen.searchText = s;
		    if (menuListener.screen.profile != null)
		    {
			    String[] dicts = menuListener.screen.profile.dictionaryNames;
			    if (dicts.length > 0)
			    {
				    // The dialog is shown only when the profile has at least one dictionary name.
				    // With no profile, nothing at all happens.
				    menuListener.screen.showSelectionDialog(new DictionarySelectHandler(this, s), "Send Dictionary", dicts, null, false);
			    } else
			    {
				    menuListener.screen.showStatus("No dictionaries");
			    }
		    }
	    }
    }
}
