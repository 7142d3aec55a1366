/*
 * Saves crash reports to a log file on external storage and hands any saved log to
 * PostExceptionMessage when the handler is created. The constructor records the current default
 * handler and at once calls sendMsgToServer. That method reads log.txt and, if it holds non-blank
 * text, passes the text to PostExceptionMessage.execute. When a thread throws an uncaught
 * exception, uncaughtException builds a report and appends it to the same file with a timestamp
 * header. The report holds the stack trace, the device and firmware fields, the app version and
 * the static jsonString. It then kills the process. clearExceptionMsg truncates that file; every
 * path here resolves to log.txt under LOG_DIR.
 */
package com.evveno.o2o.delivery.rn.exceptionhandler;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Activity activity;
    /**
     * Shared across instances and appended after every crash report, so any text other code stores
     * here goes into each logged entry; it is empty until assigned.
     */
    public static String jsonString = "";
    private final String LINE_SEPARATOR = "\n";
    /**
     * Relative to the external storage root; each method that touches the log appends "/log.txt"
     * to this directory.
     */
    private String LOG_DIR = "Android/data/com.evveno.o2o.delivery/";

    public ExceptionHandler(Activity activity) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.activity = activity;
        // Runs on construction, so a crash written in an earlier run is passed on once a new
        // handler is created on the next start.
        this.sendMsgToServer();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stackTrace = new StringWriter();
        // Printing into a StringWriter captures the whole trace, including any cause chains, as
        // plain text for the report.
        ex.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("************ CAUSE OF ERROR ************\n\n");
        errorReport.append(stackTrace.toString());

        errorReport.append("\n************ DEVICE INFORMATION ***********\n");
        errorReport.append("Brand: ");
        errorReport.append(Build.BRAND);
        errorReport.append("\n");
        errorReport.append("Device: ");
        errorReport.append(Build.DEVICE);
        errorReport.append("\n");
        errorReport.append("Model: ");
        errorReport.append(Build.MODEL);
        errorReport.append("\n");
        errorReport.append("Id: ");
        errorReport.append(Build.ID);
        errorReport.append("\n");
        errorReport.append("Product: ");
        errorReport.append(Build.PRODUCT);
        errorReport.append("\n");

        errorReport.append("\n************ FIRMWARE ************\n");
        errorReport.append("\n");
        errorReport.append("Release: ");
        errorReport.append(Build.VERSION.RELEASE);
        errorReport.append("\n");
        errorReport.append("Incremental: ");
        errorReport.append(Build.VERSION.INCREMENTAL);
        errorReport.append("\n");

        // If the package lookup fails, the report just lacks the App Version line and the crash is
        // still written.
        try {
            String versionName = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            errorReport.append("App Version: ");
            errorReport.append(versionName);
            errorReport.append("\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String jsonStr = errorReport.toString() + LINE_SEPARATOR + jsonString;
        this.addExceptionMsg(jsonStr);
        // The report must be fully written before this point, because the process ends here and
        // nothing after it is reached.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    private String getExceptionFilePath() {
        // Creates LOG_DIR if it is missing and returns the log path whether or not the file exists
        // yet.
        File filePath = Environment.getExternalStorageDirectory();
        File dirs = new File(filePath, LOG_DIR);
        dirs.mkdirs();
        File file = new File(filePath, LOG_DIR + "/log.txt");
        return file.getAbsolutePath();
    }

    public void sendMsgToServer() {
        try {
            String fileContent = this.getFileContent(getExceptionFilePath());
            // A missing or empty file yields "" from getFileContent, so nothing is posted; any
            // exception while posting is printed and swallowed.
            if (fileContent.trim().length() > 0) {
                new PostExceptionMessage(this).execute(fileContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the file with "\n" after every line. A missing file gives "", and an IOException
     * returns whatever was read before it.
     */
    private String getFileContent(String fileName) {
        StringBuilder fileContent = new StringBuilder();
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new FileReader(
                    fileName));
            String line;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line);
                fileContent.append(LINE_SEPARATOR);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContent.toString();
    }

    private void addExceptionMsg(String msg) {
        FileWriter fw = null;
        try {
            File filePath = Environment.getExternalStorageDirectory();
            File dirs = new File(filePath, LOG_DIR);
            dirs.mkdirs();
            File file = new File(filePath, LOG_DIR + "/log.txt");

            if (!file.exists()) {
                file.createNewFile();
            }
            // Opens in append mode, so entries from several crashes pile up in one file until
            // clearExceptionMsg empties it.
            fw = new FileWriter(file, true);
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // Each entry starts with a "yyyy-MM-dd HH:mm:ss" timestamp and a start marker,
            // followed by the report text.
            fw.write(dateFormat.format(new Date()) + "   ==========start==========\n" + msg);
            fw.close();
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opening the FileWriter without append truncates the file to zero length; the directory is
     * created first so the open does not fail on a missing path.
     */
    public void clearExceptionMsg() {
        FileWriter fw = null;
        try {
            File filePath = Environment.getExternalStorageDirectory();
            File dirs = new File(filePath, LOG_DIR);
            dirs.mkdirs();
            File file = new File(filePath, LOG_DIR + "/log.txt");
            fw = new FileWriter(file);
            fw.write("");
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
