package com.google.firebase.components;

/**
 * Stand-in for Firebase's component dependency (served by no registry here), under the name that
 * com.google.firebase.o.h calls.
 */
public class n {
    public final Class<?> type;

    private n(Class<?> type) {
        this.type = type;
    }

    /**
     * A dependency that the component cannot be built without.
     */
    public static n c(Class<?> type) {
        return new n(type);
    }
}
