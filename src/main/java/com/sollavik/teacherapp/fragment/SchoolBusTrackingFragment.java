/*
 * Shows the teacher's school bus on a Google map and keeps it moving by polling a bus-location
 * API. onCreateView picks the bus id for the current part of the day, asks for any missing
 * location permissions and, when the teacher has a bus and a route, creates the poll handler and
 * requests the map. onMapReady starts polling once a location permission is granted, and each
 * successful response turns its stop list into a path that startRouteAnimation replays segment by
 * segment within one poll interval, moving a single shared marker. A stop response ends polling,
 * and onDestroyView cancels both pending runnables.
 */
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.BusPosition;
import com.sollavik.teacherapp.pojo.bustracking.TrackingItem;
import com.sollavik.teacherapp.pojo.bustracking.TrackingResponse;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import rx.Subscription;

public class SchoolBusTrackingFragment extends BaseFragment
        implements com.google.android.gms.maps.OnMapReadyCallback, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    View rootView;
    private com.google.android.gms.maps.GoogleMap map;
    /**
     * Filled from the permission result with every pending permission that is still not granted.
     */
    private ArrayList deniedPermissions = new ArrayList();
    private ArrayList requiredPermissions = new ArrayList();
    /**
     * The location permissions found missing in onCreateView, re-checked when the permission
     * result arrives.
     */
    private ArrayList pendingPermissions;
    public int selectedStudentId;
    private BitmapDescriptor busIcon;
    SweetAlertDialog alertDialog;
    TextView lastUpdateText;
    /**
     * Sent with every location request and replaced by the id of the last returned item; "0" until
     * the first response with items.
     */
    String lastStopId = "0";

    /**
     * The poll handler and runnable are created together in onCreateView or after a permission
     * grant; the runnable leads back to schedulePolling, which posts it again.
     */
    Handler pollHandler;
    Runnable pollRunnable;

    /**
     * animRunnable is replaced for each new path in startRouteAnimation and reposted by
     * animateMarker after every segment, forming the chain that walks the path.
     */
    Handler animHandler;
    Runnable animRunnable;
    /**
     * One marker is reused across all responses; it is created lazily by the first animation or by
     * a single-point path.
     */
    private Marker busMarker;

    String teacherBusId = "";
    String teacherRouteId = "";
    /**
     * Hour of day (0 to 23) taken once in onCreateView and compared against the middle-time
     * preferences to choose between the current and target trip.
     */
    int currentHour = 0;

    /**
     * Read from the BUS_SEC preference (default 5); it sets both the poll interval and the total
     * time a path's animation may take.
     */
    private int busRefreshSeconds;
    /**
     * Slides the marker in a straight line from one point to the next over durationMs, facing
     * along the segment. It then schedules animRunnable after that same duration, so the next
     * segment starts as this one ends.
     */
    private void animateMarker(final LatLng from, final LatLng to, long durationMs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(from);
        builder.include(to);

        // On the first segment the marker is created at the start point and the camera jumps there
        // at zoom 18; later segments only pan to the marker, keeping the user's zoom and bearing.
        if (busMarker == null) {
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                    .position(from)
                    .draggable(false)
                    .icon(busIcon);
            busMarker = map.addMarker(markerOptions);
            CameraPosition.Builder cp = new CameraPosition.Builder();
            cp.target(from);
            cp.zoom(18f);
            cp.bearing(map.getCameraPosition().bearing);
            CameraPosition cpp = cp.build();
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cpp));
        }else{
            CameraPosition.Builder cp = new CameraPosition.Builder();
            cp.target(busMarker.getPosition());
            cp.zoom(map.getCameraPosition().zoom);
            cp.bearing(map.getCameraPosition().bearing);

            CameraPosition target = cp.build();
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(target));
        }

        // Computed once per segment because the movement is a straight line, so the heading does
        // not change during the animation.
        final float bearing = (float) bearingBetween(from, to);

        ValueAnimator busAnim = ValueAnimator.ofFloat(0f, 1f);
        busAnim.setDuration(durationMs);
        busAnim.setInterpolator(new LinearInterpolator());
        busAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float v = valueAnimator.getAnimatedFraction();
                // Linear blend in degrees, so v = 0.25 from (10, 20) to (14, 24) gives (11, 21).
                LatLng newPosition = new LatLng(
                        v * to.latitude + (1 - v) * from.latitude,
                        v * to.longitude + (1 - v) * from.longitude);
                busMarker.setPosition(newPosition);
                // A centre anchor makes the rotation pivot on the middle of the icon rather than
                // its bottom edge.
                busMarker.setAnchor(.5f, .5f);
                busMarker.setRotation(bearing);
            }
        });

        busAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-center the camera when the marker leaves the visible region
                LatLng markerPosition = busMarker.getPosition();
                // The camera moves only when the finished marker lies outside the visible bounds,
                // so a bus that is still on screen does not cause repeated pans.
                if (!map.getProjection().getVisibleRegion().latLngBounds.contains(markerPosition)) {
                    CameraPosition.Builder cp = new CameraPosition.Builder();
                    cp.target(markerPosition);
                    cp.zoom(map.getCameraPosition().zoom);
                    cp.bearing(map.getCameraPosition().bearing);
                    CameraPosition target = cp.build();

                    map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(target), 500, null);
                }
            }
        });

        busAnim.start();

        // This posted runnable calls animateNextSegment, which advances pathIndex and animates the
        // following pair of points.
        animHandler.postDelayed(animRunnable, durationMs);
    }

    /**
     * Returns the initial great-circle heading from the first point to the second in degrees,
     * clockwise from north. For example, from (0, 0) to (0, 1) the values are x = 0 and y > 0,
     * which gives 90, or east.
     */
    private double bearingBetween(LatLng latLng1, LatLng latLng2) {
        // Degrees are scaled to radians with this local constant before the trigonometry.
        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = long2 - long1;

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // atan2 yields a value between -180 and 180, and this shifts it into 0 to 360, so -90
        // (west) becomes 270.
        brng = (brng + 360) % 360;

        return brng;
    }

    /**
     * Fetches a location now and posts the next tick; the tick returns here, so the loop continues
     * until pollRunnable is removed. It is skipped only when both ids equal "0".
     */
    private void schedulePolling() {
        if (!teacherBusId.equals("0") || !teacherRouteId.equals("0")) {
            fetchBusLocation();
            // With the default of 5 seconds, the next fetch is posted 5000 ms later.
            pollHandler.postDelayed(pollRunnable, busRefreshSeconds * 1000);
        }
    }

    /**
     * Runtime permissions apply above API 22 (Lollipop MR1).
     */
    private boolean needsRuntimePermissions(){
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Returns those of the requested permissions that are not yet granted, keeping their order; an
     * empty input gives an empty list.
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
     * Requests the latest bus data for this bus, school and last stop id on an IO thread, sending
     * results to onLocationResponse or onLocationError. The subscription is kept in the
     * subscriptions collection.
     */
    private void fetchBusLocation() {
        // make api call..
        if (isNetworkAvailable(false)) {
            Subscription req = RxUtils.subscribeOnIo(
                    apiServiceAlt.getBusDetails("last", teacherBusId, Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId(), lastStopId, "android", AppUtils.getAppVersion()),
                    this::onLocationResponse,
                    this::onLocationError);
            subscriptions.add(req);
        } else {
            // Without a network, alertDialog is replaced by a warning dialog, and later errors in
            // onLocationError show this replacement because the field now points to it.
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            alertDialog.setTitleText("Internet issues");
            alertDialog.show();
        }
    }

    private boolean isPermissionGranted(String permission) {
        // Below API 23 every permission counts as granted; otherwise the activity's current grant
        // state decides.
        return !needsRuntimePermissions() || Build.VERSION.SDK_INT < 23 || getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Loads the bus icon before asking for the map, because markers created after onMapReady use
     * busIcon. It also wires the bus info view to a dialog about the teacher's bus.
     */
    private void initMapAndBusDialog() {
        busIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_whitesuv);
        com.google.android.gms.maps.MapsInitializer.initialize(getActivity());

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called on this fragment once the map is ready, and that is where polling
        // starts.
        mapFragment.getMapAsync(this);

        rootView.findViewById(R.id.studentInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewHolder customView = new ViewHolder(R.layout.bus_tracking_dialoge);
                if (Campus360App.getInstance().getTeacherDetails().getBus_current() != null) {
                    if (Campus360App.getInstance().getTeacherDetails().getDetails().getShift_type().equalsIgnoreCase("morning")) {
                        // For example, with MORNING_MIDDLE_TIME at 12, an hour of 9 shows the
                        // current trip and an hour of 14 shows the target trip; with the default
                        // of 0 the target trip is always shown.
                        if (currentHour < PreferenceUtils.getInt("MORNING_MIDDLE_TIME", 0)) {
                            Campus360App.getInstance().getTeacherDetails().getBus_current().getCurrentPosition();
                            showBusDialog(customView, Campus360App.getInstance().getTeacherDetails().getBus_current().getCurrentPosition());
                        } else {
                            Campus360App.getInstance().getTeacherDetails().getBus_current().getTargetPosition();
                            showBusDialog(customView, Campus360App.getInstance().getTeacherDetails().getBus_current().getTargetPosition());
                        }
                    } else {
                        if (currentHour < PreferenceUtils.getInt("EVENING_MIDDLE_TIME", 0)) {
                            Campus360App.getInstance().getTeacherDetails().getBus_current().getCurrentPosition();
                            showBusDialog(customView, Campus360App.getInstance().getTeacherDetails().getBus_current().getCurrentPosition());
                        } else {
                            Campus360App.getInstance().getTeacherDetails().getBus_current().getTargetPosition();
                            showBusDialog(customView, Campus360App.getInstance().getTeacherDetails().getBus_current().getTargetPosition());
                        }
                    }
                } else {
                    // With no current bus data, the same dialog layout opens without trip details,
                    // and a tap on the contact view opens the dialer with no number filled in.
                    com.orhanobut.dialogplus.DialogPlusBuilder std = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
                    std.setContentBackgroundResource(R.drawable.rounded_diolague);
                    std.setContentHolder(customView);
                    std.setGravity(Gravity.CENTER);
                    std.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(com.orhanobut.dialogplus.DialogPlus arg0, View view1) {
                            if (view1.getId() == R.id.contactNum) {
                                Intent callIntent;
                                callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "", null));
                                startActivity(callIntent);
                                arg0.dismiss();
                            }
                        }
                    });

                    std.setCancelable(true);

                    com.orhanobut.dialogplus.DialogPlus alertDialouge = std.create();
                    alertDialouge.show();

                    TextView driverName = (TextView) alertDialouge.findViewById(R.id.driverName);
                    TextView contactNum = (TextView) alertDialouge.findViewById(R.id.contactNum);
                    TextView vehicleNum = (TextView) alertDialouge.findViewById(R.id.vehicleNum);
                    TextView routeName = (TextView) alertDialouge.findViewById(R.id.routeTitle);

                    driverName.setVisibility(View.GONE);
                    Campus360App.getInstance().getTeacherDetails().getBus_current();
                }
            }
        });
    }

    /**
     * Shows the bus dialog filled from one trip of the teacher's bus; tapping the contact number
     * dials it.
     */
    private void showBusDialog(ViewHolder customView, BusPosition trip) {
        com.orhanobut.dialogplus.DialogPlusBuilder std = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
        std.setContentBackgroundResource(R.drawable.rounded_diolague);
        std.setContentHolder(customView);
        std.setGravity(Gravity.CENTER);
        // Only taps on the contact number react; ACTION_DIAL opens the dialer prefilled with the
        // trip's number and does not place the call.
        std.setOnClickListener((dialog, view1) -> {
            if (view1.getId() == R.id.contactNum) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", trip.getContactNumber(), null)));
                dialog.dismiss();
            }
        });
        std.setCancelable(true);

        com.orhanobut.dialogplus.DialogPlus busDialog = std.create();
        busDialog.show();
        ((TextView) busDialog.findViewById(R.id.driverName)).setText(trip.getDriverName());
        ((TextView) busDialog.findViewById(R.id.contactNum)).setText(trip.getContactNumber());
        ((TextView) busDialog.findViewById(R.id.vehicleNum)).setText(trip.getVehicleNumber());
        ((TextView) busDialog.findViewById(R.id.routeTitle)).setText(trip.getRouteTitle());
    }

    /**
     * Hides the marker and then takes it off the map; a marker that was never created is ignored.
     */
    private void removeBusMarker() {
        if (busMarker != null) {
            busMarker.setVisible(false);
            busMarker.remove();
        }
    }

    /**
     * Handles a location reply: the last-update text is refreshed, then a success status becomes a
     * path to animate and a stop status ends polling. An unsuccessful HTTP code or an empty body
     * changes nothing except hiding the loading indicator.
     */
    private void onLocationResponse(Response response) {
        showLoading(false);
        Log.d("MAP", "onResponse : " + response.code());
        if (response.isSuccessful()) {
            TrackingResponse data = ((TrackingResponse) response.body());
            if (data != null) {

                // The label changes only when the reply has a non-empty timestamp and is not
                // marked as having no record.
                if (!TextUtils.isEmpty(data.getLastUpdated()) && !data.getNoRecord()) {
                    lastUpdateText.setText(data.getLastUpdated());
                }

                if (data.getStatus()) {
                    // Stores the id of the final item so the next request carries it.
                    if (data.getResult().size() > 0) lastStopId = data.getResult().get(data.getResult().size() - 1).getId();
                    List<TrackingItem> dataStops = data.getResult();
                    List<LatLng> path = new ArrayList();
                    if (dataStops.size() > 0) {
                        dataStops.get(0).getLatLong().getLatitude();
                        // The path keeps the order of the returned stops, which is the order the
                        // marker will follow.
                        for (TrackingItem stop : dataStops) path.add(new LatLng(stop.getLatLong().getLatitude(), stop.getLatLong().getLongitude()));
                    }

                    // An empty result leaves the marker where it is.
                    if (path.size() > 0) startRouteAnimation(path);
                } else if (data.getIsStop()) {
                    lastUpdateText.setText(data.getLastUpdated());
                    if (pollHandler != null && pollRunnable != null) {
                        pollHandler.removeCallbacks(pollRunnable);
                    }
                    showMessageWithCallback(data.getMessage(), () -> removeBusMarker());
                }
            }
        }
    }

    /**
     * Shows alertDialog, which is the network-issue dialog built in onCreateView unless
     * fetchBusLocation has replaced it with the warning dialog.
     */
    private void onLocationError(Throwable e) {
        showLoading(false);
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.show();
        } else {
            alertDialog.show();
        }
    }

    /**
     * Tick for the runnable created in onCreateView; it simply restarts the poll cycle.
     */
    private void onPollTick() {
        schedulePolling();
    }

    /**
     * Tick for the runnable created after a permission grant; it behaves the same way.
     */
    private void onPermissionPollTick() {
        schedulePolling();
    }

    /**
     * Time per segment, recomputed for each path so the whole path fits within one poll interval.
     */
    long stepDurationMs = 1000;
    /**
     * Index of the start point of the next segment; it is reset to 0 for each new path.
     */
    int pathIndex = 0;

    /**
     * Animates one segment per call, from pathIndex to pathIndex + 1, and stops once pathIndex
     * reaches the last index. A 5-point path gives 4 segments (starts 0 to 3), and the fifth call
     * does nothing.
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
     * Replaces any running path: the pending segment runnable is removed first so two chains never
     * move the marker at once.
     */
    private void startRouteAnimation(final List<LatLng> path) {
        Log.d("SchoolBusTrackingFrag", "run: TOTAL SIZE :: " + path.size());

        if(animHandler != null && animRunnable != null)
            animHandler.removeCallbacks(animRunnable);

        LatLng firstPos;
        if (busMarker != null) {
            firstPos = busMarker.getPosition();
            // Prepending the marker's current position makes the bus continue from where it is
            // instead of jumping to the first new stop.
            path.add(0, firstPos);
        }
        long timeFortrack = busRefreshSeconds * 1000;
        // For example, 5 seconds gives 5000 ms, and 4 stops plus the prepended position give 5
        // points, so each step gets 1000 ms and the 4 segments take 4000 ms.
        stepDurationMs = timeFortrack / path.size();
        pathIndex = 0;

        Log.d("SchoolBusTrackingFrag", "run: TOTAL SIZE :: [ " + timeFortrack + " ], [" + path.size() + " ], [" + stepDurationMs + "]");

        // A single point cannot form a segment, so the marker is placed or the camera is centred
        // there instead.
        if (path.size() > 1) {
            // animate the bus along the path
            animHandler = new Handler();
            animHandler.post(animRunnable = () -> animateNextSegment(path));
        } else {
            // center camera and set bus position to first position
            if (busMarker == null) {
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                        .position(path.get(0))
                        .draggable(false)
                        .icon(busIcon);
                busMarker = map.addMarker(markerOptions);
                CameraPosition.Builder cp = new CameraPosition.Builder();
                cp.target(path.get(0));
                cp.zoom(18f);
                cp.bearing(map.getCameraPosition().bearing);
                CameraPosition cpp = cp.build();
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cpp));
            } else {
                CameraPosition.Builder cp = new CameraPosition.Builder();
                cp.target(path.get(0));
                cp.zoom(map.getCameraPosition().zoom);
                cp.bearing(map.getCameraPosition().bearing);
                CameraPosition cpp = cp.build();
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cpp));
            }
        }
    }

    /**
     * OK runs the given listener, while Cancel only closes the dialog.
     */
    private void showAlertDialog(String message, DialogInterface.OnClickListener onClickListener) {
        androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("OK", onClickListener);
        alertBuilder.setNegativeButton("Cancel", null);
        alertBuilder.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Read before anything else, so every later interval and step calculation uses this value.
        busRefreshSeconds = PreferenceUtils.getInt("BUS_SEC", 5);

        rootView = inflater.inflate(R.layout.school_bus_tracking_fragment, container, false);

        lastUpdateText = (TextView) rootView.findViewById(R.id.tv_last_update);

        // Built up front as the network-issue dialog that onLocationError shows; its OK button
        // only closes it.
        alertDialog = new SweetAlertDialog(getActivity());
        alertDialog.setTitleText(getString(R.string.app_name));
        alertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
        alertDialog.setConfirmText("OK");
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        });
        getActivity();

        requiredPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        requiredPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        // Only the permissions that are still missing are requested, under request code 101, which
        // onRequestPermissionsResult matches.
        pendingPermissions = filterMissingPermissions(requiredPermissions);
        if (Build.VERSION.SDK_INT >= 23 && pendingPermissions.size() > 0) {
            requestPermissions((String[]) pendingPermissions.toArray(new String[pendingPermissions.size()]), 101);
        }
        Log.d("Selected Student :: ", selectedStudentId + "");

        Calendar cal = Calendar.getInstance();
        currentHour = cal.get(Calendar.HOUR_OF_DAY);
        Log.d("Current Hour :", "" + currentHour);
        // Without current bus data the bus id stays empty, which later leads to the "not opted"
        // dialog.
        if (Campus360App.getInstance().getTeacherDetails().getBus_current() != null) {
            // Both bus types use the same rule: before the shift's middle hour the current trip's
            // bus id is used, from that hour on the target trip's.
            if (Campus360App.getInstance().getTeacherDetails().getDetails().getTeacher_bus_type().equalsIgnoreCase("one-way")) {
                int middleHour = (Campus360App.getInstance().getTeacherDetails().getDetails().getShift_type().equalsIgnoreCase("morning")) ?
                        PreferenceUtils.getInt("MORNING_MIDDLE_TIME", 0) : PreferenceUtils.getInt("EVENING_MIDDLE_TIME", 0);

                Log.d("Middle Hour :", "" + middleHour);
                if (currentHour < middleHour) {
                    Campus360App.getInstance().getTeacherDetails().getBus_current().getCurrentPosition();
                    teacherBusId = Campus360App.getInstance().getTeacherDetails().getBus_current().getCurrentPosition().getBusId();
                } else {
                    Campus360App.getInstance().getTeacherDetails().getBus_current().getTargetPosition();
                    teacherBusId = Campus360App.getInstance().getTeacherDetails().getBus_current().getTargetPosition().getBusId();
                }
            } else {
                int middleHour = (Campus360App.getInstance().getTeacherDetails().getDetails().getShift_type().equalsIgnoreCase("morning")) ?
                        PreferenceUtils.getInt("MORNING_MIDDLE_TIME", 0) : PreferenceUtils.getInt("EVENING_MIDDLE_TIME", 0);
                Log.d("Middle Hour :", "" + middleHour);
                if (currentHour < middleHour) {
                    Campus360App.getInstance().getTeacherDetails().getBus_current().getCurrentPosition();
                    teacherBusId = Campus360App.getInstance().getTeacherDetails().getBus_current().getCurrentPosition().getBusId();
                } else {
                    Campus360App.getInstance().getTeacherDetails().getBus_current().getTargetPosition();
                    teacherBusId = Campus360App.getInstance().getTeacherDetails().getBus_current().getTargetPosition().getBusId();
                }
            }
        } else {
            teacherBusId = "";
        }

        teacherRouteId = Campus360App.getInstance().getTeacherDetails().getDetails().getTeacher_route_id();
        Log.i("Teacher Bus Id :: ", teacherBusId);
        // Tracking is set up only with a bus id and a route id other than "0"; the poll handler
        // must exist before the map is requested, because onMapReady starts polling through it.
        if (!teacherBusId.equals("") && !teacherRouteId.equals("0")) {

            pollHandler = new Handler();
            pollRunnable = () -> onPollTick();

            initMapAndBusDialog();
        } else {
            SweetAlertDialog pDialouge = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
            pDialouge.setTitleText(getActivity().getResources().getString(R.string.app_name) + "");
            pDialouge.setContentText("You have not opted for School Bus Transport.");
            pDialouge.setConfirmText("OK");
            pDialouge.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            });
            pDialouge.show();
            // Hiding the root view leaves only the error dialog when the teacher has no bus.
            rootView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removing both runnables before the view goes away stops further polling and marker animation
     * against a map that no longer has a view.
     */
    @Override
    public void onDestroyView() {
        if (pollHandler != null && pollRunnable != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
        if (animHandler != null && animRunnable != null) {
            animHandler.removeCallbacks(animRunnable);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                              int[] grantResults) {

        switch (requestCode) {
            case 101:
                // Denied permissions are collected. Tracking is set up once if any permission is
                // granted.
                boolean anyGranted = false;
                // Each pending permission is checked again, because the result arrays are not read
                // here.
                for (Object perm : pendingPermissions) {
                    if (!isPermissionGranted((String) perm)) {
                        deniedPermissions.add(perm);
                    } else {
                        anyGranted = true;
                    }
                }
                // Tracking is set up here when at least one permission was granted and the same
                // bus and route conditions as in onCreateView hold.
                if (anyGranted && !teacherBusId.equals("") && !teacherRouteId.equals("0")) {
                    pollHandler = new Handler();
                    pollRunnable = () -> onPermissionPollTick();
                    initMapAndBusDialog();
                }
                if (deniedPermissions.size() > 0 && Build.VERSION.SDK_INT >= 23) {
                    // The rationale dialog appears only if the system says to explain the first
                    // denied permission; its OK button asks for all denied permissions again with
                    // code 101.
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
            default:
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        // The map is stored before the permission check so that later marker and camera calls can
        // use it.
        this.map = map;
        // A value of 0 means PERMISSION_GRANTED, so this branch does nothing only when both
        // location permissions are missing; in that case polling never starts from here.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0 && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
        } else {
            this.map.setMyLocationEnabled(true);
            int padding = (int) getResources().getDimension(R.dimen._5sdp);
            this.map.setPadding(padding, padding, padding, padding);
            // This is the first poll, and it keeps rescheduling itself from then on.
            schedulePolling();
        }
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
        // A failed connection is only logged.
        Log.v("SchoolBusTrackingFrag", result.toString());
    }
}
