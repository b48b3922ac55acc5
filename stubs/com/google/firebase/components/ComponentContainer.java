package com.google.firebase.components;

/**
 * Stand-in for Firebase's component container (served by no registry here): hands a component
 * factory the value of a dependency, by its type.
 */
public interface ComponentContainer {
    <T> T a(Class<T> type);
}
