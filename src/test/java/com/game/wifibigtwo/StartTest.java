/*
 * Checks the first screens through the Driver: the title gives way to the menu with no input, and
 * the menu's name dialog and colour wheel store their results on the activity's bean and show them
 * on the menu.
 */
package com.game.wifibigtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.cards.table.LaunchScreen;
import app.cards.table.TitleScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void titleLeadsToTheMenu() {
        Driver driver = new Driver();
        assertTrue(driver.activity.screen instanceof TitleScreen);
        // With no input, the title must give way to the menu within 3.5 s.
        driver.wait(3500);
        assertTrue(driver.activity.screen instanceof LaunchScreen);
    }

    @Test
    public void menuSetsTheNameAndTheColour() throws Exception {
        Driver driver = new Driver();
        driver.touch(640, 400);
        LaunchScreen menu = (LaunchScreen) driver.activity.screen;
        driver.run("touch 500 670; type Ann");
        assertEquals("Ann", driver.activity.bean.playerName);
        assertEquals("Ann", menu.nameLabel.text);
        // A cancel and then a name of only spaces both leave the stored name as Ann.
        driver.run("touch 500 670; cancel; touch 500 670");
        driver.type("  ");
        assertEquals("Ann", driver.activity.bean.playerName);

        driver.run("touch 1040 620; pick 90");
        // a quarter round the wheel is violet
        int violet = driver.activity.bean.playerCode;
        assertEquals(0xFF, Color.blue(violet));
        assertEquals(0, Color.green(violet));
        // Red is checked to within 2 of 0x80, not exactly; the swatch's blink paint must show the
        // same colour.
        assertEquals(0x80, Color.red(violet), 2);
        assertEquals(violet, menu.swatch.blinkPaint.getColor());
    }
}
