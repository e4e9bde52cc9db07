/*
 * Checks how UserManager keeps saved login accounts: at most five, newest first, and not with the
 * password as given. Each test saves through saveToken on the rule's activity and reads the
 * accounts back through getLoginUserList.
 */
package com.vellalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.vellalio.sdk.bean.account.UserEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @Rule
    public final VellalioRule sdk = new VellalioRule();

    @Test
    public void theSavedAccountsAreTheFiveLatestNewestFirst() {
        // Seven saves with 0b2 repeated: the second save of 0b2 moves it to the front instead of
        // adding it twice, and of the six distinct names a1 falls out as the oldest.
        for (String name : new String[]{"a1", "0b2", "c3", "d4", "e5", "f6", "0b2"}) {
            UserManager.getInstance().saveToken(sdk.activity, false, "t-" + name, name, "pwd-" + name, name, 0);
        }
        List<String> names = new ArrayList<>();
        for (UserEntity user : UserManager.getInstance().getLoginUserList(sdk.activity)) {
            // The suffix appears only when a stored password still contains pwd, so the expected
            // text also shows that none were kept as given.
            names.add(user.username + (user.password.contains("pwd") ? " in plain text" : ""));
        }
        assertEquals("[0b2, f6, e5, d4, c3]", names.toString());
    }

    @Test
    public void twoAccountsWithTheSamePasswordAreNotSavedAsTheSameText() {
        UserManager.getInstance().saveToken(sdk.activity, false, "t-a1", "a1", "secret01", "a1", 0);
        UserManager.getInstance().saveToken(sdk.activity, false, "t-b2", "b2", "secret01", "b2", 0);
        List<UserEntity> users = UserManager.getInstance().getLoginUserList(sdk.activity);
        // Both accounts were saved with secret01, yet their stored texts must differ.
        assertNotEquals(users.get(0).password, users.get(1).password);
    }
}
