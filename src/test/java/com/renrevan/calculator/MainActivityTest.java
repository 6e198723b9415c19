/*
 * Drives the calculator screen under Robolectric: each test gets a freshly set-up activity, fills
 * the two inputs, clicks an operator button and reads back the result, input and history views.
 * Every test except the layout check goes through the press helper, so later presses in a test see
 * the inputs and history left by earlier ones.
 */
package com.renrevan.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // setup() runs the activity through creation and resume to a visible state, so its views
        // are laid out and the layout test can measure them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    // Types both inputs, presses the button and returns what the result view shows.
    private String press(String input1, String input2, int button) {
        view(R.id.input1).setText(input1);
        view(R.id.input2).setText(input2);
        // performClick runs the button's click listener synchronously, so the result view is
        // already updated when it is read on the next line.
        view(button).performClick();
        return text(R.id.result);
    }

    @Test
    public void startShowsEveryViewWhole() {
        // The action bar's height serves as its bottom edge because the bar sits at the top of the
        // window, and no view may start above it.
        int actionBarBottom = activity.getSupportActionBar().getHeight();
        assertTrue(activity.getSupportActionBar().isShowing() && actionBarBottom > 0);
        int[] ids = {R.id.input1, R.id.input2, R.id.result, R.id.history, R.id.add, R.id.subtract,
                R.id.multiply, R.id.divide, R.id.squared, R.id.squareroot, R.id.sin, R.id.cos,
                R.id.tan, R.id.power, R.id.root};
        for (int id : ids) {
            View view = activity.findViewById(id);
            Rect shown = new Rect();
            // A visible rectangle as wide and tall as the view itself means no part of it is
            // clipped off-screen or by a parent.
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()
                    && shown.width() == view.getWidth() && shown.top >= actionBarBottom);
        }
    }

    @Test
    public void arithmeticShowsTheSumAndMovesTheAnswerIntoInput1() {
        assertEquals("2+3=5.0", press("2", "3", R.id.add));
        assertEquals("5.0", text(R.id.input1));
        assertEquals("", text(R.id.input2));
    }

    @Test
    public void eachOperatorButtonRunsItsOwnSign() {
        assertEquals("7-2=5.0", press("7", "2", R.id.subtract));
        assertEquals("4*2.5=10.0", press("4", "2.5", R.id.multiply));
        assertEquals("1/4=0.25", press("1", "4", R.id.divide));
        // Division by zero yields Infinity rather than an exception, as floating-point division
        // does.
        assertEquals("1/0=Infinity", press("1", "0", R.id.divide));
    }

    @Test
    public void squaredAndSquareRootUseInput1Alone() {
        assertEquals("3^2 =9.0", press("3", "", R.id.squared));
        assertNull(view(R.id.input2).getError());
        assertEquals("", text(R.id.input2));
        assertEquals("9sqrt=3.0", press("9", "", R.id.squareroot));
    }

    @Test
    public void trigonometryTakesRadians() {
        // Expected values carry float precision: sin(1) = 0.8414709848 prints as 0.84147096.
        assertEquals("sin1=0.84147096", press("1", "", R.id.sin));
        assertEquals("cos1=0.5403023", press("1", "", R.id.cos));
        assertEquals("tan1=1.5574077", press("1", "", R.id.tan));
    }

    @Test
    public void powerAndRootReadBothInputs() {
        assertEquals("2^10=1024.0", press("2", "10", R.id.power));
        // Root rounds 8.4 and 2.6 to 8 and 3; Newton-Raphson comes close to the cube root.
        String root = press("8.4", "2.6", R.id.root);
        assertTrue(root.startsWith("8.4root2.6="));
        // The prefix "8.4root2.6=" is 11 characters long, so substring(11) leaves just the number,
        // and the 0.001 tolerance absorbs the iteration's error.
        assertEquals(2.0, Float.parseFloat(root.substring(11)), 0.001);
        // A square root of a negative number comes out as NaN.
        assertEquals("-4root2=NaN", press("-4", "2", R.id.root));
    }

    @Test
    public void anEmptyInputIsFlaggedAndCountsAsZero() {
        assertEquals("0+0=0.0", press("", "", R.id.add));
        assertEquals("Can't be empty!", view(R.id.input1).getError().toString());
        assertEquals("Can't be empty!", view(R.id.input2).getError().toString());
        // A lone minus sign is rejected, and both operands then show as 0 even though input2 holds
        // a valid 3.
        assertEquals("0+0=0.0", press("-", "3", R.id.add));
        assertEquals("Not a number!", view(R.id.input1).getError().toString());
        press("2", ".", R.id.subtract);
        assertEquals("Not a number!", view(R.id.input2).getError().toString());
        // The failed calculation leaves input1 as typed instead of replacing it with an answer
        // such as 2.0.
        assertEquals("2", text(R.id.input1));
    }

    @Test
    public void historyListsTheNewestFirstAndScrolls() {
        press("2", "3", R.id.add);
        press("5", "1", R.id.subtract);
        assertEquals("5-1=4.0\n2+3=5.0\n", text(R.id.history));
        // Twenty more entries make 22 lines, which the test expects to overflow the history view
        // so that key scrolling has room to move.
        for (int i = 0; i < 20; i++) {
            press("1", "1", R.id.add);
        }
        TextView history = view(R.id.history);
        history.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(0, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(history.getScrollY() > 0);
    }
}
