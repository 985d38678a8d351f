/*
 * Shows a list of group members handed in by the caller and returns the one the user taps. The
 * list arrives as the serializable "persons" extra and is read in getDate into persons. It backs
 * an anonymous adapter built by InitAdapter. A row tap reads the member back from that adapter and
 * returns it as the "atPerson" extra with RESULT_OK. The back button also ends with RESULT_OK but
 * attaches no intent, so a caller can tell a cancel from a pick only by null data.
 */
package com.dorremex.chatmodule.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.chatperson;

import java.util.ArrayList;
import java.util.List;

public class AtGroupMemActivity extends BaseAppCompatActivity {

    private BaseAdapter adapter;

    private ListView at_list;

    /**
     * Replaced in getDate before the adapter is built; the adapter reads this field on each call
     * rather than keeping its own list.
     */
    private List<chatperson> persons = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.message_activity_addgroup;
    }

    @Override
    protected void destoryPre() {
        
    }

    @Override
    protected void initDate() {
        
    }

    @Override
    protected void getDate() {
        // The caller must supply extras holding a "persons" list, since getExtras() is
        // dereferenced without a null check; the unchecked cast expects chatperson items.
        persons = (List<chatperson>) getIntent().getExtras().getSerializable("persons");
        at_list = (ListView) findViewById(R.id.friend_list);
        TextView title = (TextView) findViewById(R.id.txtTitle1);
        title.setText(R.string.group_mem_choose_remind_people);
        findViewById(R.id.btnBack1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back still reports RESULT_OK, only with no result intent, so the caller's data
                // is null in this case.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        adapter = InitAdapter();
        at_list.setAdapter(adapter);
        at_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // getItem maps the row position straight to the list index, so tapping the third
                // row returns persons.get(2).
                chatperson person = (chatperson) adapter.getItem(position);
                intent.putExtra("atPerson", person);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        changeSystembar();

    }

    @Override
    protected void initCustomFunction() {
        
    }

    @Override
    protected void bindEvent() {
        
    }

    private void changeSystembar(){
        SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color));
    }

    
    /**
     * Every adapter method reads the persons field, so this must run after getDate has assigned
     * it; an empty list simply gives an empty ListView.
     */
    private BaseAdapter InitAdapter(){
        BaseAdapter badapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return persons.size();
            }

            @Override
            public Object getItem(int position) {
                return persons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: only when convertView is null is a row inflated and its child
                // views cached in a ViewHolder tag; a reused row gets its holder back from the
                // tag, and both paths then rebind name and head image for this position.
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    // Inflated with a null parent, so the root layout params from the row XML are
                    // not applied.
                    convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.message_fans_member, null);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.member_name);
                    viewHolder.fans_img = (ImageView) convertView.findViewById(R.id.fans_img);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                chatperson chatMember = (chatperson) getItem(position);
                viewHolder.name.setText(chatMember.getName());
                String webheadimg = chatMember.getWebHeadImg();
                ImageLoaderHelper.displayHeadImage(webheadimg, viewHolder.fans_img);
                
                return convertView;
            }

            class ViewHolder {
                TextView name;
                ImageView fans_img;
            }
        };
        return badapter;
    }
}
