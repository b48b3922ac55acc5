/*
 * Unlike Firebase's value class, this has no equals, so equal name and version pairs stay
 * distinct.
 */
package com.google.firebase.platforminfo;

/**
 * Stand-in for Firebase's library version, an SDK's name and its version. The real one comes in
 * firebase-common, which also holds its own LibraryVersionComponent, the class that this project
 * carries in its sources.
 */
public class LibraryVersion {
    private final String libraryName;
    private final String version;

    private LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }
}
