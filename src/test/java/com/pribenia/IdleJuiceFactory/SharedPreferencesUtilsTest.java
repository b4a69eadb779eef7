/*
 * Checks that SharedPreferencesUtils keeps each value in the preference file named by its key
 * constant, typed and separate from other files. It also checks that blank strings never overwrite
 * a stored value and that existence, deletion and the all-strings view track the file's current
 * contents.
 */
package com.pribenia.IdleJuiceFactory;

import static com.pribenia.IdleJuiceFactory.SharedPreferencesUtils.KEY_CONFIG;
import static com.pribenia.IdleJuiceFactory.SharedPreferencesUtils.KEY_GAME_INFO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {
    /**
     * JUnit builds a new test object for each test method, so each test has its own launched
     * activity as context.
     */
    Context context = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void valuesReadBackFromTheirNamedFile() {
        SharedPreferencesUtils.setBoolean(context, KEY_GAME_INFO, "sound", true);
        SharedPreferencesUtils.setInt(context, KEY_GAME_INFO, "level", 7);
        // 1L << 40 is 1,099,511,627,776, above Integer.MAX_VALUE, so a value stored or read as int
        // would come back changed.
        SharedPreferencesUtils.setLong(context, KEY_GAME_INFO, "coins", 1L << 40);
        SharedPreferencesUtils.setString(context, KEY_GAME_INFO, "name", "Joe");
        assertTrue(SharedPreferencesUtils.getBoolean(context, KEY_GAME_INFO, "sound"));
        assertEquals(7, SharedPreferencesUtils.getInt(context, KEY_GAME_INFO, "level"));
        assertEquals(1L << 40, SharedPreferencesUtils.getLong(context, KEY_GAME_INFO, "coins"));
        assertEquals("Joe", SharedPreferencesUtils.getString(context, KEY_GAME_INFO, "name"));
        // Another file does not hold them: missing keys read as defaults.
        assertFalse(SharedPreferencesUtils.getBoolean(context, KEY_CONFIG, "sound"));
        // Missing keys must read as defaults: false, 0, 0L and the empty string, not null.
        assertEquals(0, SharedPreferencesUtils.getInt(context, KEY_CONFIG, "level"));
        assertEquals(0L, SharedPreferencesUtils.getLong(context, KEY_CONFIG, "coins"));
        assertEquals("", SharedPreferencesUtils.getString(context, KEY_CONFIG, "name"));
    }

    @Test
    public void emptyOrNullStringKeepsTheOldValue() {
        SharedPreferencesUtils.setString(context, KEY_CONFIG, "name", "Joe");
        // Both later calls must leave "Joe", so setString skips empty and null values instead of
        // storing them.
        SharedPreferencesUtils.setString(context, KEY_CONFIG, "name", "");
        SharedPreferencesUtils.setString(context, KEY_CONFIG, "name", null);
        assertEquals("Joe", SharedPreferencesUtils.getString(context, KEY_CONFIG, "name"));
    }

    @Test
    public void existsDeleteAndGetAllString() {
        // Starts empty because Robolectric gives each test a fresh application, so values written
        // by other tests are gone.
        assertEquals(Collections.emptyMap(), SharedPreferencesUtils.getAllString(context, KEY_CONFIG));
        SharedPreferencesUtils.setString(context, KEY_CONFIG, "name", "Joe");
        SharedPreferencesUtils.setString(context, KEY_CONFIG, "juice", "apple");
        assertTrue(SharedPreferencesUtils.exists(context, KEY_CONFIG, "name"));
        SharedPreferencesUtils.delete(context, KEY_CONFIG, "name");
        assertFalse(SharedPreferencesUtils.exists(context, KEY_CONFIG, "name"));
        // getAllString must reflect the delete, leaving only juice.
        assertEquals(Collections.singletonMap("juice", "apple"), SharedPreferencesUtils.getAllString(context, KEY_CONFIG));
    }
}
