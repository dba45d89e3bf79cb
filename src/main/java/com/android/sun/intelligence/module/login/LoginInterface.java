package com.android.sun.intelligence.module.login;

/**
 * Marks the screens of the start that come before a login: the guide pages and the auto-login welcome screen.
 */
public interface LoginInterface {
}
