/*
 * Drives the quote, fact and affirmation screens end to end under Robolectric against
 * StubWebServer, which is started before each test and stopped after it. The helpers are layered:
 * idleUntil pumps the main looper, awaitText and refresh build on it to wait for a reply, and
 * shared reads the text carried inside the share chooser. Each test opens its screen from a card
 * through MoreToolsTest.openFromCard, waits for the first fetch, refreshes, and then checks the
 * clipboard and the shared text. The quote test also stops the server partway through to force a
 * failed fetch.
 */
package com.pelnelio.roulettedecision.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.RandomAffirmationActivity;
import com.pelnelio.roulettedecision.activity.RandomFactActivity;
import com.pelnelio.roulettedecision.activity.RandomQuotesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubWebServer;

/**
 * The quote, fact and affirmation screens against the stand-in web server: fetch, refresh, copy,
 * share, and the error toast when the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreWebTest {

    @Before
    public void startServer() {
        TestSupport.phone();
        TestSupport.webServer();
    }

    @After
    public void stopServer() {
        // Runs after every test, including the quote test, which has already stopped the server
        // itself to force an error.
        StubWebServer.stop();
    }

    /** Idles the main looper (Volley answers on it) until done, for five seconds at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Returns without failing if the condition never holds, so the caller's next assertion is
        // what reports a timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the background network thread time to post its reply before the
            // looper is idled again.
            Thread.sleep(25);
        }
    }

    /** Idles until the text view shows something. */
    static String awaitText(TextView view) throws InterruptedException {
        idleUntil(() -> view.getText().length() > 0);
        // If nothing arrived in time, this returns an empty string, and the callers' isEmpty
        // assertions then reject it.
        return view.getText().toString();
    }

    /** Refresh fetches another entry: the text is cleared first, so only a new reply fills it. */
    static String refresh(Activity activity, TextView view) throws InterruptedException {
        view.setText("");
        activity.findViewById(R.id.floatingActionButtonRefresh).performClick();
        return awaitText(view);
    }

    static String shared(Activity activity) {
        activity.findViewById(R.id.floatingActionButtonShare).performClick();
        // The share button is expected to start a chooser. Its wrapped EXTRA_INTENT is the actual
        // send intent, whose EXTRA_TEXT is the shared text. If nothing was started, the call below
        // fails on null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void quoteIsFetchedRefreshedCopiedSharedAndTheErrorShows() throws InterruptedException {
        RandomQuotesActivity activity = MoreToolsTest.openFromCard(R.id.cardRandomQuote, RandomQuotesActivity.class);
        // The first entry is fetched when the screen opens, so the view fills without any click.
        assertFalse(awaitText(activity.txtMainQuote).isEmpty());
        String quote = refresh(activity, activity.txtMainQuote);
        assertFalse(quote.isEmpty());
        String author = activity.txtAuthor.getText().toString();
        // The author line must be a dash followed by at least one more character, such as "-X".
        // The message argument prints the actual text on failure.
        assertTrue(author, author.startsWith("-") && author.length() > 1);

        // Tapping the main layout copies the entry. The clipboard joins quote and author with a
        // blank line, while the share text uses a single newline.
        activity.linearMain.performClick();
        assertEquals(quote + "\n\n" + author, MoreToolsTest.clipboard());
        assertEquals(quote + "\n" + author, shared(activity));

        // With the server down, the next refresh fails, so the screen should show the error toast
        // and keep the previous quote.
        StubWebServer.stop();
        // Clears earlier toasts so that the wait below ends only on a toast raised by this
        // refresh.
        ShadowToast.reset();
        activity.floatingActionButtonRefresh.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something goes wrong!", ShadowToast.getTextOfLatestToast());
        // This refresh clicks the button directly instead of going through refresh(), so the text
        // is not cleared first. The failed fetch must leave the old quote in place.
        assertEquals(quote, activity.txtMainQuote.getText().toString());
    }

    @Test
    public void factIsFetchedRefreshedCopiedAndShared() throws InterruptedException {
        RandomFactActivity activity = MoreToolsTest.openFromCard(R.id.cardRandomFacts, RandomFactActivity.class);
        assertFalse(awaitText(activity.txtAfirmation).isEmpty());
        String fact = refresh(activity, activity.txtAfirmation);
        assertFalse(fact.isEmpty());
        // A positive height shows the fact view was actually laid out with its content, not merely
        // given text.
        assertTrue(activity.txtAfirmation.getHeight() > 0);
        activity.linearMain.performClick();
        assertEquals(fact, MoreToolsTest.clipboard());
        assertEquals(fact, shared(activity));
    }

    @Test
    public void affirmationIsFetchedRefreshedCopiedAndShared() throws InterruptedException {
        RandomAffirmationActivity activity = MoreToolsTest.openFromCard(R.id.cardRandomAffirmation, RandomAffirmationActivity.class);
        // Same steps as the fact test without the height check; both screens expose their text
        // view as txtAfirmation.
        assertFalse(awaitText(activity.txtAfirmation).isEmpty());
        String affirmation = refresh(activity, activity.txtAfirmation);
        assertFalse(affirmation.isEmpty());
        activity.linearMain.performClick();
        assertEquals(affirmation, MoreToolsTest.clipboard());
        assertEquals(affirmation, shared(activity));
    }
}
