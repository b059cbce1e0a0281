/*
 * Lets the user pick a member category before either creating a chat or adding members to an
 * existing group. The launching intent sets one of two modes. Plain mode shows a chat-type radio
 * group and opens CreateGroupActivity. Add mode hides that group and opens AddNewMemberActivity
 * with the group and its current member list. Either next screen is started with request code 101.
 * A RESULT_OK coming back is passed straight on to this screen's caller before it finishes, so the
 * whole chain closes in one step.
 */
package com.sollavik.teacherapp.chatmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatThread;

import java.util.ArrayList;

public class SelectMemberTypeActivity extends BaseActivity implements View.OnClickListener {
    private TextView branchAdminText, teachingStaffText, studentText, nonTeachingStaffText;
    /**
     * Stays false unless the intent carries the add-mode extra; chatGroup and selectedMembers are
     * set only in that case.
     */
    private boolean isAddMode = false;
    private ChatThread chatGroup;
    private ArrayList<String> selectedMembers;
    private ImageView backButton;
    private RadioGroup chatTypeGroup;
    private RadioButton groupRadio;

    /**
     * Plain mode: with no extras, onCreate leaves isAddMode false and shows the chat-type choice.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SelectMemberTypeActivity.class);
        return intent;
    }

    /**
     * Add mode: these keys must match the ones onCreate reads, and the group is read back as a
     * Serializable extra.
     */
    public static Intent createAddMembersIntent(Context context, boolean isAddMode, ChatThread group, ArrayList<String> selectedMembers) {
        Intent intent = new Intent(context, SelectMemberTypeActivity.class);
        intent.putExtra("isAddMemberType", isAddMode);
        intent.putExtra("group", group);
        intent.putExtra("members", selectedMembers);

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the screens launched below with code 101 are forwarded; a cancel
        // leaves this screen open for another choice.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // forward the result
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Each category row passes its own one-letter code, "B", "N", "S" or "T", to whichever
        // screen the current mode picks.
        switch (view.getId()) {


            case R.id.img_back:

                finish();

                break;

            case R.id.tv_branch_admin:

                if (isAddMode) {
                    // chatGroup and selectedMembers are null outside add mode, so they are used
                    // only on this branch, where the intent supplied them.
                    Intent intent = AddNewMemberActivity.createIntent(this, chatGroup, "B", selectedMembers);
                    startActivityForResult(intent, 101);
                } else {
                    // Outside add mode the radio state sets the first code: "M" when the group
                    // button is checked, "O" otherwise.
                    Intent intent = CreateGroupActivity.createIntent(this, groupRadio.isChecked() ? "M" : "O", "B");
                    startActivityForResult(intent, 101);
                }

                break;

            case R.id.tv_non_teaching_staff:

                if (isAddMode) {
                    Intent intent = AddNewMemberActivity.createIntent(this, chatGroup, "N", selectedMembers);
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent = CreateGroupActivity.createIntent(this, groupRadio.isChecked() ? "M" : "O", "N");
                    startActivityForResult(intent, 101);
                }

                break;

            case R.id.tv_student:

                if (isAddMode) {
                    Intent intent = AddNewMemberActivity.createIntent(this, chatGroup, "S", selectedMembers);
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent = CreateGroupActivity.createIntent(this, groupRadio.isChecked() ? "M" : "O", "S");
                    startActivityForResult(intent, 101);
                }

                break;

            case R.id.tv_teaching_staff:

                if (isAddMode) {
                    Intent intent = AddNewMemberActivity.createIntent(this, chatGroup, "T", selectedMembers);
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent = CreateGroupActivity.createIntent(this, groupRadio.isChecked() ? "M" : "O", "T");
                    startActivityForResult(intent, 101);
                }


                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member_type);
        // Extras are read only when the add-mode key is present, so the plain intent needs none of
        // them.
        if (getIntent().hasExtra("isAddMemberType")) {
            chatGroup = (ChatThread) getIntent().getSerializableExtra("group");
            selectedMembers = (ArrayList<String>) getIntent().getSerializableExtra("members");
            isAddMode = getIntent().getBooleanExtra("isAddMemberType", false);
        }
        backButton = findViewById(R.id.img_back);
        TextView titleHeader = findViewById(R.id.titleHeader);
        TextView tvType = findViewById(R.id.tvType);
        chatTypeGroup = findViewById(R.id.rgChatType);
        // Looked up in both modes, though only the plain-mode branches of onClick read it.
        groupRadio = findViewById(R.id.rbGroup);
        RadioButton personalRadio = findViewById(R.id.rbPersonal);

        branchAdminText = findViewById(R.id.tv_branch_admin);
        teachingStaffText = findViewById(R.id.tv_teaching_staff);
        nonTeachingStaffText = findViewById(R.id.tv_non_teaching_staff);
        studentText = findViewById(R.id.tv_student);

        backButton.setOnClickListener(this);
        branchAdminText.setOnClickListener(this);
        teachingStaffText.setOnClickListener(this);
        nonTeachingStaffText.setOnClickListener(this);
        studentText.setOnClickListener(this);

        // The chat-type choice matters only when creating, so it is hidden when adding to an
        // existing group.
        if (isAddMode) {
            chatTypeGroup.setVisibility(View.GONE);
        } else {
            chatTypeGroup.setVisibility(View.VISIBLE);
        }
    }

}
