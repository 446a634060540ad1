// Stand-in for the App Inventor runtime: designer metadata of a component.
package com.google.appinventor.components.annotations;

public @interface DesignerComponent {
    com.google.appinventor.components.common.ComponentCategory category();
    String description();
    boolean nonVisible();
    int version();
    String iconName();
}
