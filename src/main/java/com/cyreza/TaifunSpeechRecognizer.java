package com.cyreza;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.ActivityResultListener;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;

import java.util.List;

/**
 * Component to get text using speech.
 */
@DesignerComponent(
    category = ComponentCategory.EXTENSION,
    description = "Speech Recognizer extension. Version 2a as of 2019-07-21.", 
    nonVisible = true, 
    version = TaifunSpeechRecognizer.VERSION,
    iconName = "https://icons.example/images/icon16.png"
)
@SimpleObject(external = true)
@UsesPermissions(
	permissionNames = "android.permission.INTERNET"
)
public class TaifunSpeechRecognizer
	extends AndroidNonvisibleComponent 
	implements Component, ActivityResultListener {

    /**
     * Also used as the designer component version in the annotation above.
     */
    public static final int VERSION = 2;
		
	private static final String LOG_TAG = "TaifunSpeechRecognizer";
    private String resultText;
    private String language = "";
    private ComponentContainer container;
    private Context context;
    private int requestCode;
    private final Activity activity;
	
	public TaifunSpeechRecognizer(ComponentContainer container) {
		super(container.$form());
        this.container = container;
        // Both fields hold the same object.
        this.context = container.$context();
        this.activity = container.$context();
		Log.d(LOG_TAG, "TaifunSpeechRecognizer Created");
	}
	
    /**
     * Returns the text result of the speech recognition.
     * 
     * @return the text result of the speech recognition. 
     */
    @SimpleProperty(category = PropertyCategory.BEHAVIOR)
    public String Result() {
        return resultText;
    }

    /**
     * Returns the language to use for speech recognition.
     * 
     * As defined by BCP 47, for example 'en-US'. 
     * This tag informs the recognizer to perform 
     * speech recognition in a language different 
     * than the one set in the device.
     * 
     * @return language to use for speech recognition
     */
    @SimpleProperty(category = PropertyCategory.BEHAVIOR, description =
            "Language to use for speech recognition "
            + "(as defined by BCP 47), for example 'en-US'. "
            + "This tag informs the recognizer to perform "
            + "speech recognition in a language different "
            + "than the one set in the device.")
    public String Language() {
        return language;
    }

    /**
     * Sets a language to use for speech recognition.
     * 
     * @param language default language to be used for speech recognition
     */
    @DesignerProperty(defaultValue = "", editorType = "string")
    @SimpleProperty()
    public void Language(String language){
    	this.language = language;
    }
	
    /**
     * Obtains a single text input, using a speech-to-text service.
     * 
     * GetText() starts the device's speech recognition activity. 
     * If a language is set, it is passed to the recognizer.
     * 
     * If speech is recognised the first returned text 
     * is made available through the Result() property and 
     * the AfterGettingText event handler is invoked. 
     * The string parameter to the event handler is that text. 
     * If no result text is returned the string parameter 
     * to the event handler is the empty string "".
     */
    @SimpleFunction
    public void GetText() {
        // Fires before the recognizer starts, so handlers run before any result can come back.
        BeforeGettingText();
    	
    	Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    	i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, 
    	    		RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    	// An empty language adds no language extras, so the recognizer uses the device's own
    	// language.
    	if (!language.isEmpty()) {
    		i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
    		// Sent only together with an explicit language, as an empty array.
    		i.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[]{});
    	}
    	// Zero means no code has been registered yet; the form hands out one code on first use and
    	// every later call reuses it, so all results from this component arrive under the same
    	// code.
    	if (requestCode == 0) {
    		requestCode = form.registerForActivityResult(this);
    	}
    	container.$context().startActivityForResult(i, requestCode);
	}

	/**
	 * Required by interface ActivityResultListener.
	 */
    @Override
	public void resultReturned(final int requestCode, final int resultCode, final Intent data) {		
		// Results for other listeners' codes are ignored here.
		if (requestCode == this.requestCode) {
			// On cancel or error no event fires and Result keeps whatever it held before, which is
			// null until a first successful recognition.
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra(RecognizerIntent.EXTRA_RESULTS)) {					
					// Only the first entry of the returned list is kept; it is the recognizer's
					// first candidate.
					resultText = 
						data.getExtras().getStringArrayList(
							RecognizerIntent.EXTRA_RESULTS).get(0);
				} else {
					resultText = "";
				}
	        	AfterGettingText(resultText);
			}
	    }
	}
	
    @SimpleEvent()
    public void BeforeGettingText() {
    	EventDispatcher.dispatchEvent(this, "BeforeGettingText");
    }
    
    @SimpleEvent()
    public void AfterGettingText(String result) {
    	EventDispatcher.dispatchEvent(this, "AfterGettingText", result);
    }

	@SimpleFunction
    public void SupportedLanguages() {
    	Log.d(LOG_TAG, "SupportedLanguages");
    	LanguageDetailsChecker receiver = new LanguageDetailsChecker();
    	// The details intent is sent as an ordered broadcast with the receiver as its final result
    	// receiver; the receiver reads what the recognizer service put in the result extras.
    	Intent detailsIntent = RecognizerIntent.getVoiceDetailsIntent(context);
    	context.sendOrderedBroadcast(detailsIntent, 
    				null, receiver, null, Activity.RESULT_OK, null, null);
    }
    
    public class LanguageDetailsChecker extends BroadcastReceiver {
    	
    	private String languagePreference;
    	private List<String> supportedLanguages;

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		Log.d(LOG_TAG, "onReceive");
    		// Passing true yields an empty bundle instead of null when no extras were set, so the
    		// key checks below need no null test.
    		Bundle results = getResultExtras(true);
			if (results.containsKey(
					RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
    			languagePreference = results.getString(
    				RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
    			Log.d(LOG_TAG, "languagePreference: " + languagePreference);
    		}
    		// GotSupportedLanguages fires only when a list of supported languages is present; the
    		// preference is then passed as null if it was absent.
    		if (results.containsKey(
    				RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
    			supportedLanguages = results.getStringArrayList(
    				RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
    			Log.d(LOG_TAG, "supportedLanguages: " + supportedLanguages);
    			// The event is posted through the activity so it is dispatched on the UI thread.
    			activity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	GotSupportedLanguages(languagePreference, 
		            						supportedLanguages);		            	
		            }
		        });
    		} 
    	}
    }
    
    @SimpleEvent(description = "Event indicating that language preference "
    							+ "and list of supported languages have "
    							+ "been received.")
    public void GotSupportedLanguages(String languagePreference, 
    								Object listLanguages) {
    	EventDispatcher.dispatchEvent(this, "GotSupportedLanguages", 
    									languagePreference, listLanguages);
    } 
	
}
