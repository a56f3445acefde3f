/*
 * Checks that DatabaseManager keeps a single rating value: "T" on a new database, a change that
 * persists into a fresh instance on the same context, and a fallback to "T" once the rating table
 * is emptied.
 */
package com.renrolin.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseManager db = new DatabaseManager(app);

    @After
    public void tearDown() {
        // Each test gets its own instance from the field initializer, so closing here releases it.
        db.close();
    }

    @Test
    public void ratingIsTOnANewDatabase() {
        assertEquals("T", db.getRating());
    }

    @Test
    public void updatedRatingSurvivesANewInstance() {
        db.updateRating("F");
        db.close();
        DatabaseManager reopened = new DatabaseManager(app);
        assertEquals("F", reopened.getRating());
        reopened.close();
    }

    @Test
    public void ratingFallsBackToTWhenTheRowIsGone() {
        // Deletes every row of the rating table through the raw database, bypassing updateRating.
        db.getWritableDatabase().delete("rating", null, null);
        assertEquals("T", db.getRating());
    }
}
