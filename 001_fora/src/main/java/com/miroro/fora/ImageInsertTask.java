package com.miroro.fora;

import java.io.File;

class ImageInsertTask implements Runnable
{

    final File file;

    final ResourceImageCallback outer;

    ImageInsertTask(ResourceImageCallback resourceimagecallback, File file1)
    {
        outer = resourceimagecallback;
        file = file1;
    }

    @Override
    public void run()
    {
        // A null file leaves the panel untouched.
        if (file != null)
        {
            String s = file.toString();
            if (ForaUtils.isWindows())
            {
                String s1 = file.toString().replaceAll("\\\\", "/");
                s = (new StringBuilder()).append("/").append(s1).toString();
            }
            String s2 = (new StringBuilder()).append("<img style=\"max-width:100%;\" src=\"file://").append(s).append("\"/>").toString();
            outer.dispatcher.owner.setPanelHtml(outer.label, s2);
        }
    }
}
