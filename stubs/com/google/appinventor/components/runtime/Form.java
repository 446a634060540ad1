// Stand-in for the App Inventor runtime: the screen, an Activity that components are created on.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class Form extends Activity implements ComponentContainer {
    private final Map<Integer, ActivityResultListener> resultListeners = new HashMap<>();

    @Override
    public Form $form() {
        return this;
    }

    @Override
    public Activity $context() {
        return this;
    }

    /**
     * Hands out a new non-zero request code; results under it go to the listener.
     */
    public int registerForActivityResult(ActivityResultListener listener) {
        int requestCode = resultListeners.size() + 1;
        resultListeners.put(requestCode, listener);
        return requestCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultListener listener = resultListeners.get(requestCode);
        if (listener != null) {
            listener.resultReturned(requestCode, resultCode, data);
        }
    }

    /**
     * Receives every event of the components on this screen; a screen overrides it to handle them.
     */
    public void dispatchEvent(Component component, String eventName, Object[] args) {
    }
}
