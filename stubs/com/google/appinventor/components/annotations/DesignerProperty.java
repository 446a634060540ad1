// Stand-in for the App Inventor runtime: a property shown in the designer.
package com.google.appinventor.components.annotations;

public @interface DesignerProperty {
    String defaultValue();
    String editorType();
}
