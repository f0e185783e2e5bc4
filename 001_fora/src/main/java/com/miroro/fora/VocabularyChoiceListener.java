/*
 * Handles the Vocabulary Exerciser submenu by exact label; a position of -1 means dismissed and
 * does nothing. The two history options call startAsk, with the second flag true for All History,
 * and the dictionary and sound options call startAskDictionary with false or true.
 */
package com.miroro.fora;

class VocabularyChoiceListener implements SelectionCallback
{
	final MenuActionListener owner;
	final  String[] labels;
	
	VocabularyChoiceListener(MenuActionListener owner, 
			final String[] labels) {
		super();
		this.owner = owner;
		this.labels = labels;
	}


	public void onSelect(int pos)
	{
		if(pos == -1)
			return;
		String optionText = labels[pos];
		if ("Ask from Bookmarks".equals(optionText))
			owner.owner.startAsk(false, false, -1);
		if("Ask from All History".equals(optionText))
			owner.owner.startAsk(false, true, -1);
		if("Ask from Dictionary".equals(optionText))
			owner.owner.startAskDictionary(false);
		if("Ask from Sounds".equals(optionText))
			owner.owner.startAskDictionary(true);
	}
}
