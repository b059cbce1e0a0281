package com.sollavik.teacherapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.pedant.SweetAlert.k;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.x0.TrackingItem;
import com.sollavik.teacherapp.pojo.x0.TrackingResponse;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.a;
import com.google.android.gms.maps.model.c_2;

import e.c.a.j;
import e.c.a.u;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.q;

import rx.Subscription;

public class SchoolBusTrackingFragment extends BaseFragment
        implements com.google.android.gms.maps.e_2, com.google.android.gms.common.api.e_2,
        com.google.android.gms.common.api.d_2 {

    View rootView;
    private com.google.android.gms.maps.c_2 map;
    private ArrayList deniedPermissions = new ArrayList();
    private ArrayList requiredPermissions = new ArrayList();
    private ArrayList pendingPermissions;
    public int selectedStudentId;
    private a busIcon;
    k alertDialog;
    TextView lastUpdateText;
    String lastStopId = "0";

    Handler pollHandler;
    Runnable pollRunnable;

    Handler animHandler;
    Runnable animRunnable;
    private c_2 busMarker;

    String teacherBusId = "";
    String teacherRouteId = "";
    int currentHour = 0;

    private int busRefreshSeconds;
    /**
     * Moves the bus marker in a straight line from one point to the next over durationMs. It then
     * posts animRunnable after the same delay, so consecutive segments chain end to end.
     */
    private void animateMarker(final LatLng from, final LatLng to, long durationMs) {
        LatLngBounds.a builder = new LatLngBounds.a();
        builder.a(from);
        builder.a(to);

        // The first position ever shown creates the marker and jumps the camera at zoom 18. Later
        // calls keep the current zoom and tilt and only follow the marker.
        if (busMarker == null) {
            com.google.android.gms.maps.model.d_2 markerOptions = new com.google.android.gms.maps.model.d_2()
                    .H(from)
                    .s(false)
                    .D(busIcon);
            busMarker = map.a(markerOptions);
            CameraPosition.a cp = new CameraPosition.a();
            cp.c(from);
            cp.e(18f);
            cp.d(map.d().l);
            CameraPosition cpp = cp.b();
            map.f(com.google.android.gms.maps.b.a(cpp));
        }else{
            CameraPosition.a cp = new CameraPosition.a();
            cp.c(busMarker.a());
            cp.e(map.d().k);
            cp.d(map.d().l);

            CameraPosition target = cp.b();
            map.b(com.google.android.gms.maps.b.a(target));
        }

        // The heading is worked out once per segment, because linear interpolation keeps the
        // direction constant along the segment.
        final float bearing = (float) bearingBetween(from, to);

        ValueAnimator busAnim = ValueAnimator.ofFloat(0f, 1f);
        busAnim.setDuration(durationMs);
        busAnim.setInterpolator(new LinearInterpolator());
        busAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The fraction runs from 0 to 1. For example, v = 0.25 from (10, 20) to (14, 24)
                // gives (11, 21).
                float v = valueAnimator.getAnimatedFraction();
                LatLng newPosition = new LatLng(
                        v * to.j + (1 - v) * from.j,
                        v * to.k + (1 - v) * from.k);
                busMarker.d(newPosition);
                busMarker.c(.5f, .5f);
                busMarker.e(bearing);
            }
        });

        busAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-center the camera when the marker leaves the visible region
                LatLng markerPosition = busMarker.a();
                // This only runs when a segment ends, so the camera is not pushed on every frame.
                // It re-centers only if the marker is outside the visible region.
                if (!map.e().a().n.s(markerPosition)) {
                    CameraPosition.a cp = new CameraPosition.a();
                    cp.c(markerPosition);
                    cp.e(map.d().k);
                    cp.d(map.d().l);
                    CameraPosition target = cp.b();

                    map.c(com.google.android.gms.maps.b.a(target), 500, null);
                }
            }
        });

        busAnim.start();

        // This posts the next segment for the moment this one finishes. The chain stops once
        // animateNextSegment finds no pair left in the path.
        animHandler.postDelayed(animRunnable, durationMs);
    }

    /**
     * Returns the initial compass bearing in degrees from the first point to the second, in the
     * range [0, 360). A point due north gives 0 and a point due east gives about 90.
     */
    private double bearingBetween(LatLng latLng1, LatLng latLng2) {
        double PI = 3.14159;
        double lat1 = latLng1.j * PI / 180;
        double long1 = latLng1.k * PI / 180;
        double lat2 = latLng2.j * PI / 180;
        double long2 = latLng2.k * PI / 180;

        double dLon = long2 - long1;

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // atan2 yields -180..180, so this shifts it into 0..360. For example, -90 becomes 270.
        brng = (brng + 360) % 360;

        return brng;
    }

    /**
     * Each call fetches once and re-posts pollRunnable, which calls back here. That makes a
     * repeating poll every busRefreshSeconds * 1000 ms, for example 5000 ms with the default of 5.
     * It only runs when at least one of the two ids is not "0".
     */
    private void schedulePolling() {
        if (!teacherBusId.equals("0") || !teacherRouteId.equals("0")) {
            fetchBusLocation();
            pollHandler.postDelayed(pollRunnable, busRefreshSeconds * 1000);
        }
    }

    /**
     * Runtime permissions apply above API 22, that is, from API 23.
     */
    private boolean needsRuntimePermissions(){
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Returns the requested permissions that are not yet granted, keeping their order. An empty
     * input gives an empty list.
     */
    private ArrayList<String> filterMissingPermissions(ArrayList<String> requested) {
        ArrayList<String> result = new ArrayList();
        for (String permission : requested) {
            if (!isPermissionGranted(permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    /**
     * lastStopId starts at "0" and is replaced from each successful response, so every request
     * carries the id of the last point received. When offline, any showing dialog is dismissed and
     * a fresh one is shown instead.
     */
    private void fetchBusLocation() {
        // make api call..
        if (isNetworkAvailable(false)) {
            Subscription req = RxUtils.subscribeOnIo(
                    BusRequestBuilder.getBusLocation("last", teacherBusId, Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId(), lastStopId, "android", AppUtils.getAppVersion()),
                    this::onLocationResponse,
                    this::onLocationError);
            subscriptions.add(req);
        } else {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = new k(H(), 3);
            alertDialog.q("Internet issues");
            alertDialog.show();
        }
    }

    /**
     * Below API 23 every permission counts as granted.
     */
    private boolean isPermissionGranted(String permission) {
        return !needsRuntimePermissions() || Build.VERSION.SDK_INT < 23 || H().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void initMapAndBusDialog() {
        busIcon = com.google.android.gms.maps.model.b.a(R.drawable.map_whitesuv);
        com.google.android.gms.maps.d_2.a(H());

        SupportMapFragment mapFragment = (SupportMapFragment) N()
                .h0(R.id.map);
        mapFragment.n2(this);

        rootView.findViewById(R.id.studentInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                u customView = new u(R.layout.bus_tracking_dialoge);
                if (Campus360App.getInstance().getTeacherDetails().getBus_current() != null) {
                    if (Campus360App.getInstance().getTeacherDetails().getDetails().getShift_type().equalsIgnoreCase("morning")) {
                        if (currentHour < PreferenceUtils.getInt("MORNING_MIDDLE_TIME", 0)) {
                            Campus360App.getInstance().getTeacherDetails().getBus_current().getPickup();
                            throw null;
                        } else {
                            Campus360App.getInstance().getTeacherDetails().getBus_current().getDrop();
                            throw null;
                        }
                    } else {
                        if (currentHour < PreferenceUtils.getInt("EVENING_MIDDLE_TIME", 0)) {
                            Campus360App.getInstance().getTeacherDetails().getBus_current().getPickup();
                            throw null;
                        } else {
                            Campus360App.getInstance().getTeacherDetails().getBus_current().getDrop();
                            throw null;
                        }
                    }
                } else {
                    e.c.a.b std = e.c.a.a.s(H());
                    std.z(R.drawable.rounded_diolague);
                    std.B(customView);
                    std.D(Gravity.CENTER);
                    std.F(new j() {
                        @Override
                        public void a(e.c.a.a arg0, View view1) {
                            if (view1.getId() == R.id.contactNum) {
                                Intent callIntent;
                                callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "", null));
                                startActivity(callIntent);
                                arg0.l();
                            }
                        }
                    });

                    std.y(true);

                    e.c.a.a alertDialouge = std.a();
                    alertDialouge.w();

                    TextView driverName = (TextView) alertDialouge.m(R.id.driverName);
                    TextView contactNum = (TextView) alertDialouge.m(R.id.contactNum);
                    TextView vehicleNum = (TextView) alertDialouge.m(R.id.vehicleNum);
                    TextView routeName = (TextView) alertDialouge.m(R.id.routeTitle);

                    driverName.setVisibility(View.GONE);
                    Campus360App.getInstance().getTeacherDetails().getBus_current();
                }
            }
        });
    }

    private void removeBusMarker() {
        if (busMarker != null) {
            busMarker.f(false);
            busMarker.b();
        }
    }

    /**
     * Point data moves the bus along the path. A stop response halts polling and removes the
     * marker once the user dismisses the message.
     */
    private void onLocationResponse(q response) {
        showLoading(false);
        Log.d("MAP", "onResponse : " + response.b());
        if (response.e()) {
            TrackingResponse data = ((TrackingResponse) response.a());
            if (data != null) {

                // Keeps the previous text when the timestamp is empty or the server reports no
                // record.
                if (!TextUtils.isEmpty(data.getLastUpdated()) && !data.getNoRecord()) {
                    lastUpdateText.setText(data.getLastUpdated());
                }

                if (data.getStatus()) {
                    lastStopId = ((TrackingItem) data.getResult().get(data.getResult().size() - 1)).getId();
                    List<TrackingItem> dataStops = data.getResult();
                    List<LatLng> path = new ArrayList();
                    if (dataStops.size() > 0) {
                        dataStops.get(0).getLatLong().getLatitude();
                        throw null;
                    }

                    if (path.size() > 0) startRouteAnimation(path);
                } else if (data.getIsStop()) {
                    lastUpdateText.setText(data.getLastUpdated());
                    // Stops the repeating poll, so no further requests are made after the trip
                    // ends.
                    if (pollHandler != null && pollRunnable != null) {
                        pollHandler.removeCallbacks(pollRunnable);
                    }
                    showMessageWithCallback(data.getMessage(), () -> removeBusMarker());
                }
            }
        }
    }

    private void onLocationError(Throwable e) {
        showLoading(false);
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.show();
        } else {
            alertDialog.show();
        }
    }

    private void onPollTick() {
        schedulePolling();
    }

    private void onPermissionPollTick() {
        schedulePolling();
    }

    long stepDurationMs = 1000;
    int pathIndex = 0;

    /**
     * Advances pathIndex before animating, so the posted runnable picks up the following pair next
     * time.
     */
    private void animateNextSegment(final List<LatLng> path) {
        if (pathIndex < path.size() - 1) {
            Log.d("SchoolBusTrackingFrag", "run: index : " + pathIndex);
            LatLng from = path.get(pathIndex);
            LatLng to = path.get(pathIndex + 1);
            pathIndex = pathIndex + 1;
            animateMarker(from, to, stepDurationMs);
        }
    }

    /**
     * Spreads one refresh window evenly over the path, so the animation ends about when the next
     * poll arrives. For example, 5000 ms over 4 points gives 1250 ms per step. The list passed in
     * is modified.
     */
    private void startRouteAnimation(final List<LatLng> path) {
        Log.d("SchoolBusTrackingFrag", "run: TOTAL SIZE :: " + path.size());

        // Cancels any chain still running from the previous response, so two chains never move the
        // marker at once.
        if(animHandler != null && animRunnable != null)
            animHandler.removeCallbacks(animRunnable);

        LatLng firstPos;
        if (busMarker != null) {
            firstPos = busMarker.a();
            // Starting from where the marker is now avoids a jump to the first new point.
            path.add(0, firstPos);
        }
        long timeFortrack = busRefreshSeconds * 1000;
        stepDurationMs = timeFortrack / path.size();
        pathIndex = 0;

        Log.d("SchoolBusTrackingFrag", "run: TOTAL SIZE :: [ " + timeFortrack + " ], [" + path.size() + " ], [" + stepDurationMs + "]");

        // A single point cannot be animated, so the marker is just placed or the camera is just
        // centered on it.
        if (path.size() > 1) {
            // animate the bus along the path
            animHandler = new Handler();
            animHandler.post(animRunnable = () -> animateNextSegment(path));
        } else {
            // center camera and set bus position to first position
            if (busMarker == null) {
                com.google.android.gms.maps.model.d_2 markerOptions = new com.google.android.gms.maps.model.d_2()
                        .H(path.get(0))
                        .s(false)
                        .D(busIcon);
                busMarker = map.a(markerOptions);
                CameraPosition.a cp = new CameraPosition.a();
                cp.c(path.get(0));
                cp.e(18f);
                cp.d(map.d().l);
                CameraPosition cpp = cp.b();
                map.b(com.google.android.gms.maps.b.a(cpp));
            } else {
                CameraPosition.a cp = new CameraPosition.a();
                cp.c(path.get(0));
                cp.e(map.d().k);
                cp.d(map.d().l);
                CameraPosition cpp = cp.b();
                map.b(com.google.android.gms.maps.b.a(cpp));
            }
        }
    }

    private void showAlertDialog(String message, DialogInterface.OnClickListener onClickListener) {
        androidx.appcompat.app.d_2.a alertBuilder = new androidx.appcompat.app.d_2.a(H());
        alertBuilder.h(message);
        alertBuilder.k("OK", onClickListener);
        alertBuilder.i("Cancel", null);
        alertBuilder.a().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The poll period is in seconds and defaults to 5 when no value is stored.
        busRefreshSeconds = PreferenceUtils.getInt("BUS_SEC", 5);

        rootView = inflater.inflate(R.layout.school_bus_tracking_fragment, container, false);

        lastUpdateText = (TextView) rootView.findViewById(R.id.tv_last_update);

        alertDialog = new k(H());
        alertDialog.q(p0(R.string.app_name));
        alertDialog.o(p0(R.string.NETWORK_ISSUE_MSG));
        alertDialog.n("OK");
        alertDialog.m(new k.c_2() {
            @Override
            public void a(k sDialog) {
                sDialog.dismiss();
            }
        });
        H();

        // Request code 101 must match the case handled in onRequestPermissionsResult.
        requiredPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        requiredPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        pendingPermissions = filterMissingPermissions(requiredPermissions);
        if (Build.VERSION.SDK_INT >= 23 && pendingPermissions.size() > 0) {
            requestPermissions((String[]) pendingPermissions.toArray(new String[pendingPermissions.size()]), 101);
        }
        Log.d("Selected Student :: ", selectedStudentId + "");

        // The current hour is compared against the stored middle-hour values to choose between
        // pickup and drop details.
        Calendar cal = Calendar.getInstance();
        currentHour = cal.get(Calendar.HOUR_OF_DAY);
        Log.d("Current Hour :", "" + currentHour);
        if (Campus360App.getInstance().getTeacherDetails().getBus_current() != null) {
            if (Campus360App.getInstance().getTeacherDetails().getDetails().getTeacher_bus_type().equalsIgnoreCase("one-way")) {
                int middleHour = (Campus360App.getInstance().getTeacherDetails().getDetails().getShift_type().equalsIgnoreCase("morning")) ?
                        PreferenceUtils.getInt("MORNING_MIDDLE_TIME", 0) : PreferenceUtils.getInt("EVENING_MIDDLE_TIME", 0);

                Log.d("Middle Hour :", "" + middleHour);
                if (currentHour < middleHour) {
                    Campus360App.getInstance().getTeacherDetails().getBus_current().getPickup();
                    throw null;
                } else {
                    Campus360App.getInstance().getTeacherDetails().getBus_current().getDrop();
                    throw null;
                }
            } else {
                int middleHour = (Campus360App.getInstance().getTeacherDetails().getDetails().getShift_type().equalsIgnoreCase("morning")) ?
                        PreferenceUtils.getInt("MORNING_MIDDLE_TIME", 0) : PreferenceUtils.getInt("EVENING_MIDDLE_TIME", 0);
                Log.d("Middle Hour :", "" + middleHour);
                if (currentHour < middleHour) {
                    Campus360App.getInstance().getTeacherDetails().getBus_current().getPickup();
                    throw null;
                } else {
                    Campus360App.getInstance().getTeacherDetails().getBus_current().getDrop();
                    throw null;
                }
            }
        } else {
            teacherBusId = "";
        }

        teacherRouteId = Campus360App.getInstance().getTeacherDetails().getDetails().getTeacher_route_id();
        Log.i("Teacher Bus Id :: ", teacherBusId);
        // Tracking is only set up when a bus id is present and the route id is not "0". Otherwise
        // the user is told, and the whole view is hidden.
        if (!teacherBusId.equals("") && !teacherRouteId.equals("0")) {

            pollHandler = new Handler();
            pollRunnable = () -> onPollTick();

            initMapAndBusDialog();
        } else {
            k pDialouge = new k(H(), 1);
            pDialouge.q(H().getResources().getString(R.string.app_name) + "");
            pDialouge.o("You have not opted for School Bus Transport.");
            pDialouge.n("OK");
            pDialouge.m(new k.c_2() {
                @Override
                public void a(k sweetAlertDialog) {
                    sweetAlertDialog.f();
                }
            });
            pDialouge.show();
            rootView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void S0() {
        super.S0();
    }

    @Override
    public void d1() {
        super.d1();
    }

    /**
     * Removes both pending runnables so polling and marker animation stop with this view. It also
     * closes the network dialog if it is showing.
     */
    @Override
    public void U0() {
        if (pollHandler != null && pollRunnable != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
        if (animHandler != null && animRunnable != null) {
            animHandler.removeCallbacks(animRunnable);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.U0();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                              int[] grantResults) {

        switch (requestCode) {
            case 101:
                // Denied permissions are collected. Tracking is set up for each permission that is
                // granted.
                for (Object perm : pendingPermissions) {
                    if (!isPermissionGranted((String) perm)) {
                        deniedPermissions.add(perm);
                    } else {
                        if (!teacherBusId.equals("") && !teacherRouteId.equals("0")) {
                            pollHandler = new Handler();
                            pollRunnable = () -> onPermissionPollTick();
                            initMapAndBusDialog();
                        }
                    }
                }
                if (deniedPermissions.size() > 0 && Build.VERSION.SDK_INT >= 23) {
                    // The explanation is offered only when the system reports a rationale for the
                    // first denied permission. Pressing OK asks again with code 101, so the result
                    // returns here.
                    if (shouldShowRequestPermissionRationale((String) this.deniedPermissions.get(0))) {
                        showAlertDialog("These permissions are mandatory for the application. Please allow access.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    requestPermissions((String[]) deniedPermissions.toArray(new String[deniedPermissions.size()]), 101);
                                }
                            }
                        });
                    }
                }
            // Unknown request codes are ignored.
            default:
        }
    }

    @Override
    public void y(Bundle bundle) {
    }

    @Override
    public void o(int i) {
    }

    /**
     * Polling starts only once the map is ready and at least one location permission is granted.
     * Otherwise nothing else happens here.
     */
    @Override
    public void n(com.google.android.gms.maps.c_2 map) {
        this.map = map;
        if (androidx.core.content.a.a(H(), "android.permission.ACCESS_FINE_LOCATION") != 0 && androidx.core.content.a.a(H(), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
        } else {
            this.map.g(true);
            // The same padding is applied to all four sides of the map.
            int padding = (int) getResources().getDimension(R.dimen._5sdp);
            this.map.h(padding, padding, padding, padding);
            schedulePolling();
        }
    }

    @Override
    public void s(com.google.android.gms.common.b result) {
        Log.v("SchoolBusTrackingFrag", result.toString());
    }
}
