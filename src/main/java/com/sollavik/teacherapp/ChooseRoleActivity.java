/*
 * Lets the user pick a recipient group for a message: each of four labels opens
 * CommunicationComposeActivity with its group name in the "type" extra and request code 11. When
 * that screen returns RESULT_OK, this screen finishes with RESULT_OK too and passes on
 * "is_refresh" only when it was true. The caller thus gets the compose outcome directly, without
 * returning to this chooser.
 */
package com.sollavik.teacherapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavik.teacherapp.base.BaseActivity;

public class ChooseRoleActivity extends BaseActivity {

    TextView branchAdminView;
    TextView teachingStaffView;
    TextView nonTeachingStaffView;
    TextView studentView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 with RESULT_OK is acted on; a cancelled compose screen leaves this
        // chooser open for another choice.
        if (requestCode == 11) {
            Log.d("At OnActivity requestCode", String.valueOf(requestCode));
            Log.d("At OnActivity Result", String.valueOf(RESULT_OK));
            Log.d("At Defaault Result", String.valueOf(resultCode));
            if (resultCode == RESULT_OK) {
                // A fresh intent carries is_refresh only when the compose result set it to true;
                // otherwise the caller gets the result with no extras.
                Intent intent=new Intent();
                if (data != null && data.hasExtra("is_refresh") && data.getBooleanExtra("is_refresh", false))
                    intent.putExtra("is_refresh", true);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }


    /**
     * Behaves the same as the default back handling; the header's back button calls it too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_role);

        branchAdminView = findViewById(R.id.tv_branch_admin);
        teachingStaffView = findViewById(R.id.tv_teaching_staff);
        nonTeachingStaffView = findViewById(R.id.tv_non_teaching_staff);
        studentView = findViewById(R.id.tv_student);


        View headerView = findViewById(R.id.headerView);
        TextView titleHeader = headerView.findViewById(R.id.titleHeader);
        TextView subTitleHeader = headerView.findViewById(R.id.subTitleHeader);
        ImageView drawerButton = headerView.findViewById(R.id.drawerButton);

        titleHeader.setText("Communication");
        // The subtitle text is set but the view is hidden, so it never shows.
        subTitleHeader.setText("Please choose a receipeint");
        subTitleHeader.setVisibility(View.GONE);
        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The four listeners differ only in the "type" value, which the compose screen receives as
        // its recipient group; all use request code 11 so onActivityResult handles them alike.
        branchAdminView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent composeActivity = new Intent(ChooseRoleActivity.this, CommunicationComposeActivity.class);
                composeActivity.putExtra("type", "Branch Admin");
                startActivityForResult(composeActivity, 11);
            }
        });

        teachingStaffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent composeActivity = new Intent(ChooseRoleActivity.this, CommunicationComposeActivity.class);
                composeActivity.putExtra("type", "Teaching");
                startActivityForResult(composeActivity, 11);
            }
        });

        nonTeachingStaffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent composeActivity = new Intent(ChooseRoleActivity.this, CommunicationComposeActivity.class);
                composeActivity.putExtra("type", "Non Teaching");
                startActivityForResult(composeActivity, 11);
            }
        });

        studentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent composeActivity = new Intent(ChooseRoleActivity.this, CommunicationComposeActivity.class);
                composeActivity.putExtra("type", "Students");
                startActivityForResult(composeActivity, 11);
            }
        });
    }
}
