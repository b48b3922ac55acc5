package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's component (served by no registry here), under the name that
 * com.google.firebase.o.h calls: a type, the dependencies it needs and the factory that makes its
 * value from a container.
 */
public class d_2<T> {
    public final Class<T> type;
    public final Set<n> dependencies;
    public final ComponentFactory<T> factory;

    private d_2(Class<T> type, Set<n> dependencies, ComponentFactory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    /**
     * A component whose value is given now, contributed to the set of that type.
     */
    public static <T> d_2<T> a(T value, Class<T> type) {
        return new d_2<>(type, new HashSet<>(), container -> value);
    }

    /**
     * A builder for a component contributed to the set of that type.
     */
    public static <T> b_2<T> b(Class<T> type) {
        return new b_2<>(type);
    }

    public static class b_2<T> {
        private final Class<T> type;
        private final Set<n> dependencies = new HashSet<>();
        private ComponentFactory<T> factory;

        b_2(Class<T> type) {
            this.type = type;
        }

        public b_2<T> a(n dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b_2<T> a(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public d_2<T> a() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new d_2<>(type, dependencies, factory);
        }
    }
}
