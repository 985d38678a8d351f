/*
 * Intro screen for contact matching. Its start button records a "confirm_contact" badge, opens the
 * phone contact screen and finishes this screen, so pressing back from the contact screen does not
 * return here.
 */
package com.dorremex.chatmodule.activity.friends;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.chatmodule.R;

public class RelationshipStartActivity extends BaseAppCompatActivity {
    private TextView startBtn;

    private View.OnClickListener startClickListener;

    @Override
    protected int setLayout() {
        return R.layout.message_activity_relationship_start;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initView() {
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(R.string.relationship_start_title);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        startBtn = (TextView) findViewById(R.id.ll_tv_start);
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void bindEvent() {
        startClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is written before the contact screen opens, using a badge store
                // created just for this click.
                BadgeCountDB2 db = new BadgeCountDB2();
                db.addNewBadge("confirm_contact");
                startActivity(new Intent(RelationshipStartActivity.this, PhoneContactActivity.class));
                finish();
            }
        };
        startBtn.setOnClickListener(startClickListener);
    }

    @Override
    protected void initCustomFunction() {
    }
}
