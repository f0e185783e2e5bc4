/*
 * Collects every file under a root that the filter accepts, walking directories depth-first in
 * listFiles order. find starts a fresh match list and returns it as an array, but the visit count
 * and limit flag belong to the instance and find does not reset them.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class FileFinder {
    private int visitCount;
    private boolean limitReached;
    private ArrayList matches;

    public FileFinder(){
        this.visitCount = 0;
        this.limitReached = false;
    }

    public File[] find(File root, FileFilter filter){
        this.matches = new ArrayList();
        this.collectRecursive(root, filter);
        return (File[])this.matches.toArray(new File[this.matches.size()]);
    }

    private void collectRecursive(File file, FileFilter filter){
        if (!this.limitReached){
            // The post-increment compares the count from before this visit, so the 2050th visit
            // sets the flag; that entry is still handled, and later calls return at once.
            if (this.visitCount++ > 2048){
                this.limitReached = true;
            }

            if (file.isFile()){
                if (filter.accept(file)){
                    this.matches.add(file);
                }
            }else {
                // listFiles gives null for a path that is not a readable directory, so such
                // entries add nothing.
                File[] children = file.listFiles();
                if (children != null){
                    File[] entries = children;
                    int count = children.length;

                    for(int i = 0; i < count; ++i){
                        File child = entries[i];
                        this.collectRecursive(child, filter);
                    }
                }

            }
        }
    }
}
