// Stand-in for the App Inventor runtime: the designer's property groups.
package com.google.appinventor.components.annotations;

public enum PropertyCategory {
    BEHAVIOR
}
