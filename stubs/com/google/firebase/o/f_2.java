package com.google.firebase.o;

/**
 * Stand-in for Firebase's library version (served by no registry here), under the name that
 * com.google.firebase.o.h calls: an SDK's name and its version.
 */
public class f_2 {
    public final String libraryName;
    public final String version;

    private f_2(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public static f_2 a(String libraryName, String version) {
        return new f_2(libraryName, version);
    }
}
