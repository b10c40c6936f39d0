/*
 * Drives the trait-picking screen through Robolectric: how it caps the choice at three, how a
 * second tap on a grid item drops it, and how a trait typed on a second screen is carried back and
 * joined to the picked ones. Each test builds a fresh activity, taps grid items by position and
 * reads the outcome from the latest toast or from the result the screen sets.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelfCharacteristicActivityTest extends AppTest {

    /**
     * Positions 0 to 2 are taken and position 3 only raises the limit toast. Position 5, which in
     * the next test opens the custom-trait screen, is refused too while three are held, so nothing
     * is started. Tapping 1 again drops it and leaves two traits, which the confirm button returns
     * with result code 1002, joined by a comma.
     */
    @Test
    public void atMostThreeTraitsAreChosen() {
        SelfCharacteristicActivity screen = Robolectric.buildActivity(SelfCharacteristicActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView_characteristic);
        screen.findViewById(R.id.button).performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(null, i, 0);
        }
        assertEquals("最多选择3个个人特点", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record means the next assertion can only pass if tapping position 5
        // raised the limit toast again.
        ShadowToast.reset();
        grid.performItemClick(null, 5, 0);
        assertEquals("最多选择3个个人特点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        grid.performItemClick(null, 1, 0);
        screen.findViewById(R.id.button).performClick();
        assertEquals(1002, shadowOf(screen).getResultCode());
        assertEquals("阳光小鲜肉,努力奋斗中", shadowOf(screen).getResultIntent().getStringExtra("single_line_alter"));
    }

    @Test
    public void customTraitMustNotBeEmptyAndJoinsTheChosen() {
        SelfCharacteristicActivity screen = Robolectric.buildActivity(SelfCharacteristicActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView_characteristic);
        grid.performItemClick(null, 4, 0);
        grid.performItemClick(null, 5, 0);
        // This intent is used both to build the input screen and, further down, to route that
        // screen's answer back.
        Intent custom = shadowOf(screen).getNextStartedActivity();
        SelfDefinitionCharacteristicActivity input = Robolectric.buildActivity(SelfDefinitionCharacteristicActivity.class, custom).setup().get();
        input.findViewById(R.id.button_complete).performClick();
        assertEquals("请定义标签", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        EditText text = input.findViewById(R.id.editText_input);
        text.setText("爱读书");
        input.findViewById(R.id.button_complete).performClick();
        assertTrue(input.isFinishing());
        ShadowActivity shadow = shadowOf(input);
        // The two activities are built separately, so the input screen's result code and intent
        // are handed to the picking screen by hand.
        shadowOf(screen).receiveResult(custom, shadow.getResultCode(), shadow.getResultIntent());
        screen.findViewById(R.id.button).performClick();
        // The typed trait is appended after the one picked from the grid, with a comma between
        // them.
        assertEquals("文静,爱读书", shadowOf(screen).getResultIntent().getStringExtra("single_line_alter"));
    }
}
