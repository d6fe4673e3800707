package com.elnoria.hschefu.oa.oasystem.context;

import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil;
import com.elnoria.hschefu.oa.oasystem.model.vo.User;

/**
 * The signed-in user, kept in memory and in the preferences (as JSON) so that it outlives a
 * restart.
 */
public class UserManager {

    private static final String KEY = "USER";

    /** The signed-in user, null when nobody is signed in. */
    public static User user;

    public static void saveUser(User u) {
        user = u;
        SharedPreferenceUtil.push(KEY, u == null ? null : u.toString());
    }

    public static User getUser() {
        if (user == null) {
            String json = SharedPreferenceUtil.getValue(KEY);
            if (json != null) user = User.fromJson(json);
        }
        return user;
    }

    /** Id of the signed-in user, null when nobody is signed in. */
    public static String getUserId() {
        User u = getUser();
        return u == null ? null : u.getId();
    }

    public static void clear() {
        user = null;
        SharedPreferenceUtil.remove(KEY);
    }
}
