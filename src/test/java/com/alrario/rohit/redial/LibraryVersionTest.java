/*
 * Builds a Firebase component runtime by hand from three components and checks the set of
 * LibraryVersion entries it yields. One version is given outright, and the other is read from the
 * Android Context that the runtime supplies to fromContext's extractor.
 */
package com.alrario.rohit.redial;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import org.junit.Test;

import java.util.Set;
import java.util.stream.Collectors;

/** LibraryVersionComponent's components, as Firebase's component runtime builds them. */
public class LibraryVersionTest extends RedialTestBase {

    @Test
    public void versionComponentsAreBuiltFromTheGivenVersionOrTheContext() {
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(app, Context.class))
                .addComponent(LibraryVersionComponent.create("redial", "1.0"))
                .addComponent(LibraryVersionComponent.fromContext("package", context -> context.getPackageName()))
                .build();
        Set<String> versions = runtime.setOf(LibraryVersion.class).stream()
                .map(version -> version.getLibraryName() + " " + version.getVersion())
                .collect(Collectors.toSet());
        // Set equality ignores order, since setOf promises no order among the components.
        assertEquals(Set.of("redial 1.0", "package com.alrario.rohit.redial"), versions);
    }
}
