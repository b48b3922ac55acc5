/*
 * Keeps the recent-call list in one shared, lazily created instance and supplies helpers that edit
 * such lists by phone number. addEntry is the main path. It carries a number's favorite flag
 * forward, drops older entries for that number through removeEntry, which also sorts the rest
 * oldest first, then appends the new entry and reverses the list so that entry comes first. Every
 * helper edits the list it is given in place and returns it.
 */
package com.alrario.rohit.redial.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LastDialedManager {
    public static LastDialedManager instance;
    /**
     * Static, so all instances and every getInstance caller share the same list through setList
     * and getList.
     */
    public static List<LastDialed> list;

    public static LastDialedManager getInstance() {
        if (instance == null) {
            instance = new LastDialedManager();
        }
        return instance;
    }

    private List<LastDialed> sortByTime(List<LastDialed> list) {
        // Compares entries by call time, oldest first
        Comparator<LastDialed> timeComparator = new Comparator<LastDialed>() {
            @Override
            public int compare(LastDialed d1, LastDialed d2) {
                long f1 = d1.getCurrentSystemTime();
                long f2 = d2.getCurrentSystemTime();
                return (f1 < f2) ? -1 : (f1 == f2) ? 0 : 1;
            }
        };

        Collections.sort(list, timeComparator);
        return list;
    }

    /**
     * Returns the flag of the first entry with the same phone only; a later duplicate with a
     * different flag is ignored.
     */
    private boolean isFavoriteInList(List<LastDialed> list, LastDialed entry){
        //retains the isFavorite status above with a new entry
        boolean entryIsFav = false;
        Iterator<LastDialed> iterator = list.iterator();
        while(iterator.hasNext()){
            final LastDialed lastDialed = iterator.next();
            String phone = lastDialed.getPhone();
            boolean equals = phone.equals(entry.getPhone());
            if(!equals){
                continue;
            }
            boolean favorite = lastDialed.isFavorite();
            if(favorite){
                entryIsFav = true;
            }
            break;
        }
        return entryIsFav;
    }

    public List<LastDialed> getList() {
        return this.list;
    }

    /**
     * Example: list [A favorite t=1, B t=3] and a new A at t=5. The new A takes the old favorite
     * flag, true; removeEntry drops the old A and leaves [B]; appending gives [B, A] and reversing
     * gives [A, B]. The new entry comes first whatever its own time, since it is appended after
     * the sort. A null list starts empty.
     */
    public List<LastDialed> addEntry(final LastDialed entry, List<LastDialed> list) {
        if(null == list){
            list = new ArrayList<LastDialed>();
        }
        if(containsPhone(list, entry)){
            entry.setFavorite(isFavoriteInList(list, entry));
        }
        list = removeEntry(list, entry);
        //the entry ends up at the start of the list after reversing
        list.add(entry);
        Collections.reverse(list);
        return list;
    }

    //removes later entries repeating an earlier entry's phone; isFavorite status is not considered
    public List<LastDialed> removeDuplicates(List<LastDialed> list){
        // Example: [A, B, A, A]. At i=0 the scan keeps the first A and removes the other two,
        // leaving [A, B]. list.size() is read again on each pass, so the loop follows the
        // shrinking list.
        for(int i=0; i<list.size(); i++) {
            String phone = list.get(i).getPhone();
            Iterator<LastDialed> iterator = list.iterator();
            int count = 0;
            while(iterator.hasNext()){
                String p = iterator.next().getPhone();
                if(phone.equals(p)){
                    count++;
                    if(count > 1){
                        iterator.remove();
                    }
                }
            }
        }
        return list;
    }

   /**
    * Removes every entry with this phone and leaves the order unchanged, unlike removeEntry.
    */
   public List<LastDialed> removeByPhone(List<LastDialed> list, String phone){
       Iterator<LastDialed> iterator = list.iterator();
       while(iterator.hasNext()){
           String p = iterator.next().getPhone();
           if(p.equals(phone)){
               iterator.remove();
           }
       }
       return list;
   }


    /**
     * Compares by phone only and stops at the first match.
     */
    public boolean containsPhone(List<LastDialed> list, LastDialed entry){
        boolean isPresent = false;
        Iterator<LastDialed> iterator = list.iterator();
        while(iterator.hasNext()){
            String phone = iterator.next().getPhone();
            if(phone.equals(entry.getPhone())){
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }

    public List<LastDialed> removeEntry(List<LastDialed> list, LastDialed entry) {

        Iterator<LastDialed> iterator = list.iterator();
        while (iterator.hasNext()) {
            String p = iterator.next().getPhone();
            if (p.equals(entry.getPhone())) {
                iterator.remove();
            }
        }

        // Sorting here puts the remaining entries oldest first, which addEntry needs before it
        // appends and reverses.
        list = sortByTime(list);
        return list;
    }

    public void setList(List<LastDialed> list) {
        this.list = list;
    }
}
