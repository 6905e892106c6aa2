/*
 * Exercises the tools hub screen and the fancy-font tool under Robolectric. The hub test taps each
 * card in turn and matches it to the activity it should start. It then goes offline and checks
 * that a card starts nothing and shows the no-connection toast instead. Other tests check that the
 * premium button leaves the app unpaid, that the fancy-font list copies and shares the styled form
 * of typed input, and that three style models mark a sample string as expected.
 */
package com.pelnelio.roulettedecision.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.AdvanceFeaturesFragment;
import com.pelnelio.roulettedecision.activity.CoinFlipActivity;
import com.pelnelio.roulettedecision.activity.DiceRollActivity;
import com.pelnelio.roulettedecision.activity.FancyFontActivity;
import com.pelnelio.roulettedecision.activity.PasswordGeneratorActivity;
import com.pelnelio.roulettedecision.activity.RandomAffirmationActivity;
import com.pelnelio.roulettedecision.activity.RandomFactActivity;
import com.pelnelio.roulettedecision.activity.RandomNumberActivity;
import com.pelnelio.roulettedecision.activity.RandomQuotesActivity;
import com.pelnelio.roulettedecision.activity.RockPaperActivity;
import com.pelnelio.roulettedecision.model.BlueEffectModel;
import com.pelnelio.roulettedecision.model.LeftEffectModel;
import com.pelnelio.roulettedecision.model.LeftRightStyleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdvanceFeaturesTest {

    @Before
    public void setUp() {
        TestSupport.phone();
    }

    @Test
    public void eachCardOpensItsTool() {
        AdvanceFeaturesFragment screen = Robolectric.buildActivity(AdvanceFeaturesFragment.class).setup().get();
        // cards and tools are parallel arrays: entry i of one must match entry i of the other, so
        // a new card needs its activity added at the same position.
        int[] cards = {R.id.cardFancyFont, R.id.cardRockPaper, R.id.cardPassword, R.id.cardFlip, R.id.cardRandomNumber,
                R.id.cardDiceRoll, R.id.cardRandomQuote, R.id.cardRandomAffirmation, R.id.cardRandomFacts};
        Class<?>[] tools = {FancyFontActivity.class, RockPaperActivity.class, PasswordGeneratorActivity.class,
                CoinFlipActivity.class, RandomNumberActivity.class, DiceRollActivity.class, RandomQuotesActivity.class,
                RandomAffirmationActivity.class, RandomFactActivity.class};
        for (int i = 0; i < cards.length; i++) {
            screen.findViewById(cards[i]).performClick();
            // getNextStartedActivity consumes the recorded start, so each loop pass sees only the
            // start caused by its own click.
            assertEquals(tools[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // Only the fancy-font card is checked offline. The null start shows that the connectivity
        // check runs before any intent is sent.
        TestSupport.setOnline(false);
        screen.findViewById(R.id.cardFancyFont).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.lbl_no_internect_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumButtonStaysUnpaid() {
        AdvanceFeaturesFragment screen = Robolectric.buildActivity(AdvanceFeaturesFragment.class).setup().get();
        // The click ends in a toast rather than a purchase: the premium flag stays false, the
        // button stays visible and no screen starts.
        screen.findViewById(R.id.linearPremium).performClick();
        TestSupport.idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ConstantMethod.isPremium());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearPremium).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void fancyFontCopiesAndSharesTheStyledText() {
        FancyFontActivity screen = Robolectric.buildActivity(FancyFontActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerFonts);
        TestSupport.idle();
        // With the input still empty, tapping a row copies nothing and shows the enter-some-text
        // toast instead.
        list.getChildAt(0).performClick();
        assertEquals(screen.getString(R.string.enter_some_text), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edtText)).setText("ab c");
        // The 100 ms wait lets the list show the new input "ab c". The first row brackets each
        // non-space character and leaves the space bare, giving "[a][b] [c]".
        TestSupport.idleFor(100);
        View first = list.getChildAt(0);
        assertEquals("[a][b] [c]", ((TextView) first.findViewById(R.id.txtFancy)).getText().toString());
        // Tapping the row copies its styled text to the clipboard and confirms it in a toast
        // prefixed with "Copied: ".
        first.performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[a][b] [c]", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied: [a][b] [c]", ShadowToast.getTextOfLatestToast());
        // The row's own share button starts a chooser that wraps a send intent carrying the same
        // styled text.
        first.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("[a][b] [c]", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachStyleMarksTheText() {
        // LeftRightStyleModel wraps each non-space character in the left and right marks and keeps
        // spaces as they are, so "ab c" becomes "[a]", "[b]", " ", "[c]".
        assertEquals("[a][b] [c]", new LeftRightStyleModel("[", "]").generate("ab c"));
        // LeftEffectModel puts the mark before every character, spaces included, and once more at
        // the end, so "ab c" gives "|a|b| |c|".
        assertEquals("|a|b| |c|", new LeftEffectModel("|").generate("ab c"));
        // Each letter becomes a surrogate-pair symbol followed by a space, and the input space
        // stays a single space, hence the double space before the third symbol.
        assertEquals("\uD83C\uDDE6 \uD83C\uDDE7  \uD83C\uDDE8 ", new BlueEffectModel().generate("ab c"));
    }
}
