/*
 * Gives a method or constructor parameter a string name; RUNTIME retention keeps it readable
 * through reflection.
 */
package com.zendelix.accelerator.jumper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface IntentParam {
    String value();
}
