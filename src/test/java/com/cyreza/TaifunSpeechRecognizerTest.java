/*
 * Unit tests for TaifunSpeechRecognizer. Each test calls its block methods, takes the intent it
 * started from the shadow activity, and answers through recognize or receiveResult. It then checks
 * Result and the events the screen recorded.
 */
package com.cyreza;

import static com.cyreza.ExampleScreen.newScreen;
import static com.cyreza.ExampleScreen.recognize;
import static com.cyreza.ExampleScreen.serveLanguages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaifunSpeechRecognizerTest {
    private static final String ADDITIONAL_LANGUAGES =
            "android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES";
    /**
     * JUnit builds a new instance per test method, so each test starts with its own screen,
     * recognizer and empty event list.
     */
    private final ExampleScreen.Screen screen = newScreen();
    private final TaifunSpeechRecognizer recognizer = new TaifunSpeechRecognizer(screen);

    private Intent getText() {
        recognizer.GetText();
        // getNextStartedActivity removes the intent from the queue, so successive calls return
        // successive requests.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void getTextSetsResultToFirstCandidate() {
        Intent request = getText();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
                request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        // Two candidates are answered, and the first is expected as the result.
        recognize(screen, request, "hello there", "hello their");
        assertEquals("hello there", recognizer.Result());
        // GetText is expected to fire BeforeGettingText with no arguments. The answer then fires
        // AfterGettingText carrying the chosen text.
        assertEquals(List.of("BeforeGettingText []", "AfterGettingText [hello there]"), screen.events);
    }

    @Test
    public void languageGoesIntoRequestOnlyWhenSet() {
        Intent request = getText();
        assertFalse(request.hasExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertFalse(request.hasExtra(ADDITIONAL_LANGUAGES));
        recognizer.Language("de-DE");
        assertEquals("de-DE", recognizer.Language());
        request = getText();
        assertEquals("de-DE", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Once a language is set, the additional-languages extra is expected to be present as an
        // empty array, not absent.
        assertArrayEquals(new String[0], request.getStringArrayExtra(ADDITIONAL_LANGUAGES));
    }

    @Test
    public void supportedLanguagesFiresWithPreferenceAndList() {
        // The expected arguments are the preference first, then the supported list.
        assertEquals(List.of("GotSupportedLanguages [en-US, [en-US, de-DE]]"),
                supportedLanguages("en-US", "en-US,de-DE"));
    }

    @Test
    public void answerWithoutLanguagesFiresNothing() {
        assertEquals(List.of(), supportedLanguages("en-US", null));
    }

    private List<String> supportedLanguages(String preference, String languages) {
        serveLanguages(screen, preference, languages);
        recognizer.SupportedLanguages();
        // Without idling the main looper, the broadcast reply is never delivered, so no event
        // would be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.events;
    }

    @Test
    public void cancelFiresNothingAndKeepsResult() {
        recognize(screen, getText());
        assertNull(recognizer.Result());
        recognize(screen, getText(), "one");
        recognize(screen, getText());
        assertEquals("one", recognizer.Result());
        // Each GetText adds one BeforeGettingText, and only the answer "one" adds an
        // AfterGettingText. That gives 1 + 2 + 1 = 4.
        assertEquals(4, screen.events.size());
    }

    @Test
    public void okWithoutResultsGivesEmptyText() {
        // The answer is OK but carries no EXTRA_RESULTS list.
        shadowOf(screen).receiveResult(getText(), Activity.RESULT_OK, new Intent());
        assertEquals("", recognizer.Result());
        // Index 0 holds the BeforeGettingText event.
        assertEquals("AfterGettingText []", screen.events.get(1));
    }

    @Test
    public void resultUnderAnotherCodeIsIgnored() {
        recognizer.GetText();
        int requestCode = shadowOf(screen).getNextStartedActivityForResult().requestCode;
        // Calling resultReturned directly skips Form's routing, so the recognizer itself must drop
        // the unknown code. Only the BeforeGettingText event remains.
        recognizer.resultReturned(requestCode + 1, Activity.RESULT_OK, new Intent());
        assertNull(recognizer.Result());
        assertEquals(1, screen.events.size());
    }

    @Test
    public void secondGetTextReusesRequestCode() {
        recognizer.GetText();
        recognizer.GetText();
        // Form hands out size() + 1 on every registration, so a second registration would yield a
        // different code. Equal codes mean the second GetText did not register again.
        assertEquals(shadowOf(screen).getNextStartedActivityForResult().requestCode,
                shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }
}
