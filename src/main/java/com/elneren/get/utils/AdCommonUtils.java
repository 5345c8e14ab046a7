/*
 * Extends the shared ad utilities with two things the Artifact page needs: a static list of its
 * open instances and the class used to start it.
 */
package com.elneren.get.utils;

import android.app.Activity;

import com.elneren.get.Artifact;
import com.elneren.get.common.utils.BaseAdCommonUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * The ad utilities plus what Artifact needs: its open instances and the class it is started as.
 */
public class AdCommonUtils extends BaseAdCommonUtils {

    /** Open Artifact pages. */
    public static List<Activity> linkList = new LinkedList<>();

    /**
     * The activity class that shows a cached ad full screen.
     */
    public static Class<? extends Activity> getArtifactClass() {
        return Artifact.class;
    }
}
