// Stand-in for the App Inventor runtime: marks a block event.
package com.google.appinventor.components.annotations;

public @interface SimpleEvent {
    String description() default "";
}
