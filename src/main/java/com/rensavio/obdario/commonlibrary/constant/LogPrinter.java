/*
 * Routes log lines by level. Level 0 is dropped, and 1 is appended to a file in the logger
 * directory named by UserManager. Level 2 goes to BuglyReporter as a hint, and 3 or 4 become
 * LogData handed to an app service looked up through ARouter. Any other level does nothing.
 * Exceptions during dispatch are reported to BuglyReporter instead of reaching the caller.
 */
package com.rensavio.obdario.commonlibrary.constant;

import com.rensavio.android.sdk.core.app.ContextHolder;
import com.rensavio.android.sdk.utils.log.ILogPrinter;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogPrinter implements ILogPrinter {

    private INordeTiaSeivice logService;

    public LogPrinter() {
    }

    @Override
    public void print(int i_Log, String format, String tag, String msg) {
        if (i_Log == 0) return;
        try {
            if (1 == i_Log) {
                writeToFile(new StringBuffer().append(new SimpleDateFormat("").format(new Date()) + " ")
                        .append("[").append(format).append("]")
                        .append(": ").append(tag)
                        .append(": ").append(msg)
                        .toString(), Logger.getLogDirectory(), UserManager.getInstance().getLogFileName());
            } else if (2 == i_Log) {
                BuglyReporter.logHint(tag, msg);
            } else if (3 == i_Log || 4 == i_Log) {
                // The service is looked up on first use at the APP_MODULE_SERVICE route and then
                // cached for later calls.
                if (logService == null) {
                    logService = (INordeTiaSeivice) ARouter.getInstance().build(RoutePaths.AppRoutes.APP_MODULE_SERVICE)
                            .navigation();
                }
                LogData log = new LogData();
                log.setLevel(i_Log);
                // The format argument fills LogData's tag, and the tag argument fills its title.
                log.setTag(format);
                log.setTitle(tag);
                log.setMsg(msg);
                logService.handleLog(log);
            }
        } catch (Exception e) {
            BuglyReporter.logGeneralException(e.getLocalizedMessage());
        }
    }

    /**
     * 将字符串写入到文本文件中
     */
    private void writeToFile(String strcontent, String filePath, String filename) {
        // With no context held, the line is dropped silently.
        if (ContextHolder.getContext() != null) {
            filename += ".log";//加后缀
            // The path is plain concatenation, so filePath must end with a separator: "/logs/"
            // plus "u1" gives "/logs/u1.log".
            String strFilePath = filePath + filename;//生成路径
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();//创建文件夹
                }
                // 每次写入时，都换行写
                String strContent = strcontent + "\r\n";
                // Append mode, opened and closed for each line, so earlier lines survive; each
                // line ends with CRLF and is encoded as UTF-8.
                FileOutputStream fos = new FileOutputStream(strFilePath, true);//true表示追加
                fos.write(strContent.getBytes("utf-8"));//转字节
                fos.close();//关闭
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
