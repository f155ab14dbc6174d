/*
 * Plain Application subclass that ApplicationEx extends.
 */
package com.sdk.sdkmanager;

import android.app.Application;

public class ApplicationBase extends Application
{
}
