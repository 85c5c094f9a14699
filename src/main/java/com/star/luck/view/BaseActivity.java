/*
 * An Activity subclass that adds nothing to the platform Activity.
 */
package com.star.luck.view;

import android.app.Activity;

public class BaseActivity extends Activity {
}
