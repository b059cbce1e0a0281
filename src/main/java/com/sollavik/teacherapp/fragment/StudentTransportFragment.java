/*
 * Shows a student's transport settings (bus type, route, bus, route distance and pickup point),
 * preloaded from the host StudentEditActivity's student data. onCreateView binds the two fixed
 * spinners, starts fetchRoutes and installs the selection listeners. The route response fills the
 * route spinner and preselects the student's route. Each route selection calls fetchBuses for that
 * route, and its response fills the bus spinner and preselects the student's bus. The listeners
 * keep the current choices in busType, routeId, busId and routeDistance. The submit view is hidden
 * in every case and, if clicked, only shows a not-authorized message.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.StudentEditActivity;
import com.sollavik.teacherapp.adapter.BusSpinnerAdapter;
import com.sollavik.teacherapp.adapter.RouteSpinnerAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.StudentDetail.StudentData;
import com.sollavik.teacherapp.pojo.transport.BusInfo;
import com.sollavik.teacherapp.pojo.transport.BusResponse;
import com.sollavik.teacherapp.pojo.lookup.LookupItem;
import com.sollavik.teacherapp.pojo.lookup.LookupResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentTransportFragment extends BaseFragment {
    /**
     * One progress dialog shared by both fetches; it is created in onCreateView, so fetchRoutes
     * and fetchBuses must not run before then.
     */
    SweetAlertDialog loadingDialog;
    /**
     * Student record taken from the host activity; the pickup text and every spinner preselection
     * are read from it.
     */
    StudentData studentData;
    Spinner busTypeSpinner, routeSpinner, busSpinner, routeDistanceSpinner;

    // Disables all child views when editing is not allowed; the submit button is always hidden
    private void setViewsEnabled(boolean isEnabled, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Nested groups other than spinners are walked recursively, so only leaf views and
            // spinners are ever changed. When isEnabled is true they are left untouched; the views
            // are never re-enabled here.
            if (group.getChildAt(i) instanceof ViewGroup && !(group.getChildAt(i) instanceof Spinner) && group.getChildCount() > 0) {
                setViewsEnabled(isEnabled, (ViewGroup) group.getChildAt(i));
            } else {
                if (!isEnabled) {
                    group.getChildAt(i).setClickable(false);
                    group.getChildAt(i).setFocusable(false);
                    group.getChildAt(i).setEnabled(false);
                }
            }
        }
        submitView.setVisibility(View.GONE);
    }
    /**
     * Submit control; setViewsEnabled hides it, and its click handler never saves anything.
     */
    TextView submitView;
    EditText pickupPoint;
    /**
     * Current selections written only by the spinner listeners; they stay null until a listener
     * first fires, and busId and routeDistance become "" when position 0 is chosen.
     */
    String busId,busType,routeDistance;
    /**
     * Starts as "" so a bus fetch made before any route is chosen sends an empty route_id.
     */
    String routeId = "";
    /**
     * Both lists keep a placeholder at index 0, so a spinner position is also the list index the
     * listeners read. Each fetch replaces its list with a new one.
     */
    List<BusInfo> buses;
    List<LookupItem> routes;

    /**
     * Copied from the host activity's studentEdit flag in onCreateView; false disables the views.
     */
    boolean editable = false;


    /**
     * When checkNetwork() is false nothing happens: no dialog, no request, no spinner update.
     * Otherwise it posts teacher_id and school_id. A response with a true status appends the
     * routes after the placeholder. Any other response is logged and may trigger logout, and the
     * spinner is still repopulated, holding only the placeholder. A transport failure shows a
     * network message and leaves the spinner as it was.
     */
    public void fetchRoutes() {
        if (checkNetwork()) {
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            loadingDialog.show();
            // The list is replaced before the request is sent and filled only when the response
            // arrives.
            routes = new ArrayList<>();
            // Empty entry at position 0 stands for "no route selected"
            routes.add(new LookupItem());

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            Call<LookupResponse> call = apiService.getBusRoute(jsonObject);
            ApiCallHelper.enqueue(call, new Callback<LookupResponse>() {
                @Override
                @SuppressLint("LongLogTag")
                public void onResponse(Call<LookupResponse> call, Response<LookupResponse> response) {
                    if (loadingDialog.isShowing() == true) {
                        loadingDialog.dismiss();
                    }
                    // The dialog is dismissed first, and then the fragment stops here if it has
                    // been detached, before any view or activity is touched.
                    if (getActivity() == null) return;
                    if (response.body() != null && response.body().getStatus() == true) {

                        // Appending after the placeholder keeps index 0 meaning "no route".
                        routes.addAll(response.body().getResults());

                    } else {
                        Log.d("TAG : Dashboard Call False : ", response.body() != null ? response.body().getMessage() : response.message());

                        // Logout happens on an HTTP code of 101 or on a body status key of "101",
                        // compared without regard to case.
                        if (response.code() == 101) {
                            AppUtils.logout(getActivity());
                        } else if (response.body() != null && response.body().getStatusKey() != null) {
                            if (response.body().getStatusKey().equalsIgnoreCase("101")) {
                                AppUtils.logout(getActivity());
                            }
                        }
                    }
                    // Runs for a true or a false status, so the spinner always gets an adapter
                    // once a response arrives.
                    populateRouteSpinner();
                }

                @Override
                public void onFailure(Call<LookupResponse> call, Throwable t) {
                    if (loadingDialog.isShowing() == true) {
                        loadingDialog.dismiss();
                    }

                    Log.d("TAG : Api Call Failed", t.toString());
                    // The network dialog is shown only while the activity is attached and not
                    // finishing, because a dialog needs a live window.
                    if (getActivity() != null && getActivity().isFinishing() == false) {

                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                        pDialog.setTitleText(getActivity().getString(R.string.app_name));
                        pDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        pDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Binds the current bus list, then selects each entry whose id equals the student's bus id,
     * ignoring case. The placeholder is skipped by the null check, and if several ids match, the
     * last one wins. Example: entries [placeholder, id "7", id "9"] with student bus "9" give
     * selection 2.
     */
    public void populateBusSpinner(){
        BusSpinnerAdapter adapter = new BusSpinnerAdapter(getActivity() , R.layout.row_simple_spinner,
                android.R.id.text1,buses);
        busSpinner.setAdapter(adapter);
        for (int i = 0;i  < buses.size(); i++){
            BusInfo busModel = buses.get(i);
            if(busModel.getBusId() != null) {
                if (busModel.getBusId().equalsIgnoreCase(studentData.getStudentBusId())) {
                    busSpinner.setSelection(i, true);
                }
            }
        }
    }

    /**
     * Binds the current route list and selects the entry whose id matches the student's route id,
     * ignoring case; the last match wins. The selection fires the route listener, which fetches
     * that route's buses.
     */
    public void populateRouteSpinner(){
        RouteSpinnerAdapter adapter = new RouteSpinnerAdapter(getActivity() , R.layout.row_simple_spinner,
                android.R.id.text1,routes);
        routeSpinner.setAdapter(adapter);
        for (int i = 0;i  < routes.size(); i++){
            LookupItem routeModel = routes.get(i);
            if(routeModel.getId() != null) {
                if (routeModel.getId().equalsIgnoreCase(studentData.getStudentRouteId())) {
                    routeSpinner.setSelection(i, true);
                }
            }
        }
    }

    /**
     * The order matters. The host fields are read first, the loading dialog is built before
     * fetchRoutes shows it, the listeners are installed before the preselections so those fire
     * them, and setViewsEnabled runs last so it reaches every bound view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.fragment_student_transport, container, false);
        // Both casts require a StudentEditActivity host.
        studentData = ((StudentEditActivity)getActivity()).studentData;
        editable = ((StudentEditActivity)getActivity()).studentEdit;
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setContentText("Loading");
        pDialog.setTitleText(getString(R.string.app_name));
        loadingDialog = pDialog;

        busTypeSpinner = theView.findViewById(R.id.sp_bus_type);
        routeSpinner = theView.findViewById(R.id.sp_route);
        busSpinner = theView.findViewById(R.id.sp_bus);
        routeDistanceSpinner = theView.findViewById(R.id.sp_route_distance);
        pickupPoint = theView.findViewById(R.id.et_pickup);
        submitView = theView.findViewById(R.id.tv_submit);

        // Prefills the pickup text; no code here reads the field back.
        pickupPoint.setText(studentData.getPickupPoint());
        // The bus type array's positions 0 to 2 line up with the private, one-way and two-way
        // cases in the bus type listener.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(getActivity(), R.layout.row_simple_spinner,
                getResources().getStringArray(R.array.bus_type_array));
        busTypeSpinner.setAdapter(adapter);

        // Position 0 of the route distance array is treated as "none" by its listener.
        adapter = new ArrayAdapter(getActivity(), R.layout.row_simple_spinner,
                getResources().getStringArray(R.array.route_distance));
        routeDistanceSpinner.setAdapter(adapter);

        // The route spinner's adapter is set later, in the response callback, so its listener is
        // in place before any route selection can fire.
        fetchRoutes();

        routeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 (the placeholder) clears routeId, and buses are still fetched, with
                // an empty route_id.
                if(position > 0) {
                    LookupItem busModel = routes.get(position);
                    routeId = busModel.getId();
                }else{
                    routeId = "";
                }
                fetchBuses();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        busSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears busId; any other position reads the id from the bus list at
                // that index.
                if(position > 0) {
                    BusInfo busInfo = buses.get(position);
                    busId = busInfo.getBusId();
                }else{
                    busId = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        busTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing private (position 0) also resets the route and distance spinners to
                // their placeholders, which clears routeId through the route listener and reloads
                // the buses. A position outside 0 to 2 leaves busType unchanged.
                switch (position){
                    case 0:
                        busType = "private";
                        routeSpinner.setSelection(0);
                        routeDistanceSpinner.setSelection(0);
                        break;
                    case 1:
                        busType = "one-way";
                        break;
                    case 2:
                        busType = "two-way";
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        routeDistanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position > 0) {
                    // Stores the array entry's text in lower case; the preselection below expects
                    // short, medium and long at positions 1 to 3.
                    routeDistance = getResources().getStringArray(R.array.route_distance)[position].toLowerCase();
                }else{
                    routeDistance = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The student's bus type must be non-null, or equalsIgnoreCase throws here; any other
        // value leaves the spinner at position 0. Each setSelection fires the bus type listener.
        if(studentData.getStudentBusType().equalsIgnoreCase("private")) busTypeSpinner.setSelection(0,true);
        else if(studentData.getStudentBusType().equalsIgnoreCase("one-way")) busTypeSpinner.setSelection(1,true);
        else if(studentData.getStudentBusType().equalsIgnoreCase("two-way")) busTypeSpinner.setSelection(2,true);

        // Maps short, medium and long to positions 1 to 3; any other value leaves position 0. The
        // route distance must also be non-null.
        if(studentData.getRouteDistance().equalsIgnoreCase("short")) routeDistanceSpinner.setSelection(1,true);
        else if(studentData.getRouteDistance().equalsIgnoreCase("medium")) routeDistanceSpinner.setSelection(2,true);
        else if(studentData.getRouteDistance().equalsIgnoreCase("long")) routeDistanceSpinner.setSelection(3,true);

        // The click handler only shows a not-authorized message and saves nothing.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                dialog.setTitleText(""+ getResources().getString(R.string.app_name));
                dialog.setContentText("Sorry! You are not authorized to make this change.");
                dialog.setConfirmText("OK");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) { sweetAlertDialog.dismissWithAnimation(); }
                });
                dialog.show();
            }
        });

        // Passing true leaves every view enabled; the submit view is hidden either way.
        setViewsEnabled(editable,(ViewGroup)theView);
        return theView;
    }

    /**
     * Same flow as fetchRoutes, with the current routeId also posted as route_id. The list is
     * replaced and reset to the placeholder before the request is sent, and the response appends
     * results after it and repopulates the bus spinner, also when the status is false.
     */
    public void fetchBuses() {
        if (checkNetwork()) {
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            loadingDialog.show();

            buses = new ArrayList<>();
            // Empty entry at position 0 stands for "no bus selected"
            buses.add(new BusInfo());

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("route_id", routeId);

            Call<BusResponse> call = apiService.getStudentBus(jsonObject);
            ApiCallHelper.enqueue(call, new Callback<BusResponse>() {
                @Override
                @SuppressLint("LongLogTag")
                public void onResponse(Call<BusResponse> call, Response<BusResponse> response) {
                    if (loadingDialog.isShowing() == true) {
                        loadingDialog.dismiss();
                    }
                    // The fragment stops here if it was detached while the request was in flight.
                    if (getActivity() == null) return;
                    if (response.body() != null && response.body().getStatus() == true) {
                        // Appending after the placeholder keeps index 0 meaning "no bus".
                        buses.addAll(response.body().getResults());

                    } else {
                        Log.d("TAG : Dashboard Call False : ", response.body() != null ? response.body().getMessage() : response.message());

                        if (response.code() == 101) {
                            AppUtils.logout(getActivity());
                        } else if (response.body() != null && response.body().getStatusKey() != null) {
                            if (response.body().getStatusKey().equalsIgnoreCase("101")) {
                                AppUtils.logout(getActivity());
                            }
                        }
                    }
                    // Rebinding the adapter reselects the student's bus if it appears in the new
                    // list.
                    populateBusSpinner();
                }

                @Override
                public void onFailure(Call<BusResponse> call, Throwable t) {
                    if (loadingDialog.isShowing() == true) {
                        loadingDialog.dismiss();
                    }

                    Log.d("TAG : Api Call Failed", t.toString());
                    // The dialog needs an attached activity that is not finishing.
                    if (getActivity() != null && getActivity().isFinishing() == false) {

                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                        pDialog.setTitleText(getActivity().getString(R.string.app_name));
                        pDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        pDialog.show();
                    }
                }
            });
        }
    }

}
