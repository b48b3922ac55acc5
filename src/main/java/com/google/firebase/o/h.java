package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.d_2;
import com.google.firebase.components.n;

public class h {
    public static d_2<?> a(String tag, String version) {
        return d_2.a(f_2.a(tag, version), f_2.class);
    }

    /**
     * Unlike the overload above, the version is computed by the extractor from the container's
     * Context when the component is built.
     */
    public static d_2<?> a(String tag, a_2<Context> extractor) {
        d_2.b_2 builder = d_2.b(f_2.class);
        builder.a(n.c(Context.class));
        // The version is read from the Context supplied by the container
        builder.a(container -> f_2.a(tag, extractor.a((Context) container.a(Context.class))));
        return builder.a();
    }

    public interface a_2<T> {
        String a(T value);
    }
}
