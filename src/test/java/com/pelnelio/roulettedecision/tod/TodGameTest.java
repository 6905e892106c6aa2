/*
 * Robolectric tests that play truth or dare screen by screen: category pick on the home Games tab,
 * the player list, the bottle spin, the turn screen, the challenge countdown and the score card.
 * State passes between screens through Prefs keys (pref_selected_category, pref_player_list,
 * pref_is_auto, pref_truth_questions, and per-player scores keyed by name) and through intent
 * extras such as the Option the bottle sends. Most tests seed those keys first and then build the
 * screen under test directly, without going through the screens before it. The static helpers are
 * also used by TodCustomQuestionsTest; the ones that act on the UI idle the main looper
 * afterwards, so a started activity or a redrawn list is ready before the assertions run.
 */
package com.pelnelio.roulettedecision.tod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.HomeActivity;
import com.pelnelio.roulettedecision.activity.tod.AddPlayerActivity;
import com.pelnelio.roulettedecision.activity.tod.BottleActivity;
import com.pelnelio.roulettedecision.activity.tod.ChoiceTruthDareActivity;
import com.pelnelio.roulettedecision.activity.tod.ScoreCardActivity;
import com.pelnelio.roulettedecision.activity.tod.ShowTruthDareActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.model.tod.model.Option;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Truth or dare from the category to the score card, as a player goes through it.
 */
@RunWith(RobolectricTestRunner.class)
public class TodGameTest {

    /**
     * Two players, ann with id 1 and bob with id 2, in the same JSON form the start button writes
     * to pref_player_list.
     */
    static final String PLAYERS = "[{\"id\":1,\"name\":\"ann\"},{\"id\":2,\"name\":\"bob\"}]";

    @Before
    public void setUp() {
        TestSupport.phone();
    }

    /**
     * Clicks the view, then idles the looper so the click's started activities and posted work
     * have run.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * Returns null when nothing was started, so a test can assert either the class that opened or
     * that nothing opened.
     */
    static Class<?> nextClass() {
        Activity next = TestSupport.next();
        return next == null ? null : next.getClass();
    }

    /**
     * Idles first so pending adapter changes are laid out, then reads the given text view from
     * each attached child of the RecyclerView in layout order; rows that are not laid out are not
     * included.
     */
    static List<String> rows(Activity activity, int textId) {
        TestSupport.idle();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            texts.add(((TextView) recyclerView.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Looks the row up by adapter position and clicks its delete image; the row must be laid out,
     * or findViewHolderForAdapterPosition returns null.
     */
    static void deleteRow(Activity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row_item_img_delete).performClick();
        TestSupport.idle();
    }

    /**
     * Builds the home screen and selects the nvGames item; the tab's buttons are then found on the
     * returned home activity.
     */
    static Activity openTodTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nvGames);
        TestSupport.idle();
        return home;
    }

    /**
     * Starts the challenge screen with the player name and question extras, then advances one
     * second so work the screen posts at start-up has run before the test taps Ready.
     */
    private static ShowTruthDareActivity showChallenge(String name, String question) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowTruthDareActivity.class)
                .putExtra(ChoiceTruthDareActivity.KEY_NAME, name).putExtra(ChoiceTruthDareActivity.KEY_QUESTION, question);
        ShowTruthDareActivity activity = Robolectric.buildActivity(ShowTruthDareActivity.class, intent).setup().get();
        TestSupport.idleFor(1000);
        return activity;
    }

    @Test
    public void categoryImageStoresItsKeyAndPlayersAreAddedDeletedAndStarted() {
        // The imageViewFun category stores the key "teen", and the tap opens the player screen.
        tap(openTodTab(), R.id.imageViewFun);
        assertEquals("teen", Prefs.getString("pref_selected_category"));
        Activity players = TestSupport.next();
        assertTrue(players instanceof AddPlayerActivity);
        // The player screen starts with two default players.
        assertEquals(List.of("Player 1", "Player 2"), rows(players, R.id.row_item_txt_name));

        ((EditText) players.findViewById(R.id.edtPlayerName)).setText("   ");
        tap(players, R.id.btnAddName);
        // A name of spaces only shows the enter-name toast, and the next assertion shows the list
        // is unchanged.
        assertEquals(players.getString(R.string.error_enter_player_name), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Player 1", "Player 2"), rows(players, R.id.row_item_txt_name));
        ((EditText) players.findViewById(R.id.edtPlayerName)).setText("carol");
        tap(players, R.id.btnAddName);
        // Removing "Player 1" leaves the default "Player 2" first, followed by the added player
        // shown title-cased.
        deleteRow(players, 0);
        assertEquals(List.of("Player 2", "Carol"), rows(players, R.id.row_item_txt_name));

        tap(players, R.id.txtLetStart);
        assertEquals(BottleActivity.class, nextClass());
        // Start stores the players with ids renumbered from 1 in list order and the names as
        // typed, so "carol" stays lower case in the stored JSON.
        assertEquals("[{\"id\":1,\"name\":\"Player 2\"},{\"id\":2,\"name\":\"carol\"}]", Prefs.getString("pref_player_list"));
    }

    @Test
    public void startNeedsAtLeastTwoPlayers() {
        AddPlayerActivity players = Robolectric.buildActivity(AddPlayerActivity.class).setup().get();
        // Called only to idle the looper and lay out the rows, so that deleteRow can find row 0.
        rows(players, R.id.row_item_txt_name);
        deleteRow(players, 0);
        tap(players, R.id.txtLetStart);
        // With one player left, Start shows the two-player toast and starts nothing.
        assertEquals(players.getString(R.string.error_minimum_2_plaer_required), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.next());

        ((EditText) players.findViewById(R.id.edtPlayerName)).setText("dan");
        // Adding "dan" brings the count back to two, so Start now opens the bottle.
        tap(players, R.id.btnAddName);
        tap(players, R.id.txtLetStart);
        assertEquals(BottleActivity.class, nextClass());
    }

    @Test
    public void autoModeStartsTheTurnScreenAndAnUnreadableCategoryClosesIt() {
        // With auto mode on, Start skips the bottle and opens the turn screen directly with a
        // "Round of Player ..." title.
        Prefs.putBoolean("pref_is_auto", true);
        Prefs.putString("pref_selected_category", "kids");
        tap(Robolectric.buildActivity(AddPlayerActivity.class).setup().get(), R.id.txtLetStart);
        Activity choice = TestSupport.next();
        assertTrue(choice instanceof ChoiceTruthDareActivity);
        assertTrue(((TextView) choice.findViewById(R.id.txtTurns)).getText().toString().startsWith("Round of Player "));

        // With a category key the screen cannot read, the turn screen finishes itself and shows
        // the generic error toast.
        Prefs.putString("pref_selected_category", "missing");
        Activity closed = Robolectric.buildActivity(ChoiceTruthDareActivity.class).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals(closed.getString(R.string.error_msg_somthing_wrong_please), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottleStopsOnEachPlayerInTurnWithTheCategoryQuestions() {
        // With the custom category and one stored truth, every turn must carry that truth, while
        // the dare is still non-empty.
        Prefs.putString("pref_selected_category", "custom");
        Prefs.putString("pref_truth_questions", "[{\"truth\":\"My own truth\"}]");
        Prefs.putString("pref_player_list", PLAYERS);
        BottleActivity bottle = Robolectric.buildActivity(BottleActivity.class).setup().get();
        assertTrue(TestSupport.texts(bottle).containsAll(List.of("Ann", "Bob")));
        View imgBottle = bottle.findViewById(R.id.imgBottle);

        List<String> names = new ArrayList<>();
        // Each spin taps the bottle and waits three seconds; peekNextStartedActivity reads the
        // intent without taking it, so TestSupport.next() can still take the turn screen
        // afterwards.
        for (int spin = 0; spin < 3; spin++) {
            tap(bottle, R.id.imgBottle);
            TestSupport.idleFor(3000);
            Intent intent = shadowOf(bottle).peekNextStartedActivity();
            Activity turn = TestSupport.next();
            assertTrue(turn instanceof ChoiceTruthDareActivity);
            Option option = (Option) intent.getSerializableExtra(ChoiceTruthDareActivity.KEY_OBJECT);
            names.add(option.getName());
            assertEquals("My own truth", option.getTruth());
            assertFalse(option.getDare().isEmpty());
            // With two players the bottle rests 180° apart in turn: spin 0 stops at 0°, spin 1 at
            // 180° and spin 2 back at 0°, with half a degree of slack.
            assertEquals(spin % 2 * 180f, imgBottle.getRotation() % 360, 0.5f);
        }
        // Turns follow the player list order and wrap around to the first player.
        assertEquals(List.of("ann", "bob", "ann"), names);
    }

    @Test
    public void aTurnShowsTheChosenTextAndDoneScoresOnTheScoreCard() {
        Prefs.putString("pref_selected_category", "kids");
        Prefs.putString("pref_player_list", PLAYERS);
        BottleActivity bottle = Robolectric.buildActivity(BottleActivity.class).setup().get();
        tap(bottle, R.id.imgBottle);
        TestSupport.idleFor(4000);
        // Reads the Option sent to the turn screen so the challenge text can be compared with its
        // dare.
        Option option = (Option) shadowOf(bottle).peekNextStartedActivity().getSerializableExtra(ChoiceTruthDareActivity.KEY_OBJECT);
        Activity choice = TestSupport.next();
        // The turn screen title-cases the stored name "ann".
        assertEquals("Round of Ann", ((TextView) choice.findViewById(R.id.txtTurns)).getText().toString());
        tap(choice, R.id.txtDare);
        // Choosing dare finishes the turn screen and opens the challenge screen.
        assertTrue(choice.isFinishing());

        Activity challenge = TestSupport.next();
        // The challenge screen shows the dare carried by the Option that the bottle sent.
        assertEquals(option.getDare(), ((TextView) challenge.findViewById(R.id.txtChallenge)).getText().toString());
        TestSupport.idleFor(1000);
        tap(challenge, R.id.layoutReady);
        // Ready followed by Done gives Ann one point and opens the score card.
        tap(challenge, R.id.layoutDone);
        Activity scoreCard = TestSupport.next();
        assertTrue(scoreCard instanceof ScoreCardActivity);
        assertEquals(List.of("Ann", "Bob"), rows(scoreCard, R.id.row_item_txt_name));
        // Scores appear per player in list order: Ann 1, Bob 0.
        assertEquals(List.of("1", "0"), rows(scoreCard, R.id.row_item_txt_score));
        tap(scoreCard, R.id.btnPlayAgain);
        // Play again finishes the score card, and the next tap goes to the same bottle activity,
        // which was never closed.
        assertTrue(scoreCard.isFinishing());

        tap(bottle, R.id.imgBottle);
        TestSupport.idleFor(4000);
        choice = TestSupport.next();
        // The second spin lands on the next player in the list.
        assertEquals("Round of Bob", ((TextView) choice.findViewById(R.id.txtTurns)).getText().toString());
        tap(choice, R.id.txtForfeit);
        assertTrue(TestSupport.soundPlayed(R.raw.forfeit));
        assertTrue(choice.isFinishing());
        // Forfeit plays the forfeit sound, finishes the turn screen and opens nothing, so it skips
        // the score card.
        assertNull(TestSupport.next());
    }

    @Test
    public void scoresAreKeptPerPlayerAndClearedAtTheNextStart() {
        // The ann entries finish with Done and the bob entry with Forfeit; each path ends on the
        // score card.
        for (String name : new String[]{"ann", "ann", "bob"}) {
            ShowTruthDareActivity challenge = showChallenge(name, "Q");
            tap(challenge, R.id.layoutReady);
            tap(challenge, name.equals("ann") ? R.id.layoutDone : R.id.layoutForfeit);
            assertEquals(ScoreCardActivity.class, nextClass());
        }
        assertEquals(2, Prefs.getInt("ann"));
        // Scores are stored in Prefs under each player's name: two Done taps give ann 2, and a
        // forfeit leaves bob at 0.
        assertEquals(0, Prefs.getInt("bob"));

        Prefs.putString("pref_player_list", PLAYERS);
        tap(Robolectric.buildActivity(AddPlayerActivity.class).setup().get(), R.id.txtLetStart);
        // Start on the player screen sets the stored score of each listed player back to 0.
        assertEquals(0, Prefs.getInt("ann"));
    }

    @Test
    public void readyCountsDownTheMinuteThenDoneScores() {
        ShowTruthDareActivity challenge = showChallenge("ann", "Q");
        View buttons = challenge.findViewById(R.id.layoutButton);
        TextView time = challenge.findViewById(R.id.textViewTime);
        assertEquals(View.VISIBLE, challenge.findViewById(R.id.layoutReady).getVisibility());
        // Before Ready only the Ready layout shows; the Done and Forfeit buttons stay hidden.
        assertEquals(View.GONE, buttons.getVisibility());

        tap(challenge, R.id.layoutReady);
        TestSupport.idleFor(10_500);
        assertTrue(TestSupport.soundPlayed(R.raw.tik_tik));
        assertEquals(View.GONE, challenge.findViewById(R.id.layoutReady).getVisibility());
        assertEquals(View.VISIBLE, challenge.findViewById(R.id.layoutProgressBar).getVisibility());
        // 10.5 s after Ready the ticking sound has played, Ready is gone, and the timer shows 50,
        // the seconds left of 60 after 10 whole seconds.
        assertEquals("50", time.getText().toString());
        TestSupport.idleFor(50_000);
        // After 50 s more (60.5 s in all) the progress layout hides and the Done and Forfeit
        // buttons appear.
        assertEquals(View.GONE, challenge.findViewById(R.id.layoutProgressBar).getVisibility());
        assertEquals(View.VISIBLE, buttons.getVisibility());
        tap(challenge, R.id.layoutDone);
        // Done gives ann one point and finishes the challenge screen.
        assertEquals(1, Prefs.getInt("ann"));
        assertTrue(challenge.isFinishing());
    }
}
