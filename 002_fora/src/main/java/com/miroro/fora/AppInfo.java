package com.miroro.fora;

import org.eclipse.swt.SWT;

/**
 * Version of the program and a description of the system it runs on.
 */
public final class AppInfo {

    private static final String VERSION = "1.0";

    private AppInfo() {
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * @return Java, operating system, SWT, memory and configuration folder, one per line
     */
    public static String getSystemInfo() {
        Runtime rt = Runtime.getRuntime();
        return "Fora Plain Reader " + VERSION + "\n"
                + "Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n"
                + "OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version")
                + " (" + System.getProperty("os.arch") + ")\n"
                + "SWT: " + SWT.getPlatform() + " " + SWT.getVersion() + "\n"
                + "Memory: " + (rt.totalMemory() - rt.freeMemory()) / 1048576 + " MB used, "
                + rt.maxMemory() / 1048576 + " MB max\n"
                + "Configuration: " + System.getProperty("fora.config.dir");
    }
}
