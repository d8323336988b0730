/*
 * Runs the app in real time under a Driver, with the step script from the steps property, or title
 * and menu screenshots when it is not set.
 */
package com.game.wifibigtwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric, with the steps given in -Dsteps (see Driver.run).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        Driver driver = new Driver();
        driver.realTime = true;
        driver.run(System.getProperty("steps", "wait 500; shot title; wait 3000; shot menu"));
    }
}
