/*
 * Checks form validation, first through the rule file read from the app's assets and then by
 * calling two validators directly. A form is a map from field name to value. validate returns a
 * wrapper that is either valid with no message list, or invalid with one message per broken rule,
 * in rule order. Each validator looks up the field named by setFieldName, accepts an empty string,
 * and throws when that field is missing from the map.
 */
package com.alritro.meap.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alritro.meap.core.exception.NSMeapValidationException;
import com.alritro.meap.validator.validators.NSMeapURLValidator;
import com.alritro.meap.validator.validators.NSMeapUserNameValidator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSMeapValidatorUtilsTest {

    private static Map<String, Object> form(String user, String type, String page) {
        Map<String, Object> form = new HashMap<String, Object>();
        form.put("userName", user);
        form.put("userType", type);
        form.put("homePage", page);
        return form;
    }

    /**
     * Runs the rules in the named asset file under Robolectric's application, which supplies the
     * assets.
     */
    private static NSMeapValidationMessageWrapper check(Map<String, Object> form) throws NSMeapValidationException {
        return NSMeapValidatorUtils.validate("nsmeap_validator_config.xml", form, RuntimeEnvironment.getApplication());
    }

    @Test
    public void formFromAssetsPassesOrNamesEachBrokenRule() throws Exception {
        assertTrue(check(form("alice", "company", "https://example.com/a")).isValid());
        // A valid result carries no message list at all: it is null, not an empty list.
        assertNull(check(form("alice", "company", "http://x.org")).getInvalidMessages());

        NSMeapValidationMessageWrapper bad = check(form("alice1", "company", "not a url"));
        assertFalse(bad.isValid());
        // Both rules fail here, because the digit breaks the letters-only name rule and the home
        // page is not a URL. The messages come back in that order.
        assertEquals(Arrays.asList("用户名只能包含英文字母", "主页不是有效的网址"), bad.getInvalidMessages());

        // the url rule applies only when its <if> holds
        assertTrue(check(form("bob", "person", "not a url")).isValid());
    }

    @Test
    public void eachValidatorRule() throws Exception {
        NSMeapUserNameValidator name = new NSMeapUserNameValidator();
        name.setFieldName("n");
        // Only English letters pass, and an empty value passes too. Chinese characters and a space
        // both fail.
        assertTrue(name.validate(single("n", "Abc")).isValid());
        assertTrue(name.validate(single("n", "")).isValid());
        assertFalse(name.validate(single("n", "张三")).isValid());
        assertFalse(name.validate(single("n", "a b")).isValid());

        NSMeapURLValidator url = new NSMeapURLValidator();
        url.setFieldName("u");
        url.setMessage("bad");
        assertTrue(url.validate(single("u", "")).isValid());
        // Any scheme is accepted, here ftp. A host with no scheme fails and returns the message
        // set above.
        assertTrue(url.validate(single("u", "ftp://host/file")).isValid());
        NSMeapValidationMessage msg = url.validate(single("u", "www.example.com"));
        assertFalse(msg.isValid());
        assertEquals("bad", msg.getMessage());
        // A value that is not a string fails instead of throwing.
        assertFalse(url.validate(single("u", 42)).isValid());
        try {
            // The validator reads field u, so a map that holds only the key other must throw.
            url.validate(single("other", "x"));
            throw new AssertionError("a missing field must be reported");
        } catch (NSMeapValidationException expected) {
            // field not in the form
        }
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }
}
