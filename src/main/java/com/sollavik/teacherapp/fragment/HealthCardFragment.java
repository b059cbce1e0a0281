/*
 * Inflates the health card layout and returns it, after reading the student data and student id
 * from the host activity. Because it casts the host, this fragment can only be attached to a
 * StudentEditActivity.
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

public class HealthCardFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_health_card_c, root, false);

        // getActivity() is cast without a check, so any other host activity throws a
        // ClassCastException here.
        StudentData studentData = ((StudentEditActivity) this.getActivity()).studentData;
        ((StudentEditActivity) this.getActivity()).studentInfo.getStudentId();
        return view;
    }

}
