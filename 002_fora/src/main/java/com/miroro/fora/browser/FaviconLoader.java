package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * A runnable that will load any favicons for the current host.
 */
final class FaviconLoader implements Runnable {
  /** Hidden constructor. */
  FaviconLoader(BrowserTab tab) {
    this.tab = tab;
    iconWidth = 16;
    iconHeight = 16;
  }

  /**
   * A thread that will periodically load the favicon of the current host.
   *
   */
  @Override
  public final void run() {
    // Clean up the cache once a week
    long lastCleanup = Long.parseLong(tab.settings.getSettingOrDefault("FaviconCacheLastCleanup", "0"));
    // Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000. This still fits in an int before
    // widening to long.
    long weekMillis = 1000 * 60 * 60 * 24 * 7;

    // A missing timestamp parses as 0, so the first run always clears the cache.
    if (System.currentTimeMillis() - lastCleanup > weekMillis) {
      // Clear favicon cache
      File[] iconFiles = tab.settings.faviconsDir.listFiles();

      // listFiles gives null for a missing or unreadable directory. Null and empty both skip the
      // deletion.
      if ((iconFiles != null) && (iconFiles.length > 0)) {
        // Delete all icon files
        for (int fileNum = 0; fileNum < iconFiles.length; fileNum++)
          iconFiles[fileNum].delete();
      }

      // The timestamp is stored even if some deletes failed, so the next cleanup waits another
      // full week.
      tab.settings.setSetting("FaviconCacheLastCleanup", String.valueOf(System.currentTimeMillis()));
    }

    // Load the favicon whenever the host changes
    while (!tab.tabItem.isDisposed()) {
      // Runs until the tab item is disposed. A pending focus or a non-URL status skips this round.
      if (!tab.pendingFocus && SettingsStore.isUrl(tab.statusText)) {
        // Extract the host
        URL urlObj;
        String host;

        try {
          urlObj = new URL(tab.statusText);
          host = urlObj.getHost();
        } catch (MalformedURLException error) {
          SettingsStore.logStackTrace(error);
          host = null;
        }

        // Work is done only when the host changes. A failed parse leaves lastHost as it was.
        if ((host != null) && !host.equals(lastHost)) {
          // Clear the tab image
          tab.tabImage = null;
          // lastHost is set before loading, so a failed download is not retried while the host
          // stays the same.
          lastHost = host;

          // Get URL origin
          String fullHostUrl = getOrigin(tab.statusText);

          // Load favicon from the cache or the web
          ImageLoader loader = new ImageLoader();
          File iconFile = new File(tab.settings.faviconsDir, (fullHostUrl.startsWith("http://") ? fullHostUrl.substring(7)
            : (fullHostUrl.startsWith("https://") ? fullHostUrl.substring(8) : fullHostUrl))
              .replaceAll("\\\\", "_").replaceAll("\\\\", "_").replaceAll("/", "_").replaceAll(":", "_") + ".ico");
          Image iconImage = null;

          // Look on disk
          if (iconFile.exists()) {
            // Use file on disk
            ImageData[] data = loader.load(iconFile.getAbsolutePath());
            // Only the first image in the icon file is used, scaled to 16x16.
            ImageData scaledData = data[0].scaledTo(iconWidth, iconHeight);
            iconImage = new Image(tab.shell.getDisplay(), scaledData);
          } else {
            // Any download, decode or save failure leaves iconImage null, and the tab keeps no
            // icon.
            try {
              // Download and save locally
              ImageData[] data = loader.load(new URL(fullHostUrl + "/favicon.ico").openStream());
              // Raw data is cached before scaling, so the next visit to this host reads it from
              // disk.
              loader.save(iconFile.getAbsolutePath(), SWT.IMAGE_ICO);

              // Scale data
              ImageData scaledData = data[0].scaledTo(iconWidth, iconHeight);
              iconImage = new Image(tab.shell.getDisplay(), scaledData);
            } catch (Exception error) {
              // Suppress any error
            }
          }

          // Load tab icon
          if (iconImage != null) {
            tab.tabImage = iconImage;
            // Wakes the display so a sleeping UI loop picks up the new tabImage.
            tab.shell.getDisplay().wake();
          }
        }
      }

      // Give the UI thread some time
      try {
        // The one-second sleep paces the polling. An interrupt is only logged, and the loop
        // continues.
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        SettingsStore.logStackTrace(e);
      }
    }
  }

  /**
   * Get the origin of a URL.
   *
   * @param url Input. The URL.
   *
   * @return The URL origin.
   *
   */
  static String getOrigin(String url) {
    try {
      URL urlObj = new URL(url);

      return new URL(urlObj.getProtocol(), urlObj.getHost(), urlObj.getPort(), "").toString();
    }
    catch (MalformedURLException e) {
      SettingsStore.logStackTrace(e);
      // A malformed URL is logged, and null is returned.
      return null;
    }
  }

  /** Outer object. */
  private BrowserTab tab;
  /** The last host. */
  private String lastHost;
  /** The favicon width. */
  private int iconWidth;
  /** The favicon height. */
  private int iconHeight;
}
