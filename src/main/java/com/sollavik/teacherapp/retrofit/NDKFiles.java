/*
 * Exposes values from the native-lib library through JNI; getBaseUrl returns the native base URL,
 * which ApiClient and AuthApiClient extend with their own path prefixes.
 */
package com.sollavik.teacherapp.retrofit;

public class NDKFiles {
    public static String getBaseUrl() {
        return baseUrlFromJNI();
    }


    private static native String baseUrlFromJNI();
    public static native String downloadUrlFromJNI();
    public static native String regionFromJNI();
    public static native String accessKeyFromJNI();
    public static native String secretKeyFromJNI();
    public static native String folderFromJNI();

// Loads the 'native-lib' library when this class is initialized.
    static {
        System.loadLibrary("native-lib");
    }
}
