// Stand-in for PictureSelector 2.x (com.luck.picture.lib.rxbus2): the thread a subscriber runs on.
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD, MAIN, NEW_THREAD
}
