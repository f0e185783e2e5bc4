package com.miroro.fora;

class JumpPageInput implements TextInputListener {
	final JumpPageTask jumpTask;

	JumpPageInput(JumpPageTask jumpPageTask) {
		jumpTask = jumpPageTask;
	}

	@Override
	public void onTextEntered(String text) {
		if (text != null && text.length() != 0) {
			int p = 0;
			// Input that is not a number leaves `p` at 0.
			try {
				p = Integer.parseInt(text);
			} catch (Exception ex) {
			}
			// Converts the entered page number into an offset from the current page
			jumpTask.controller.nextVerticalResult(jumpTask.controller.downloadManager.total + p - jumpTask.controller.downloadManager.current - 1);
		}
	}
}
