/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.alrario.rohit.redial;

public class RedialPlaceholder {
}
