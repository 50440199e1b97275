// Stand-in for Firebase Realtime Database (not the real SDK): marks a getter, setter or public field
// that the in-memory database leaves out when it turns objects into stored values and back.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
