/*
 * Main-thread runnable that forwards a record result to RecordHelper.recordSuccess.
 */
package com.obdario.picker

import java.lang.Runnable

class RecordSuccessTask(var isSuccess :Boolean,var path:String) :Runnable{
    override fun run() {
        RecordHelper.recordSuccess(isSuccess, path)
    }
}
