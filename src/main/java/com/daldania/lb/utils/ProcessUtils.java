/*
 * Identifies the running process by reading its name from /proc, then compares it with the package
 * name plus a fixed set of process suffixes.
 */
package com.daldania.lb.utils;

import android.app.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtils {

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName() {
        // readLine reads up to the first line break, and trim removes NUL characters at both ends
        // because it strips every char at or below U+0020, so "pkg:p1\0" becomes "pkg:p1". A
        // missing file or a read error leaves the result "".
        String result = "";
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "" + "cmdline");
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            result = bufferedReader.readLine().trim();
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Matches are exact and case-sensitive against thirteen suffixes; the main process, whose name
     * is the bare package name, returns false.
     */
    public static boolean isMineProcess(Application application, String currProcessName) {
        String pkg = application.getPackageName();
        return currProcessName.equals(pkg + ":daemon") || currProcessName.equals(pkg + ":service")
                || currProcessName.equals(pkg + ":sync") || currProcessName.equals(pkg + ":p1")
                || currProcessName.equals(pkg + ":p2") || currProcessName.equals(pkg + ":p3")
                || currProcessName.equals(pkg + ":downloader") || currProcessName.equals(pkg + ":answer")
                || currProcessName.equals(pkg + ":remote")
                || currProcessName.equals(pkg + ":p4")
                || currProcessName.equals(pkg + ":push1") || currProcessName.equals(pkg + ":push2")
                || currProcessName.equals(pkg + ":channel"); // 申明的进程名

    }

    /**
     * True only for the ":channel" process, which isMineProcess also matches.
     */
    public static boolean isUmeng(Application application, String currProcessName) {
        String pkg = application.getPackageName();
        return currProcessName.equals(pkg + ":channel");
    }

}
