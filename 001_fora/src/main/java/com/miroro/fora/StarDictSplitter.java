package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;

/** Splits StarDict dictionaries in the background and keeps track of running splits. */
public class StarDictSplitter {
  public final static FileFilter IDX_FILTER = new IndexFileFilter();

  private static final Object LOCK = new Object();

  /**
   * Ids of running splits, guarded by LOCK. The same id may appear more than once.
   */
  private static ArrayList activeIds = new ArrayList(4);

  /**
   * @param dictionary The dictionary to split.
   *
   * @note This method will return immediately. Its work will be done in a {@code Thread}
   * in the background.
   */
  public static void split(final File dictionary, final long sizeLimit, final ProgressListener progress) {
    // Returns immediately; the split runs on a thread named after the dictionary path.
    SplitTask d = new SplitTask(progress, dictionary, sizeLimit);

    ForaUtils.startThread(d, "StarDict-Splitter: " + dictionary.getAbsolutePath());
  }

  static boolean isActive(long id) {
    synchronized (LOCK) {
      for (Iterator it = activeIds.iterator(); it.hasNext(); ) {
        Long d = (Long) it.next();

        if (d.longValue() == id) {
          return true;
        }
      }

      return false;
    }
  }

  static void markActive(long id) {
    synchronized (LOCK) {
      // An id marked active twice stays active until it is marked inactive twice.
      activeIds.add(new Long(id));
    }
  }

  static void markInactive(long id) {
    synchronized (LOCK) {
      // remove(Object) matches by equals, so a new Long with the same value removes one
      // occurrence.
      activeIds.remove(new Long(id));
    }
  }
}
