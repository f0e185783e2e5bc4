package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Base64;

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
        // A null file leaves the panel untouched. The picture goes into the page as a data: URL,
        // since the page, loaded from a string, may not read file: URLs.
        if (file != null)
        {
            String s;
            try
            {
                s = Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
                return;
            }
            String s1 = URLConnection.guessContentTypeFromName(file.getName());
            String s2 = (new StringBuilder()).append("<img style=\"max-width:100%;\" src=\"data:").append(s1 != null ? s1 : "image").append(";base64,").append(s).append("\"/>").toString();
            outer.dispatcher.owner.setPanelHtml(outer.label, s2);
        }
    }
}
