/*
 * Builds Firebase component registrations that each add one LibraryVersion to the container's set
 * of LibraryVersion values. The version comes either from a fixed name and version string or from
 * an extractor applied to the Context the container provides.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
    public static Component<?> create(String libraryName, String version) {
        // intoSet registers the value as one member of a set, so many libraries can each
        // contribute their own version.
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    /**
     * Unlike the overload above, the version is computed by the extractor from the container's
     * Context when the component is built.
     */
    public static Component<?> fromContext(String libraryName, VersionExtractor<Context> extractor) {
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        // Declaring the Context dependency lets the container make sure a Context exists before
        // the factory below runs.
        builder.add(Dependency.required(Context.class));
        // The version is read from the Context supplied by the container
        builder.factory(container -> LibraryVersion.create(libraryName, extractor.extract(container.get(Context.class))));
        return builder.build();
    }

    /**
     * Maps a value taken from the container, here the Context, to a version string.
     */
    public interface VersionExtractor<T> {
        String extract(T value);
    }
}
