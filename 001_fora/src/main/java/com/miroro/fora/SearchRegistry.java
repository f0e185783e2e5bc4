/*
 * Keeps the ids of active tasks in one static list guarded by lock and shared by every task in the
 * process. register appends without checking for duplicates, and unregister removes one equal
 * entry, so an id registered twice stays active after a single unregister.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchRegistry {

	public static final Object lock = new Object();
    public static ArrayList activeIds = new ArrayList(4);
	
	public static boolean isActive(long id){
        boolean active = false;
        Object lock = SearchRegistry.lock;
        synchronized(lock){
            Iterator iterator = activeIds.iterator();
            while(iterator.hasNext()){
                Long activeId = (Long)iterator.next();
                active = active || activeId.longValue() == id;
            }
        }
        return active;
    }
	
	public static void register(long id){
        Object lock = SearchRegistry.lock;
        synchronized(lock){
        	activeIds.add(id);
        }
    }
	
	public static void unregister(long id){
        Object lock = SearchRegistry.lock;
        synchronized(lock){
        	// Boxing selects remove(Object), which removes the first Long equal to id.
        	activeIds.remove(new Long(id));
        }
	}
}
