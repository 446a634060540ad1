// Stand-in for the App Inventor runtime: hands a component's events to its screen.
package com.google.appinventor.components.runtime;

public final class EventDispatcher {
    public static void dispatchEvent(Component component, String eventName, Object... args) {
        ((AndroidNonvisibleComponent) component).form.dispatchEvent(component, eventName, args);
    }
}
