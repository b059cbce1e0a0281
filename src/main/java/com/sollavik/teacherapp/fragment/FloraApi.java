/*
 * Static wrappers over three flora-snap calls of TeacherApi. They submit a snap as multipart form
 * fields plus file parts, fetch levels from a JSON body, and fetch the teacher's snaps for a year,
 * branch, school and device type. Each call builds a fresh TeacherApi from AuthApiClient's client
 * and returns Retrofit's Observable.
 */
package com.sollavik.teacherapp.fragment;

import com.google.gson.JsonObject;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraSnap;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraSnapLevels;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import rx.Observable;

/**
 * The flora-snap requests of FloraAlbumFragment, sent through the signed TeacherApi client.
 */
public class FloraApi {

    /**
     * The class holds only static methods, so it is never instantiated.
     */
    private FloraApi() {
    }

    private static TeacherApi api() {
        return AuthApiClient.getClient().create(TeacherApi.class);
    }

    public static Observable<Response<MessageResponse>> addFloraItem(Map<String, RequestBody> map, List<MultipartBody.Part> parts) {
        return api().submitFloraSnap(map, parts);
    }

    public static Observable<Response<FloraSnapLevels>> getFloraLevels(JsonObject jsonObject) {
        return api().getFloraSnapLevels(jsonObject);
    }

    public static Observable<Response<FloraSnap>> getFloraSnaps(String jscon, String selectedYear, String branchId, String schoolId, String teacherId, String deviceType) {
        return api().getMyFloraSnap(jscon, selectedYear, branchId, schoolId, teacherId, deviceType);
    }
}
