package com.mob;

import android.app.Application;

/**
 * Stand-in for MobSDK's base Application (the share/sign-in SDK, com.mob). The real one sets up
 * the SDK on start; here there is no SDK to set up, so it is a plain Application.
 */
public class MobApplication extends Application {
}
