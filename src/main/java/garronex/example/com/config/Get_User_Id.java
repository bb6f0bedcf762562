/*
 * Reads two stored strings by fixed keys, the user id and the visitor id, through one static
 * ZhangZhen_Impl that both methods share.
 */
package garronex.example.com.config;

import android.content.Context;

import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;

public class Get_User_Id {
    static ZhangZhen_ prefsService = new ZhangZhen_Impl();

    public static String get_User_id(Context c) {
        return prefsService.sugar_getSharedPreferences(c, "login_useridzz", 0);
    }

    public static String get_youke_id(Context c) {
        return prefsService.sugar_getSharedPreferences(c, "login_sitevisitor", 0);
    }

}
