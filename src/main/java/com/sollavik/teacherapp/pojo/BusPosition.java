package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trip of the teacher's bus assignment: the bus to track (its id is what the bus tracking
 * screen polls for), its title, and the driver, contact number, vehicle and route its info dialog shows.
 */
public class BusPosition {

    @SerializedName("bus_id")
    @Expose
    private String busId;

    @SerializedName("bus_title")
    @Expose
    private String busTitle;

    @SerializedName("driver_name")
    @Expose
    private String driverName;

    @SerializedName("contact_number")
    @Expose
    private String contactNumber;

    @SerializedName("vehicle_number")
    @Expose
    private String vehicleNumber;

    @SerializedName("route_title")
    @Expose
    private String routeTitle;

    public String getBusId() {
        return busId;
    }

    public String getBusTitle() {
        return busTitle;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getRouteTitle() {
        return routeTitle;
    }
}
