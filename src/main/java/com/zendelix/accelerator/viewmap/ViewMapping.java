/*
 * Tags a field or type with a single int value, retained at runtime for reflection.
 */
package com.zendelix.accelerator.viewmap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ViewMapping {
    int value();
}
