package com.miroro.fora;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Resources of one dictionary waiting to be cached, with the callbacks and file indexes that asked
 * for them. Requests for the same dictionary and names are equal, so a second one joins the first.
 */
public class ResourceRequest {
    public long cacheId;
    public String[] fileNames;
    public ArrayList callbacks = new ArrayList(2);
    public ArrayList indexes = new ArrayList(2);

    public ResourceRequest(long cacheId, String[] fileNames) {
        this.cacheId = cacheId;
        this.fileNames = fileNames;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ResourceRequest that = (ResourceRequest) o;
        return cacheId == that.cacheId && Arrays.equals(fileNames, that.fileNames);
    }

    public int hashCode() {
        return 31 * (int) (cacheId ^ (cacheId >>> 32)) + Arrays.hashCode(fileNames);
    }
}
