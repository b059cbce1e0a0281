/*
 * Sets up process-wide state when the app starts: preferences, Firebase, the image loader, a
 * folder under the external Downloads files directory with a hidden image cache folder inside it,
 * and the signed-in teacher's details parsed from stored JSON. onCreate publishes a static context
 * and instance, which getAppContext and getInstance return; both are null until onCreate has run.
 * The chat database and no-media file are set up next, and then the documents cache is cleared.
 */
package com.sollavik.teacherapp.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.chatmodule.roomdb.ChatDatabase;
import com.sollavik.teacherapp.pojo.TeacherDetails;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.ImageLoaderHelper;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.facebook.stetho.Stetho;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.io.File;

public class Campus360App extends Application {

    public final int[] colorResIds = new int[]{
            R.color.color_EFC7EA,
            R.color.color_C6DADB,
            R.color.color_FBE4F8,
            R.color.color_C1FDBF,
            R.color.color_D8FCFC
    };
    /**
     * Absolute path of the app's folder under the external Downloads files directory; it is set in
     * onCreate.
     */
    public String rootPath;
    /**
     * Parsed in onCreate from the "TEACHER_DETAIL" preference. Gson returns null for empty JSON,
     * so this stays null until details are stored and setTeacherDetails is called.
     */
    public TeacherDetails teacherDetails;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private static Campus360App instance;

    /**
     * this is to return global instance of application object
     *
     * @return Application
     */
    public static synchronized Campus360App getInstance() {
        return instance;
    }

    /** Initialize all service
     * Stetho is a sample debug segment of android application which will enable us to debug
     * http calls and database operations
     * Chrome->settings->devtools->more tools->remote devices
     */
    private void initServices() {
        Stetho.initializeWithDefaults(this);
        // pre initilise database
        ChatDatabase.getInstance(getApplicationContext());
        ChatUtils.createNoMediaFile(getApplicationContext());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super so that secondary dex files are loaded before other app classes
        // are used.
        MultiDex.install(this);
    }

    public TeacherDetails getTeacherDetails() {
        return teacherDetails;
    }

    public void setTeacherDetails(TeacherDetails teacherDetails) {
        this.teacherDetails = teacherDetails;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences must be ready before onCreate reads "TEACHER_DETAIL" further down.
        PreferenceUtils.init(getApplicationContext());
        FirebaseApp.initializeApp(getApplicationContext());

        appContext = getApplicationContext();
        instance = this;
        AppUtils.imageLoader.init(ImageLoaderHelper.getImageLoaderConfig(getApplicationContext()));
        // path area start

        File rootPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        // The cache folder is nested inside the root folder. mkdir creates only the last level, so
        // the root check and mkdir must run first.
        File cachePath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name) + "/.cacheImage");
        Log.d("App Root Path :: ", rootPath.getAbsolutePath());
        Log.d("App Cache Path :: ", cachePath.getAbsolutePath());
        this.rootPath = rootPath.getAbsolutePath();
        cachePath.getAbsolutePath();
        if (!rootPath.exists()) {
            rootPath.mkdir();
            Log.d("Main Directory ::", " Created");
        } else {
            Log.d("Main Directory ::", " Already Created");
        }
        if (!cachePath.exists()) {
            cachePath.mkdir();
            Log.d("Cache Directory ::", " Created");
        } else {
            Log.d("Cache Directory ::", " Already Created");
        }

        //path end

        Log.d("Teacher Detail :", PreferenceUtils.getString("TEACHER_DETAIL", ""));
        // An empty stored string yields null here, not an empty object.
        teacherDetails = new Gson().fromJson(PreferenceUtils.getString("TEACHER_DETAIL", ""), TeacherDetails.class);
        initServices();
        FileUtils.clearDocumentsCache(this);
    }


}
