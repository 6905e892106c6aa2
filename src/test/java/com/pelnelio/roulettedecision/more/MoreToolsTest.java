/*
 * Uses each tool of the More tab as a user would. openFromCard builds HomeActivity, switches to
 * the More tab, taps a card and builds the activity from the intent that the tap started, through
 * TestSupport.next. Each test then clicks the tool's controls and checks its texts, drawables,
 * sound player, Prefs values and the clipboard. setUp puts the phone on Wi-Fi, with media info for
 * the raw sounds, before every test. Some checks build a second activity afterwards, so they also
 * show what the tool keeps in Prefs.
 */
package com.pelnelio.roulettedecision.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.CoinFlipActivity;
import com.pelnelio.roulettedecision.activity.DiceRollActivity;
import com.pelnelio.roulettedecision.activity.HomeActivity;
import com.pelnelio.roulettedecision.activity.PasswordGeneratorActivity;
import com.pelnelio.roulettedecision.activity.PasswordHistoryActivity;
import com.pelnelio.roulettedecision.activity.RandomNumberActivity;
import com.pelnelio.roulettedecision.activity.RockPaperActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each tool of the More tab, opened from its card and used as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreToolsTest {

    @Before
    public void setUp() {
        TestSupport.phone();
    }

    static void idle(long millis) {
        TestSupport.idleFor(millis);
    }

    /** Opens the More tab of Home, taps the card and starts the activity that the card asked for. */
    static <T extends Activity> T openFromCard(int cardId, Class<T> expected) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nvMore).performClick();
        // Gives the tab switch 10 ms of looper time before the card is looked up.
        idle(10);
        home.findViewById(cardId).performClick();
        // The card click only records a started intent; next builds and resumes the activity it
        // names.
        Activity activity = TestSupport.next();
        assertEquals(expected, activity.getClass());
        return expected.cast(activity);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the first item of the primary clip, so a copy button must have been clicked before
     * this is called.
     */
    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void coinFlipShowsTheFaceItLandsOn() {
        CoinFlipActivity activity = openFromCard(R.id.cardFlip, CoinFlipActivity.class);
        for (int i = 0; i < 4; i++) {
            activity.imgCoin.performClick();
            // Each flip gets a second of looper time before its face and text are read.
            idle(1000);
            String result = text(activity, R.id.txtResult);
            assertEquals(View.VISIBLE, activity.txtResult.getVisibility());
            // Maps the shown text to the drawable that must be on the coin; any other text maps to
            // 0, which no drawable was created from, so the assertion fails.
            int face = result.equals("HEADS") ? R.drawable.heads : result.equals("TAILS") ? R.drawable.tails : 0;
            assertEquals(result, face, shadowOf(activity.imgCoin.getDrawable()).getCreatedFromResId());
            assertTrue(activity.mp.isPlaying());
        }
        // Turning the sound off is stored under coin_sound, whose default is true.
        activity.imgSound.performClick();
        assertFalse(Prefs.getBoolean("coin_sound", true));
        MediaPlayer last = activity.mp;
        activity.imgCoin.performClick();
        idle(1000);
        // With the sound off, a flip leaves the same player object in mp, so no new player was
        // made.
        assertSame(last, activity.mp);
    }

    @Test
    public void randomNumbersAreDrawnFromTheRange() {
        // The range -3..4 crosses zero, so negative results are parsed too.
        RandomNumberActivity activity = openFromCard(R.id.cardRandomNumber, RandomNumberActivity.class);
        ((EditText) activity.findViewById(R.id.minimum)).setText("-3");
        ((EditText) activity.findViewById(R.id.maximum)).setText("4");
        ((EditText) activity.findViewById(R.id.editQty)).setText("6");
        activity.btnGenerate.performClick();
        idle(1500);
        // Results are joined with ", ", one number for each of the 6 asked for.
        String[] numbers = text(activity, R.id.txtResult).split(", ");
        assertEquals(6, numbers.length);
        for (String number : numbers) {
            int value = Integer.parseInt(number);
            assertTrue(value + " out of range", value >= -3 && value <= 4);
        }
    }

    @Test
    public void diceRollShowsEachFaceAndTheTotalOfTheChosenNumberOfDice() {
        DiceRollActivity activity = openFromCard(R.id.cardDiceRoll, DiceRollActivity.class);
        // A fresh install starts with one die.
        assertEquals("1", text(activity, R.id.txtDiceCount));
        activity.findViewById(R.id.btnPlus).performClick();
        activity.findViewById(R.id.btnPlus).performClick();
        // The count is stored as soon as plus is clicked, before any roll: 1 + 2 clicks = 3.
        assertEquals(3, Prefs.getInt(ConstantMethod.SELECTED_DICE));
        activity.findViewById(R.id.btnRoll).performClick();
        LinearLayout dice = activity.findViewById(R.id.linearDice);
        assertEquals(3, dice.getChildCount());
        int total = 0;
        for (int i = 0; i < dice.getChildCount(); i++) {
            int face = shadowOf(((ImageView) dice.getChildAt(i)).getDrawable()).getCreatedFromResId();
            // A face's value is its index in DICE_FACES plus one; a drawable not in the array
            // gives -1 + 1 = 0 and fails the check below.
            int value = indexOf(DiceRollActivity.DICE_FACES, face) + 1;
            assertTrue(value >= 1);
            total += value;
        }
        // The total is formatted with the app's own more_dice_total string, so the check does not
        // depend on the language.
        assertEquals(activity.getString(R.string.more_dice_total, total), text(activity, R.id.txtTotal));

        // A newly built activity shows 3, read back from Prefs.
        DiceRollActivity again = Robolectric.buildActivity(DiceRollActivity.class).setup().get();
        assertEquals("3", text(again, R.id.txtDiceCount));
    }

    /**
     * Linear search that returns the first matching index, or -1 when the value is absent.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) return i;
        }
        return -1;
    }

    @Test
    public void rockPaperScissorsShowsBothPicksTheOutcomeAndTheScore() {
        RockPaperActivity activity = openFromCard(R.id.cardRockPaper, RockPaperActivity.class);
        int wins = 0, losses = 0;
        // The user always picks rock, so the phone's pick alone decides the outcome: rock draws,
        // paper loses, scissors wins.
        for (int i = 0; i < 12; i++) {
            activity.findViewById(R.id.btnRock).performClick();
            assertEquals("You: Rock", text(activity, R.id.txtUserPick));
            String phone = text(activity, R.id.txtPhonePick);
            String outcome = text(activity, R.id.txtOutcome);
            if (phone.equals("Phone: Rock")) {
                assertEquals("Draw", outcome);
            } else if (phone.equals("Phone: Paper")) {
                assertEquals("You lose", outcome);
                losses++;
            } else {
                assertEquals("Phone: Scissors", phone);
                assertEquals("You win", outcome);
                wins++;
            }
            // Draws change neither count; after a win, a draw and a loss the score reads "You 1 :
            // 1 Phone".
            assertEquals("You " + wins + " : " + losses + " Phone", text(activity, R.id.txtScore));
        }
    }

    @Test
    public void passwordIsGeneratedCopiedSavedAndManagedInItsHistory() {
        PasswordGeneratorActivity activity = openFromCard(R.id.cardPassword, PasswordGeneratorActivity.class);
        ((SeekBar) activity.findViewById(R.id.seekLength)).setProgress(12);
        // Progress 12 shows length 16, so the shown length is the progress plus 4.
        assertEquals("Length: 16", text(activity, R.id.txtLength));
        ((CheckBox) activity.findViewById(R.id.chkSymbols)).setChecked(false);
        for (String title : new String[]{"Mail", "Bank", "Shop"}) {
            activity.findViewById(R.id.btnGenerate).performClick();
            String password = text(activity, R.id.txtPassword);
            // With symbols unchecked, each of the 16 characters must be a letter or a digit.
            assertTrue(password, password.matches("[A-Za-z0-9]{16}"));
            activity.findViewById(R.id.btnCopy).performClick();
            assertEquals(password, clipboard());
            ((EditText) activity.findViewById(R.id.editTitle)).setText(title);
            activity.findViewById(R.id.btnSave).performClick();
        }
        // The text still on screen is the last password made, the one saved as "Shop".
        String shopPassword = text(activity, R.id.txtPassword);

        activity.findViewById(R.id.btnHistory).performClick();
        PasswordHistoryActivity history = (PasswordHistoryActivity) TestSupport.next();
        // The history lists the newest save first.
        assertEquals(List.of("Shop", "Bank", "Mail"), titles(history));
        row(history, 0).findViewById(R.id.imgCopy).performClick();
        assertEquals(shopPassword, clipboard());

        // The Bank row is deleted at once, with no dialog, and the list closes up.
        row(history, 1).findViewById(R.id.imgDelete).performClick();
        idle(10);
        assertEquals(List.of("Shop", "Mail"), titles(history));
        // A newly built history screen still lacks Bank, so the delete was stored, not only shown.
        PasswordHistoryActivity reopened = Robolectric.buildActivity(PasswordHistoryActivity.class).setup().get();
        idle(10);
        assertEquals(List.of("Shop", "Mail"), titles(reopened));

        // findViewById returns the first imgDelete in the view tree; confirming in dlgDelete
        // clears the whole history, so the empty view shows and the stored list becomes the empty
        // string.
        reopened.findViewById(R.id.imgDelete).performClick();
        reopened.dlgDelete.findViewById(R.id.btnDelete).performClick();
        idle(10);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.linearEmpty).getVisibility());
        assertEquals("", Prefs.getString(ConstantMethod.PASSWORD_LIST));
    }

    private static View row(PasswordHistoryActivity activity, int position) {
        // Needs a bound view holder at that position; with only two or three rows, each one is
        // laid out here.
        return activity.recyclerViewScore.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(PasswordHistoryActivity activity) {
        RecyclerView list = activity.recyclerViewScore;
        List<String> titles = new ArrayList<>();
        // Reads every title in adapter order, so the list compares item for item with the expected
        // order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(activity, i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }
}
