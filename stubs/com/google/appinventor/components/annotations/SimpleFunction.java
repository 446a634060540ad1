// Stand-in for the App Inventor runtime: marks a block method.
package com.google.appinventor.components.annotations;

public @interface SimpleFunction {}
