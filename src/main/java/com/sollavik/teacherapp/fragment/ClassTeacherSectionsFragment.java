/*
 * Lists the sections for which the signed-in teacher is class teacher. The data is taken from the
 * teacher details cached in the application singleton, with no network call. Tapping a section
 * opens SectionSubjectTeacherActivity with that section's id and title and its class's id and
 * title. An empty list hides the list and shows an error text instead.
 */
package com.sollavik.teacherapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.SectionSubjectTeacherActivity;
import com.sollavik.teacherapp.adapter.SectionAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.ClassSection;

import java.util.ArrayList;
import java.util.List;

public class ClassTeacherSectionsFragment extends Fragment {

    RecyclerView sectionsRecyclerView;
    List<ClassSection> classTeacherSections = new ArrayList<>();
    SectionAdapter sectionsAdapter;
    TextView errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_teacher_sections, container, false);

        errorText = (TextView) view.findViewById(R.id.tv_error_msg);

        // Replaces the initial empty list with the list held in the cached teacher details, and
        // that same reference is passed to the adapter.
        classTeacherSections = Campus360App.getInstance().getTeacherDetails().getClassTeacher();
        sectionsRecyclerView = (RecyclerView) view.findViewById(R.id.list_class_teacher_sections);
        sectionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sectionsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        sectionsAdapter = new SectionAdapter(getActivity(), classTeacherSections, new SectionAdapter.SectionClickListener() {
            @Override
            public void onSectionClicked(int position, ClassSection section) {
                // SectionSubjectTeacherActivity receives the section's id and title and its
                // class's id and title under these four extra keys.
                Intent intent = new Intent(getActivity(), SectionSubjectTeacherActivity.class);
                intent.putExtra("section_id", section.getSectionId());
                intent.putExtra("section_title", section.getSectionTitle());
                intent.putExtra("class_id", section.getSectionClassId());
                intent.putExtra("class_title", section.getClassTitle());
                startActivity(intent);
            }
        });

        sectionsRecyclerView.setAdapter(sectionsAdapter);

        // The choice between the list and the error text is made once, when the view is created;
        // it is not re-evaluated if the list changes later.
        if (classTeacherSections.size() > 0) {
            errorText.setVisibility(View.GONE);
            sectionsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            sectionsRecyclerView.setVisibility(View.GONE);
        }

        return view;

    }

}
