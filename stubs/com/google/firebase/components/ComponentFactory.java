package com.google.firebase.components;

/**
 * Stand-in for Firebase's component factory (served by no registry here): makes a component's
 * value from the container that holds its dependencies.
 */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
