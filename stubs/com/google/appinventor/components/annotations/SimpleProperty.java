// Stand-in for the App Inventor runtime: marks a block property.
package com.google.appinventor.components.annotations;

public @interface SimpleProperty {
    PropertyCategory category() default PropertyCategory.BEHAVIOR;
    String description() default "";
}
