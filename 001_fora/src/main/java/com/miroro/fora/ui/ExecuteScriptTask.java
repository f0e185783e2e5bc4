/*
 * Runs a script in the web engine on the FX thread. Any exception is printed and swallowed, so a
 * failing script does not reach the caller.
 */
package com.miroro.fora.ui;

class ExecuteScriptTask implements Runnable {
    ExecuteScriptTask(FXAppWindow window, String script) {
        this.window = window;
        this.script = script;
    }

    public void run() {
        try {
            window.webEngine.executeScript(script);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final FXAppWindow window;
    final String script;
}
