/*
 * Checks the account-type rules the login and register screens use, the blank-text test, and that
 * three resolver classes agree on one key. Email and mobile input are told apart. A mobile number
 * starting with 2 is rejected, and so is one with ten digits. Usernames with Chinese characters or
 * spaces fail, and text made only of whitespace counts as empty.
 */
package com.brinevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinevik.common.security.codec.FileNameResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's login/register screens type accounts and sign requests with these helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void accountTypesAndEmptyText() {
        assertTrue(AccountTypeChecker.isType02("li.ming@example.com"));
        assertFalse(AccountTypeChecker.isType03("li.ming@example.com"));
        assertTrue(AccountTypeChecker.isType03("13912345678"));
        assertFalse(AccountTypeChecker.isMobileNumber("23912345678"));
        assertFalse(AccountTypeChecker.isMobile("1391234567"));
        assertTrue(AccountTypeChecker.isAllDigits("123456"));
        // A zero-length string does not count as all digits.
        assertFalse(AccountTypeChecker.isAllDigits(""));
        assertTrue(AccountTypeChecker.isValidUsername("user_01"));
        assertFalse(AccountTypeChecker.isValidUsername("用户01"));
        assertFalse(AccountTypeChecker.isValidUsername("user 01"));

        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(" \t\n"));
        assertFalse(StringUtils.isEmpty(" x "));
    }

    @Test
    public void oneKeyUnderThreeResolverNamesAndAStableDeviceId() throws Exception {
        // The same name gives one 32-character key from all three resolver classes, and a
        // different name gives a different key.
        String key = FileNameResolver.resolve("app.js.encrypt");
        assertEquals(32, key.length());
        assertEquals(key, com.brinevik.core.common.util.FileNameResolver.resolve("app.js.encrypt"));
        assertEquals(key, com.brinevik.common.security.crypto.FileNameResolver.digest("app.js.encrypt"));
        assertFalse(key.equals(FileNameResolver.resolve("app.css.encrypt")));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both method names return the same non-empty id for one Activity.
        String id = DeviceUtils.getDeviceId(activity);
        assertFalse(StringUtils.isEmpty(id));
        assertEquals(id, DeviceUtils.getDeviceNo(activity));
    }
}
