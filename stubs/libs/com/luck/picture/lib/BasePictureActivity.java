// Stand-in for the PictureSelector 2.x fork (com.luck.picture.lib): plain base of single picture screens.
package com.luck.picture.lib;

import androidx.fragment.app.FragmentActivity;

public class BasePictureActivity extends FragmentActivity {
    protected final String TAG = getClass().getSimpleName();
}
