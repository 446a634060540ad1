/*
 * Drives one speech round trip and one supported-languages query against a Robolectric-built
 * screen, printing each request, result and event. Screen records every event its components
 * dispatch. recognize sends an answer back to a started request. serveLanguages lets the
 * language-details lookup resolve to a receiver in this app that replies with preset extras. run
 * reads the system properties language, heard, preference and languages. The test class reuses
 * newScreen, recognize and serveLanguages.
 */
package com.cyreza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: plays the App Inventor host, which creates the component on a screen and calls its
 * blocks, and the device's speech recognizer, which answers with the input (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleScreen {

    /** The screen: prints and keeps each event of its components. */
    public static class Screen extends Form {
        /**
         * Entries are kept in dispatch order and compared by value in tests, formatted as the
         * event name, a space, then Arrays.toString of the arguments.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void dispatchEvent(Component component, String eventName, Object[] args) {
            // For example, "GotSupportedLanguages" with arguments "en-US" and a list gives
            // "GotSupportedLanguages [en-US, [en-US, de-DE]]".
            String event = eventName + " " + Arrays.toString(args);
            System.out.println(event);
            events.add(event);
        }
    }

    /** The device's language-details service: answers with the extras it is given. */
    public static class LanguageDetailsService extends BroadcastReceiver {
        final Bundle answer = new Bundle();

        @Override
        public void onReceive(Context context, Intent intent) {
            // The reply travels in the broadcast's result extras; true creates an empty bundle
            // when none was set, so putAll never runs on null.
            getResultExtras(true).putAll(answer);
        }
    }

    static Screen newScreen() {
        // setup() takes the activity through create, start and resume, so components are built on
        // a running screen.
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    /** The device's speech recognizer: answers with the phrases, or cancels when none. */
    static void recognize(Screen screen, Intent request, String... phrases) {
        Intent data = new Intent();
        data.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(List.of(phrases)));
        // receiveResult matches the intent the screen actually started to find its request code,
        // so request must be that intent. No phrases means RESULT_CANCELED, though data still
        // carries an empty list.
        shadowOf(screen).receiveResult(request,
                phrases.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** Makes RecognizerIntent.getVoiceDetailsIntent resolve to a LanguageDetailsService. */
    static void serveLanguages(Screen screen, String preference, String languages) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The metadata names the receiver class by its full name, and the package is this app's
        // own, so the details lookup lands on LanguageDetailsService.
        info.activityInfo.packageName = screen.getPackageName();
        info.activityInfo.metaData = new Bundle();
        info.activityInfo.metaData.putString(RecognizerIntent.DETAILS_META_DATA,
                LanguageDetailsService.class.getName());
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_WEB_SEARCH), info);
        LanguageDetailsService service = new LanguageDetailsService();
        // A null argument leaves its key out of the reply entirely, which is different from an
        // empty value.
        if (preference != null) {
            service.answer.putString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, preference);
        }
        if (languages != null) {
            // Splits on commas, so "en-US,de-DE" becomes [en-US, de-DE].
            service.answer.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
                    new ArrayList<>(List.of(languages.split(","))));
        }
        // Registered at runtime for the language-details action, so a broadcast with that action
        // reaches this instance.
        screen.registerReceiver(service,
                new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS),
                Context.RECEIVER_EXPORTED);
    }

    @Test
    public void run() {
        Screen screen = newScreen();
        TaifunSpeechRecognizer recognizer = new TaifunSpeechRecognizer(screen);
        recognizer.Language(System.getProperty("language", ""));
        recognizer.GetText();
        // peek leaves the intent queued, unlike getNextStartedActivity.
        Intent request = shadowOf(screen).peekNextStartedActivity();
        System.out.println("request " + request + " " + request.getExtras());
        String heard = System.getProperty("heard", "");
        // The isEmpty check matters because "".split(",") yields one empty phrase, which would be
        // answered as RESULT_OK. For example, "a,b" sends two candidates.
        recognize(screen, request, heard.isEmpty() ? new String[0] : heard.split(","));
        System.out.println("Result " + recognizer.Result());

        serveLanguages(screen, System.getProperty("preference"), System.getProperty("languages"));
        recognizer.SupportedLanguages();
        // The broadcast and its reply stay queued until the main looper runs. Any resulting event
        // is printed only after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
