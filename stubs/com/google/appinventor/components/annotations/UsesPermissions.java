// Stand-in for the App Inventor runtime: the Android permissions a component needs.
package com.google.appinventor.components.annotations;

public @interface UsesPermissions {
    String[] permissionNames();
}
