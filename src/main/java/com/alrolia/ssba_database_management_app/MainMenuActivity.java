/*
 * Wires each menu button to the screen it opens through openOnClick, so each of those screens
 * receives the full name that LoginActivity put in the name extra.
 */
package com.alrolia.ssba_database_management_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainMenuActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Each id must exist in activity_main_menu; otherwise findViewById returns null and
        // setting the listener throws during onCreate.
        openOnClick(R.id.bStudentList, StudentListActivity.class);
        openOnClick(R.id.bClassList, ClassListActivity.class);
        openOnClick(R.id.bCoachList, CoachListActivity.class);
        openOnClick(R.id.bAttendanceRecord, AttendanceRecordActivity.class);
        openOnClick(R.id.bFeeOutstanding, FeeOutstandingActivity.class);
        openOnClick(R.id.bInbox, InboxActivity.class);
        openOnClick(R.id.bEditUserProfile, EditUserProfileActivity.class);
    }

    /**
     * The button with this id opens that screen, handing on the signed-in user's full name.
     */
    private void openOnClick(int buttonId, final Class<?> activityClass)
    {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MainMenuActivity.this, activityClass);
                // The name is read from this activity's own intent at click time; if that intent
                // has no name extra, null is passed on.
                intent.putExtra("name", getIntent().getStringExtra("name"));
                MainMenuActivity.this.startActivity(intent);
            }
        });
    }
}
