/*
 * Inflates the health card B layout inside a StudentEditActivity host, reads that activity's
 * student data and student id, and returns the inflated view with no values bound to it.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.StudentEditActivity;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.StudentDetail.StudentData;

public class HealthCardBFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.fragment_health_card_b, container, false);
        // The cast requires the host activity to be a StudentEditActivity; any other host throws
        // ClassCastException here.
        StudentData studentData = ((StudentEditActivity)getActivity()).studentData;
        ((StudentEditActivity)getActivity()).studentInfo.getStudentId();
        return theView;
    }
}
