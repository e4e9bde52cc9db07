package com.ixtero.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.core.SdkFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts signed in on this device, last one first (SharedPreferences "ixtero_users"): the login screen's
 * saved-account list and the session restored at start.
 */
public class UserStore {
    /**
     * The same file also holds AccountStore's "phone_" keys; the list is kept only under "users".
     */
    private static SharedPreferences prefs() {
        return SdkFacade.getContext().getSharedPreferences("ixtero_users", Context.MODE_PRIVATE);
    }

    public static synchronized List<UserInfo> loadUsers() {
        // A missing key parses as "[]", and a stored "null" makes Gson return null, which is
        // replaced by an empty list.
        List<UserInfo> users = new Gson().fromJson(prefs().getString("users", "[]"),
                new TypeToken<List<UserInfo>>() { }.getType());
        return users == null ? new ArrayList<UserInfo>() : users;
    }

    /** On a cloud device the player is the one the cloud service hands over (its config file's user). */
    public static UserInfo getLastLoginUser() {
        // On a cloud device the saved list is ignored entirely.
        if (ChannelManager.getInstance().isServiceLoggedIn()) {
            return ChannelManager.getInstance().getUser();
        }
        List<UserInfo> users = loadUsers();
        return users.isEmpty() ? null : users.get(0);
    }

    /** Puts the user first, in place of the entry of the same user id. */
    public static synchronized void saveUser(UserInfo user) {
        if (user == null) {
            return;
        }
        List<UserInfo> users = loadUsers();
        // Every entry with the user's id is removed, so duplicates collapse into the new first
        // entry.
        remove(users, user);
        users.add(0, user);
        write(users);
    }

    public static synchronized void removeUser(UserInfo user) {
        List<UserInfo> users = loadUsers();
        remove(users, user);
        write(users);
    }

    private static void remove(List<UserInfo> users, UserInfo user) {
        // Walking backwards lets removals happen without skipping the next element.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getUserId().equals(user.getUserId())) {
                users.remove(i);
            }
        }
    }

    private static void write(List<UserInfo> users) {
        // apply writes to disk later, but the in-memory preferences change at once, so the next
        // loadUsers already sees the new list.
        prefs().edit().putString("users", new Gson().toJson(users)).apply();
    }
}
