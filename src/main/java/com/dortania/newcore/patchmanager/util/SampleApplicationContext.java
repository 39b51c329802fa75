/*
 * Global static holders for the Application, filled by CommonApplicationLike.onCreate at startup.
 */
package com.dortania.newcore.patchmanager.util;

import android.app.Application;
import android.content.Context;

public class SampleApplicationContext {
    public static Application application = null;
    public static Context context = null;
}
