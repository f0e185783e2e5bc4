/*
 * Shows a centred percentage page while dictionaries are being prepared, based on the bytes the
 * counting stream has read so far.
 */
package com.miroro.fora;

class PreparingProgressTask implements Runnable
{

    final CountingInputStream progress;

    final long total;

    final ExtractArchiveTask preparer;

    PreparingProgressTask(ExtractArchiveTask dictionarypreparer, CountingInputStream countinginputstream, long l)
    {
        preparer = dictionarypreparer;
        progress = countinginputstream;
        total = l;
    }

    @Override
    public void run()
    {
        // The percentage is count*100/total, with total raised to at least 1 so an empty total
        // cannot divide by zero. Integer division truncates, so 1000 of 3000 bytes shows 33.
        long l = (progress.getCount() * 100L) / Math.max(1L, total);
        String s = (new StringBuilder()).append("<html><body><div style=\"text-align:center; font-weight:bold;\"><center><i>Preparing dictionaries (").append(l).append("%)...</i></center></div></body></html>").toString();
        preparer.owner.owner.owner.platform.loadContent(s, null);
    }
}
