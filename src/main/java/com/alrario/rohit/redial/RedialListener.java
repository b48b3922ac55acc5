package com.alrario.rohit.redial;

/**
 * Common type for the call state listeners.
 */
public interface RedialListener {
}
