/*
 * Tags a method with an array of int values, retained at runtime for reflective lookup.
 */
package com.zendelix.accelerator.viewmap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClickMapping {
    int[] value();
}
