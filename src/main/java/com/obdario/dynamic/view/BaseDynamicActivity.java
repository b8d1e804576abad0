/*
 * Gives subclasses of its activity base a shared limit of 20 and a mutable index that starts at 0.
 */
package com.obdario.dynamic.view;

import com.obdario.view.BaseObdaRioActivity;

public class BaseDynamicActivity extends BaseObdaRioActivity {

    protected static final int LIMIT = 20;

    protected int index = 0;

}
