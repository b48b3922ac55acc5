package com.alrario.rohit.redial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.d_2;
import com.google.firebase.o.f_2;
import com.google.firebase.o.h;

import org.junit.Test;

/** Job 16: com.google.firebase.o.h builds its library-version components. */
public class LibraryVersionTest extends RedialTestBase {

    @Test
    public void versionComponentsAreBuiltFromTheGivenVersionOrTheContext() {
        d_2<?> fixed = h.a("redial", "1.0");
        assertEquals("1.0", ((f_2) fixed.factory.create(null)).version);

        d_2<?> fromContext = h.a("redial", context -> context.getPackageName());
        assertTrue(fromContext.dependencies.stream().anyMatch(dependency -> dependency.type == Context.class));
        ComponentContainer container = new ComponentContainer() {
            @Override
            public <T> T a(Class<T> type) {
                return type.cast(app);
            }
        };
        f_2 version = (f_2) fromContext.factory.create(container);
        assertEquals("redial", version.libraryName);
        assertEquals("com.alrario.rohit.redial", version.version);
    }
}
