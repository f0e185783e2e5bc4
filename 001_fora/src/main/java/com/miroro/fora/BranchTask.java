package com.miroro.fora;

class BranchTask implements Runnable { 
	final String key;
	final Runnable ifTrue;
	final Runnable ifFalse;
	final DictionaryManager manager;

	BranchTask(DictionaryManager manager, String key, Runnable ifTrue, Runnable ifFalse) {
		this.manager = manager;
		this.key = key;
		this.ifTrue = ifTrue;
		this.ifFalse = ifFalse;
	}

	@Override
	public void run() {
		if(manager.removeDictionaryPath(key)) {
			ifTrue.run();
		} else {
			ifFalse.run();
		}
		// Profiles are saved and the state published after either branch; ifTrue and ifFalse must both be non-null.
		manager.notifyChanged();
	}

}
