/*
 * Empty Activity subclass; screens that extend it get plain Activity behaviour.
 */
package com.fendetra.yudi.app;

import android.app.Activity;

public class BaseActivity extends Activity {
}
