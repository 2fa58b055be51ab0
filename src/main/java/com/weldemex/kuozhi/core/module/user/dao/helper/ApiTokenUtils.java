/*
 * Returns WeldemexApp's current token; it must be called after the application's onCreate has set
 * the static app field.
 */
package com.weldemex.kuozhi.core.module.user.dao.helper;

import com.weldemex.kuozhi.core.ui.app.WeldemexApp;

public class ApiTokenUtils {
    public static String getToken() {
        return WeldemexApp.app.token;
    }
}
