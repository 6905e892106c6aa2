/*
 * Checks the rules under the More tools directly, without opening them from their cards. The
 * random-number test fills RandomNumberActivity's three fields and reads the snackbar or the
 * result text. The range test calls ConstantMethod.getNumbers directly. The password test calls
 * generatePassword with a seeded Random for every non-empty mix of character classes. The outcome
 * test checks getOutcome against all nine pairs of picks. MoreToolsTest.idle advances the main
 * looper here.
 */
package com.pelnelio.roulettedecision.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.activity.PasswordGeneratorActivity;
import com.pelnelio.roulettedecision.activity.RandomNumberActivity;
import com.pelnelio.roulettedecision.activity.RockPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The rules the More tools rest on: the random-number input checks and range, the password's
 * length and characters, the rock-paper-scissors outcomes.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreRulesTest {

    @Test
    public void randomNumberInputIsChecked() {
        // Each row holds the minimum, maximum and quantity text, then the expected snackbar
        // message; 99999999999 is beyond the int range (2147483647), and a lone "-" is no number.
        String[][] cases = {
                {"", "5", "1", "Please fill in all the fields"},
                {"1", "5", "", "Please fill in all the fields"},
                {"6", "5", "1", "The minimum must not be bigger than the maximum"},
                {"1", "5", "0", "The quantity must be at least 1"},
                {"1", "99999999999", "1", "Please enter numbers only"},
                {"-", "5", "1", "Please enter numbers only"},
        };
        for (String[] c : cases) {
            // A fresh activity for each case, so no text or snackbar from the case before is left
            // on screen.
            RandomNumberActivity activity = Robolectric.buildActivity(RandomNumberActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.minimum)).setText(c[0]);
            ((EditText) activity.findViewById(R.id.maximum)).setText(c[1]);
            ((EditText) activity.findViewById(R.id.editQty)).setText(c[2]);
            activity.btnGenerate.performClick();
            MoreToolsTest.idle(500);
            TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            // The joined row is the failure message, e.g. "6,5,1,The minimum must not be bigger
            // than the maximum", so it names the failing case.
            assertEquals(String.join(",", c), c[3], snackbar.getText().toString());
            MoreToolsTest.idle(3000);
        }

        // With minimum and maximum both 7 and quantity 2, the only value is 7, drawn twice, so the
        // result must be exactly "7, 7": repeats are allowed and values are joined with ", ".
        RandomNumberActivity activity = Robolectric.buildActivity(RandomNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.minimum)).setText("7");
        ((EditText) activity.findViewById(R.id.maximum)).setText("7");
        ((EditText) activity.findViewById(R.id.editQty)).setText("2");
        activity.btnGenerate.performClick();
        MoreToolsTest.idle(1500);
        assertEquals("7, 7", activity.txtResult.getText().toString());
    }

    @Test
    public void getNumbersStaysInTheRangeAndReachesBothEnds() {
        // The ranges are positive, negative only, across zero, ending at zero and a single value;
        // at most five values each, so 400 draws missing one is practically impossible
        // ((4/5)^400).
        int[][] ranges = {{0, 3}, {5, 8}, {-8, -5}, {-2, 2}, {-4, 0}, {0, 0}};
        for (int[] range : ranges) {
            List<Integer> numbers = ConstantMethod.getNumbers(range[0], range[1], 400);
            assertEquals(400, numbers.size());
            // Each in-range value is removed as it is checked, so whatever is left in seen lay
            // outside the range; for {0, 0} seen must be exactly {0}.
            Set<Integer> seen = new HashSet<>(numbers);
            for (int value = range[0]; value <= range[1]; value++) {
                assertTrue(value + " never drawn in " + range[0] + ".." + range[1], seen.remove(value));
            }
            assertTrue("out of range " + range[0] + ".." + range[1] + ": " + seen, seen.isEmpty());
        }
    }

    @Test
    public void passwordHasTheLengthAndOnlyAndEveryChosenCharacterClass() {
        // Index c matches bit c of the mask: 1 upper, 2 lower, 4 digits, 8 symbols.
        String[] classes = {PasswordGeneratorActivity.UPPER, PasswordGeneratorActivity.LOWER,
                PasswordGeneratorActivity.DIGITS, PasswordGeneratorActivity.SYMBOLS};
        // A fixed seed makes the same passwords on every run.
        Random random = new Random(7);
        // Masks 1 to 15 are all 15 non-empty class sets; 0, no class at all, is not tried.
        for (int mask = 1; mask < 16; mask++) {
            for (int length : new int[]{4, 12, 32}) {
                String password = PasswordGeneratorActivity.generatePassword(length, (mask & 1) != 0,
                        (mask & 2) != 0, (mask & 4) != 0, (mask & 8) != 0, random);
                assertEquals(length, password.length());
                for (int c = 0; c < classes.length; c++) {
                    // For mask 5 (binary 0101), upper and digits are chosen, so each must appear
                    // at least once, while lower and symbols must not appear at all.
                    boolean chosen = (mask & (1 << c)) != 0;
                    int count = 0;
                    for (char ch : password.toCharArray()) {
                        if (classes[c].indexOf(ch) >= 0) count++;
                    }
                    assertEquals(password + " class " + c, chosen, count > 0);
                }
            }
        }
    }

    @Test
    public void rockPaperScissorsOutcomeTable() {
        int rock = RockPaperActivity.ROCK, paper = RockPaperActivity.PAPER, scissors = RockPaperActivity.SCISSORS;
        // Each row is the first pick, the second pick and the outcome for the first; rock against
        // paper loses, as in the on-screen game where the user's rock loses to the phone's paper.
        int[][] table = {
                {rock, rock, RockPaperActivity.DRAW}, {rock, paper, RockPaperActivity.LOSE}, {rock, scissors, RockPaperActivity.WIN},
                {paper, rock, RockPaperActivity.WIN}, {paper, paper, RockPaperActivity.DRAW}, {paper, scissors, RockPaperActivity.LOSE},
                {scissors, rock, RockPaperActivity.LOSE}, {scissors, paper, RockPaperActivity.WIN}, {scissors, scissors, RockPaperActivity.DRAW},
        };
        for (int[] row : table) {
            assertEquals(row[0] + " vs " + row[1], row[2], RockPaperActivity.getOutcome(row[0], row[1]));
        }
    }
}
