/*
 * Shows a chat's settings screen: the member grid, the chat name, the save-locally and mute
 * toggles, clearing history, quitting, and transferring group ownership. Almost every action goes
 * out as a LocalBroadcastManager broadcast carrying chatId, and the outcome comes back as another
 * broadcast that mReceiver handles by rebuilding the grid, the isManager flag and the toggles. The
 * persons list is read by both adapters and, once sortData has run, starts with the current user
 * and ends with the "+" marker, plus "-" for group chats. mReceiver listens only between onResume
 * and onPause, while mAddMemReceiver stays registered from getDate until onDestroy. Ownership
 * transfer is the only step that calls the server directly, over HTTP.
 */
package com.dorremex.chatmodule.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.appcontroller.view.togglebutton.ToggleButton;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.view.GridTouchView;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.YLCustomer;
import com.dorremex.templib.bean.chatperson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class Chat_Message_Set_Activity extends BaseAppCompatActivity {
	private GridTouchView gridView;
	private TextView tvChatName;
	/**
	 * Replaced in getDate by the "groupMem" extra and later by each member result, so any
	 * reference held elsewhere can go stale.
	 */
	private ArrayList<chatperson> persons = new ArrayList<chatperson>(); // 群成员
	private FrameLayout qltmc;// 群名称
	private ChatPeopleAdapter adapter;
	private String chatName;
	private String chatId;
	private String assisToId;
	private String chatImgUrl;
	private LocalBroadcastManager lmc;
	private BroadcastReceiver mReceiver;
	private BroadcastReceiver mAddMemReceiver;
	private String chatType;
	/**
	 * Delete mode for the grid: while true, member tiles show a delete badge and a tap removes the
	 * member instead of opening their profile. onResume clears it.
	 */
	private boolean bflag = false;
	private ToggleButton tb_save, tb_disturb;
	private ChatListDB2 db;
	private FrameLayout fl_save_local, fl_disturb;
	private TextView tv_chat_name, mTitle;
	private LinearLayout ll_change_owner, ll_chat_set;
	/**
	 * Starts false and holds until the member list or a transfer changes it.
	 */
	private boolean isManager = false;
	private ListView lv_chat_persons;
	private TurnToOwnerAdapter mTurnToOwnerAdapter;
    private FriendshipListDB2 mFriendshipListDB2;

	@Override
	protected int setLayout() {
		return R.layout.message_activity_chat_message_set;
	}

	@Override
	protected void destoryPre() {

	}

	@Override
	protected void initDate() {

	}

	@Override
	protected void getDate() {
		// db is created first because the member-result handler in mReceiver writes manager rows
		// to it and reads the toggle states from it.
		db = new ChatListDB2(this);
        // 读取传入的会话信息
		Intent intent = getIntent();
		chatId = intent.getStringExtra("chatId");
		chatName = intent.getStringExtra("chatName");
		assisToId = intent.getStringExtra("assisToId");
		chatImgUrl = intent.getStringExtra("chatImgUrl");
		chatType = intent.getStringExtra("chattype");
        mFriendshipListDB2 = new FriendshipListDB2(this);
		tvChatName = (TextView) findViewById(R.id.ltmc_text);
		tvChatName.setText(simplifyName(chatName));

		// 群成员
		persons = (ArrayList<chatperson>) intent.getExtras().getSerializable("groupMem");
		tv_chat_name = (TextView) findViewById(R.id.tv_chat_name);
		ll_change_owner = (LinearLayout) findViewById(R.id.ll_change_owner);// 转让群

		fl_save_local = (FrameLayout) findViewById(R.id.fl_save_local);// 保存到通讯录
		fl_disturb = (FrameLayout) findViewById(R.id.fl_disturb);// 免打扰

		tb_save = (ToggleButton) findViewById(R.id.tb_save_local);
		tb_disturb = (ToggleButton) findViewById(R.id.tb_disturb);

        FrameLayout deltalk = (FrameLayout) findViewById(R.id.deltalk);
		qltmc = (FrameLayout) findViewById(R.id.ltmc);
		// chatType must be non-null. The value "chat" marks a one-to-one chat, which hides deltalk
		// and uses the single-chat label.
		if (chatType.equals("chat")) {
			deltalk.setVisibility(View.GONE);
			tv_chat_name.setText(R.string.chat_message_set_single_chat_name);
		} else {
			tv_chat_name.setText(R.string.chat_name);
		}

		// 保存到通讯录
		tb_save.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					saveGroup();
				} else {
					deleteGroup();
				}
			}
		});

		tb_disturb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// By the time this runs the toggle already holds its new state, and
				// saveGroupDisturb reads that state to pick the flag it sends.
				saveGroupDisturb();
			}
		});

		ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack1);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back first closes the transfer-owner list if it is showing, and only otherwise
				// leaves the screen.
				if (lv_chat_persons.isShown()) {
					lv_chat_persons.setVisibility(View.GONE);
					mTitle.setText(R.string.chat_info);
				} else {
					finish();
				}

			}
		});
		mTitle = (TextView) findViewById(R.id.txtTitle1);
		mTitle.setText(R.string.chat_info);
		// 群头像表格
		gridView = (GridTouchView) findViewById(R.id.chat_members);
		ll_chat_set = (LinearLayout) findViewById(R.id.ll_chat_set);

		// 广播发送的通道
		lmc = LocalBroadcastManager.getInstance(this);
		// 本页需要的广播接收和各种调用
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// One receiver serves every action registered in onResume and dispatches on the
				// action string.
				if (intent.getAction().equals("group_quit_result")) {
					Chat_Message_Set_Activity.this.setResult(RESULT_OK, null);
					finish();
				} else if (intent.getAction().equals("msg_clr_result")) {
					// The "result" extra must be present. A missing extra makes equals throw,
					// because the call is made on the extra itself.
					if (intent.getStringExtra("result").equals("success")) {
						Chat_Message_Set_Activity.this.setResult(RESULT_OK, null);
						finish();
					} else {
					    Toast.makeText(Chat_Message_Set_Activity.this,
                                R.string.chat_message_set_clean_fail, Toast.LENGTH_LONG).show();

					}
				} else if (intent.getAction().equals("group_get_member_result")) {
					Bundle b = intent.getExtras();
					if (intent.getStringExtra("result").equals("success")) {
						// Sorting before the adapter is built puts the current user at position 0
						// and the markers last, which getView and the click handler rely on.
						persons = (ArrayList<chatperson>) b.getSerializable("persons");
						persons = sortData(persons); // 排序

						adapter = new ChatPeopleAdapter(Chat_Message_Set_Activity.this,
								R.layout.message_chat_person, persons, chatType);
						gridView.setAdapter(adapter);
						gridView.setOnItemClickListener(adapter.getOnItemClickListener());
						if (persons != null && persons.size() > 0) {
							// isManager ends true only when an entry marked "1" is the current
							// user, and false otherwise.
							isManager = false;
							for (int i = 0; i < persons.size(); i++) {
								// updateManager runs for each entry marked "1" that the loop
								// visits before it breaks.
								if (persons.get(i).getIsManager().equals("1")) {
									db.updateManager(persons.get(i).getUserid(), chatId);
								}

								if (persons.get(i).getIsManager().equals("1")
										&& persons.get(i).getUserid().equals(GlobalVar.getUserInfo().getRefBusinessId())) {
									isManager = true;
									break;
								} else if (i == persons.size() - 1
										&& !persons.get(persons.size() - 1).getIsManager()
												.equals("1")) {
									isManager = false;
								}

							}
						}else{
							isManager=false;
						}
						if (isManager) {
							ll_change_owner.setVisibility(View.VISIBLE);
						} else {
							ll_change_owner.setVisibility(View.GONE);
						}

					}

					// This runs whether or not the fetch succeeded, so the toggles always reflect
					// what db holds for this chatId.
					if ("groupchat".equals(chatType)) {
						fl_save_local.setVisibility(View.VISIBLE);
						fl_disturb.setVisibility(View.VISIBLE);
						// 是否保存群
						boolean groupSaved = db.isChatIdSaved(chatId);
						if (groupSaved) {
							tb_save.setToggleOn();
						} else tb_save.setToggleOff();
						boolean isDisturb = db.isChatIdDisturb(chatId);
						if (isDisturb) tb_disturb.setToggleOn();
						else tb_disturb.setToggleOff();
					}

				} else if (intent.getAction().equals("group_del_result")) {
					if (intent.getStringExtra("result").equals("success")) {
						// A successful removal carries the updated name. The screen shows it and
						// then asks for the member list again, which rebuilds the grid.
						chatName = intent.getStringExtra("chatName");
						tvChatName.setText(simplifyName(chatName));
						Intent intent2 = new Intent("groupgetmember");
						intent2.putExtra("chatId", chatId);
						intent2.putExtra("chatType", chatType);
						lmc.sendBroadcast(intent2);
					}
				} else if (intent.getAction().equals("group_get_member_update")) {
					if (intent.getStringExtra("result").equals("success")) {
						// This assumes an adapter already exists, which is only true after a
						// member result or the single-chat branch below.
						adapter.notifyDataSetChanged();
					}
				} // 保存群的结果
				else if (intent.getAction().equals("response_groupchat_save")) {
					// A failed save shows the server message and turns the toggle back off,
					// because the toggle was switched on before the request went out.
					boolean isComplete = intent.getBooleanExtra("isComplete",false);
					if (!isComplete){
						ToastUtil.makeText(Chat_Message_Set_Activity.this,intent.getStringExtra("msg"));
						tb_save.setToggleOff();
					}
				}	//删除保存群
				else if (intent.getAction().equals("response_groupchat_delete")) {
					boolean isComplete = intent.getBooleanExtra("isComplete",false);
					if (!isComplete){
						ToastUtil.makeText(Chat_Message_Set_Activity.this,intent.getStringExtra("msg"));
						tb_save.setToggleOn();
					}
				}  //保存群免打扰
				else if (intent.getAction().equals("response_groupchat_disturb")) {
					boolean isComplete = intent.getBooleanExtra("isComplete",false);
					if (!isComplete){
						ToastUtil.makeText(Chat_Message_Set_Activity.this,intent.getStringExtra("msg"));
						// The previous state is unknown here, so the toggle is simply inverted
						// back.
						if (tb_disturb.isToggleOn()) tb_disturb.setToggleOff();
						else tb_disturb.setToggleOn();
					}
				}

			}
		};
		// For these four assisToId values nothing is requested and no adapter is set, so the grid
		// stays empty.
		if (!assisToId.equals("66666") && !assisToId.equals("88888") && !assisToId.equals("77777")
				&& !assisToId.equals("99999")) {
			// A group chat gets its members asynchronously through group_get_member_result. A
			// single chat builds its list locally.
			if (chatType.equals("groupchat")) {
				Intent intent2 = new Intent("groupgetmember");
				intent2.putExtra("chatId", chatId);
				intent2.putExtra("chatType", chatType);
				lmc.sendBroadcast(intent2);
			} else {

				// The list holds only the peer plus the "+" marker. After sortData it reads [peer,
				// "+"], because the current user is not in it.
				persons = new ArrayList<chatperson>();

                // getYLCustomer must return a customer for assisToId, since its name and image are
                // read straight away.
                YLCustomer ylCustomer = mFriendshipListDB2
                        .getYLCustomer(assisToId);
				chatperson addUser = new chatperson(R.drawable.icon_person_head_default,
						ylCustomer.getCustomerName(), assisToId);
                addUser.setWebHeadImg(ylCustomer.getImgUrl());
				persons.add(addUser);
				// The "+" entry has an empty name, so the add-member arrays and genChatName skip
				// it.
				chatperson chatinfo = new chatperson(R.drawable.message_addchat, "", "+");
				persons.add(chatinfo);
				persons = sortData(persons);
				adapter = new ChatPeopleAdapter(Chat_Message_Set_Activity.this, R.layout.message_chat_person, persons,
						chatType);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(adapter.getOnItemClickListener());
			}

		}

		// Only a result whose chatId matches this chat updates chatName and triggers a fresh
		// member request.
		mAddMemReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Handles each group_add_result until the activity is destroyed.
				String name = intent.getStringExtra("chatName");// 添加群成员后，获得新更新的群的name
				if (name != null) {
					tvChatName.setText(simplifyName(name));
					if (chatId.equals(intent.getStringExtra("chatId"))) {
						chatName = name;
						Intent intent2 = new Intent("groupgetmember");
						intent2.putExtra("chatId", chatId);
						intent2.putExtra("chatType", chatType);
						lmc.sendBroadcast(intent2);
					}
				}
			}
		};

		// Registered once here rather than in onResume, so it also receives results while the
		// screen is paused. onDestroy removes it.
		lmc.registerReceiver(mAddMemReceiver, new IntentFilter("group_add_result"));

		// 群名称切换button按钮的按钮监听
		qltmc = (FrameLayout) findViewById(R.id.ltmc);
		qltmc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Renaming is allowed only for chat types containing "group", and only for the
				// manager.
				if (chatType.contains("group")) {
					if (isManager) {
						boolean saveLocal = false;
						// saveLocal is true if either toggle is on, and it travels with the rename
						// broadcast.
						if (tb_save.isToggleOn() || tb_disturb.isToggleOn())
							saveLocal = true;
						MyAlertTextView(getString(R.string.chat_message_set_change_chat_name),
								(TextView) findViewById(R.id.ltmc_text), saveLocal);
					} else {
					    ToastUtil.makeText(getString(R.string.chat_message_set_no_permission));
					}
				}
			}
		});
		// 删除并退出按钮
		TextView delete = (TextView) findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A manager cannot quit until ownership has been transferred.
				if (isManager) {
					ToastUtil.makeText(Chat_Message_Set_Activity.this,
							getString(R.string.chat_message_set_please_transfer_group));
				} else {
					new MaterialDialog.Builder(Chat_Message_Set_Activity.this)
							.content(R.string.chat_message_set_delete_exit_group)
							.positiveText(R.string.confirm)
							.negativeText(R.string.cancel)
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog,
										@NonNull DialogAction which) {
									// The screen closes without waiting for a reply. The caller
									// can tell this exit apart by RESULT_CANCELED plus the "QUIT"
									// action.
									Intent QuitGroupDelete = new Intent("group_quit");
									QuitGroupDelete.putExtra("chatId", chatId);
									lmc.sendBroadcast(QuitGroupDelete);
									setResult(RESULT_CANCELED, new Intent("QUIT"));
									finish();
								}
							}).show();
				}
			}
		});
		// 清空聊天记录
		LinearLayout clear = (LinearLayout) findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MaterialDialog.Builder(Chat_Message_Set_Activity.this)
						.content(R.string.chat_message_set_make_sure_delete_msg)
						.positiveText(R.string.confirm)
						.negativeText(R.string.cancel)
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								// As with quitting, the request is sent and the screen closes at
								// once, returning the "CLEAN" action to the caller.
								Intent clearIntent = new Intent("msg_clr");
								clearIntent.putExtra("chatId", chatId);
								lmc.sendBroadcast(clearIntent);
								setResult(RESULT_CANCELED, new Intent("CLEAN"));
								finish();
							}
						}).show();
			}
		});

		// lv_chat_persons and mTurnToOwnerAdapter are assigned just below. This is safe because
		// the listener only runs after getDate returns.
		ll_change_owner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTitle.setText(R.string.chat_message_set_transfer_group);
				lv_chat_persons.setVisibility(View.VISIBLE);
				lv_chat_persons.setAdapter(mTurnToOwnerAdapter);

			}
		});
		lv_chat_persons = (ListView) findViewById(R.id.lv_chat_persons);
		mTurnToOwnerAdapter = new TurnToOwnerAdapter();
		changeSystembar();
	}

	@Override
	protected void initCustomFunction() {

	}

	@Override
	protected void bindEvent() {

	}

	private void saveGroup() {
		Intent intent = new Intent("request_groupchat_save");
		intent.putExtra("chatId", chatId);
		lmc.sendBroadcast(intent);
	}

	private void saveGroupDisturb() {
		Intent intent = new Intent("request_groupchat_disturb");
		intent.putExtra("chatId", chatId);
		// The flag sent is "0" when the toggle is on and "1" when it is off.
		intent.putExtra("disturb", tb_disturb.isToggleOn() ? "0" : "1");
		lmc.sendBroadcast(intent);
	}

	private void deleteGroup() {
		Intent intent = new Intent("request_groupchat_delete");
		intent.putExtra("chatId", chatId);
		lmc.sendBroadcast(intent);
	}

	// 转让群
	private void turnOwner(final String chatId, String newOwnerId) {

		// This is a GET request with the new manager id and chatId. The response must be JSON with
		// "status" and "msg", and only status 10001 is taken as success.
		OkHttpUtils.get().url(HttpInterface.Welvano.CHANGE_ROOMMANAGER)
				.addParams("newManagerId", newOwnerId).addParams("chatId", chatId).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtil.makeText(Chat_Message_Set_Activity.this, "转让群失败");
					}

					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							try {
								JSONObject jo = new JSONObject(response);
								int status = jo.getInt("status");
								String msg = jo.getString("msg");
								if (status == 10001) {
									ToastUtil.makeText(Chat_Message_Set_Activity.this,
											getString(R.string.chat_message_set_change_success));
									// isManager is cleared before the refresh. When the member
									// list returns, the loop in mReceiver recalculates it.
									isManager = false;
									// A non-group chat gets no refresh, so its grid keeps the old
									// owner badge.
									if (chatType.equals("groupchat")) {
										Intent intent = new Intent("groupgetmember");
										intent.putExtra("chatId",
												chatId);
										intent.putExtra("chatType",
												chatType);
										lmc.sendBroadcast(intent);
									}

								} else {
									ToastUtil.makeText(Chat_Message_Set_Activity.this,
											msg);
								}
							} catch (Exception e) {
								ToastUtil.makeText(Chat_Message_Set_Activity.this,
										"解析错误，请刷新");
							}
						} else {
							ToastUtil.makeText(Chat_Message_Set_Activity.this,
									"网络解析错误");
						}
					}
				});

	}

	/**
	 * 在widget.gridview的基础上做了一些改动，点击后出现删除按钮，和上文的功能是相对应的
	 */
	private class ChatPeopleAdapter extends ArrayAdapter<chatperson> {
		private List<chatperson> data;
		private final String type;

		/**
		 * objects becomes the adapter's backing list, so remove() in the click handler changes
		 * that same list.
		 */
		public ChatPeopleAdapter(Context context, int textViewResourceId, List<chatperson> objects,
				String type) {
			super(context, textViewResourceId, objects);
			this.data = objects;
			this.type = type;
		}

		public List<chatperson> getData() {
			return data;
		}

		/**
		 * Joins the non-empty names with commas and then cuts off the final comma. For example,
		 * "Ann", "" and "Bo" give "Ann,Bo".
		 */
		public String genChatName() // 生成群名字
		{
			StringBuilder sb = new StringBuilder();
			for (chatperson p : data) {
				if (!p.getName().equals("")) {
					sb.append(p.getName());
					sb.append(",");
				}
			}
			return (sb.toString()).substring(0, sb.length() - 1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewChatNumHolder holder = null;
			if (convertView == null) {
				holder = new ViewChatNumHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.message_chat_person, null);
				holder.imgHead = (RoundImageView) convertView.findViewById(R.id.person_image);
				holder.imgDel = (ImageView) convertView.findViewById(R.id.delete_chatmember);
				holder.tvName = (TextView) convertView.findViewById(R.id.person_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewChatNumHolder) convertView.getTag();
			}
			chatperson p = getItem(position);
			holder.tvName.setText(p.getName());
			// Marker tiles at the end always use their resource image. In a group chat of 5
			// entries (3 members, "+", "-"), limit is 3, so positions 3 and 4 show getResImg.
			int limit;
			if (type.equals("chat"))
				limit = getCount() - 1;
			else limit = getCount() - 2;
			if (position < limit && !p.getWebHeadImg().equals(""))
				ImageLoaderHelper.displayHeadImage(p.getWebHeadImg(), holder.imgHead);
			else holder.imgHead.setImageResource(p.getResImg());
			// Rows are recycled, so the badge is hidden first and shown again only when this row
			// qualifies.
			holder.imgDel.setVisibility(View.GONE);

			// No badge appears on position 0, which is the current user after sortData, or on the
			// "+" and "-" markers.
			if (bflag && !p.getUserid().equals("-") && !p.getUserid().equals("+") && position != 0) {
				holder.imgDel.setVisibility(View.VISIBLE);
			}
			ImageView iv_owner = (ImageView) convertView.findViewById(R.id.iv_owner);
			// getIsManager may be null for marker entries, so a failed check hides the owner icon.
			try {
				if (p.getIsManager().equals("1"))
					iv_owner.setVisibility(View.VISIBLE);
				else iv_owner.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				iv_owner.setVisibility(View.GONE);
			}

			return convertView;
		}

		public AdapterView.OnItemClickListener onePersonClick() {
			return new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					RouterService.goToBSNPersonCenter(getActivity(),getItem(position).getUserid());
				}
			};
		}

		public AdapterView.OnItemClickListener getOnItemClickListener() {
			return new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 添加群成员用户界面
					if ((type.equals("chat") && position == ChatPeopleAdapter.this.getCount() - 1)
							|| (type.equals("groupchat") && position == ChatPeopleAdapter.this.getCount() - 2)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Both arrays are sized by the adapter count but filled from the persons
						// field, skipping empty names. Slots that are never filled stay null.
						String[] chanames = new String[getCount()];
						String[] userids = new String[getCount()];
						int i = 0;
						for (chatperson cp : persons)
							if (i < getCount() && cp.getName() != null && !cp.getName().equals("")) {
								chanames[i] = cp.getName();
								userids[i] = cp.getUserid();
								i++;
							}
						bundle.putStringArray("chats", chanames);
						bundle.putString("chatId", chatId);
						bundle.putStringArray("userids", userids);
						bundle.putString("chattype", chatType);
						intent.putExtras(bundle);
						intent.setClass(Chat_Message_Set_Activity.this, NewAddGroupActivity.class);
						startActivity(intent);
					} else {// 点击群成员具体头像以后的操作
						// The "-" tile switches delete mode on or off, and only for the manager.
						if (getItem(position).getUserid().equals("-")) {
							// 如果点击是按钮为删除按钮，则切换添加和加号状态

							if (isManager) {
								bflag = !bflag;
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.makeText(Chat_Message_Set_Activity.this,
										getString(R.string.chat_message_set_no_permission));
							}

						} else// 如果点击之前的bflag = false, 则进入个人中心，如果bflag =
								// true，则直接删除
						{
							chatperson person = getItem(position);
							// Entries with an empty user id are ignored.
							if (person.getUserid().equals("")) {
								return;
							}
							if (bflag) {
								if (person.getUserid().equals(GlobalVar.getUserInfo().getRefBusinessId())) {
									// 不能删除自己
									Toast.makeText(Chat_Message_Set_Activity.this,
											R.string.chat_message_set_can_not_delete_self, Toast.LENGTH_SHORT)
											.show();
								} else if (!isManager) {
									// A non-manager still in delete mode is moved out of it and
									// told they lack permission.
									bflag = !bflag;
									adapter.notifyDataSetChanged();
									ToastUtil.makeText(Chat_Message_Set_Activity.this,
											getString(R.string.chat_message_set_no_permission));
								} else {
									// The tile is removed locally without waiting for the reply.
									// group_del_result then refreshes the name and members from
									// the server.
									Intent intent = new Intent("group_del_mem");
									intent.putExtra("userToIds", person.getUserid());
									intent.putExtra("chatId", chatId);
									lmc.sendBroadcast(intent);
									ChatPeopleAdapter.this.remove(getItem(position));
									ChatPeopleAdapter.this.notifyDataSetChanged();

								}
							} else {// 点击进入个人中心
                                RouterService.goToBSNPersonCenter(getActivity(),getItem(position).getUserid());
							}
						}
					}
				}
			};
		}
	}

	// 注册广播

	@Override
	protected void onResume() {
		super.onResume();
		// Delete mode never carries over when the screen returns to the front.
		bflag = false;
		// Each call adds one action filter for the same receiver. The single unregister in onPause
		// removes all of them.
		lmc.registerReceiver(mReceiver, new IntentFilter("group_quit_result"));
		lmc.registerReceiver(mReceiver, new IntentFilter("msg_clr_result"));
		lmc.registerReceiver(mReceiver, new IntentFilter("group_get_member_result"));
		lmc.registerReceiver(mReceiver, new IntentFilter("group_del_result"));
		lmc.registerReceiver(mReceiver, new IntentFilter("group_get_member_update"));
		// 保存群
		lmc.registerReceiver(mReceiver, new IntentFilter("response_groupchat_save"));
		lmc.registerReceiver(mReceiver, new IntentFilter("response_groupchat_delete"));
        //免打扰
		lmc.registerReceiver(mReceiver,new IntentFilter("response_groupchat_disturb"));
	}

	// 注销广播
	@Override
	protected void onPause() {
		super.onPause();
		// Only mReceiver is removed here. mAddMemReceiver stays registered until the activity is
		// destroyed.
		lmc.unregisterReceiver(mReceiver);
	}

	// 注销广播
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lmc.unregisterReceiver(mAddMemReceiver);
	}

	private void changeSystembar() {
		SystemBarHelper.tintStatusBar(this,getResources().getColor(R.color.title_color));
	}

	/**
	 * 修饰群聊名称长度
	 */
	private String simplifyName(String... args) {
		// A single name is cut to 15 characters plus "...". Several names are joined with commas
		// and cut the same way, with any comma left at the cut dropped. For example, "Alice",
		// "Bobby", "Jo", "Dan" join to 18 characters, the first 15 end in a comma, and the result
		// is "Alice,Bobby,Jo...".
		String ns;
		if (args == null)
			ns = "";
		else if (args.length == 1) {
			if (args[0].length() > 15)
				ns = args[0].substring(0, 15) + "...";
			else
				ns = args[0];
		} else {
			StringBuilder sb = new StringBuilder();
			for (String s : args) {
				if (!s.equals("")) {
					sb.append(s);
					sb.append(",");
				}
			}
			ns = sb.toString();
			ns = ns.substring(0, ns.length() - 1);
			if (ns.length() > 15) {
				ns = ns.substring(0, 15);
				if (ns.charAt(ns.length() - 1) == ',')
					ns = ns.substring(0, ns.length() - 1);
				ns += "...";
			}

		}
		return ns;
	}

	// 自己放在第一位，"+"和"-"放在最后
	private ArrayList<chatperson> sortData(ArrayList<chatperson> d) {
		chatperson pa = null, pm = null;
		LinkedList<chatperson> data = new LinkedList<chatperson>();
		for (chatperson p : d) {
			// Matches for the current user are inserted at the front, so if there are several, the
			// later ones end up ahead of the earlier ones.
			if (p.getUserid().equals(GlobalVar.getUserInfo().getRefBusinessId()))
				data.add(0, p);
			else if (p.getUserid().equals("+"))
				pa = p;
			else if (p.getUserid().equals("-"))
				pm = p;
			else data.add(p);
		}

		try {
			if (!data.get(0).getUserid().equals(GlobalVar.getUserInfo().getRefBusinessId()))
				throw new NullPointerException("Data seems wrong!"
						+ data.get(0).getUserid() + " " + data.get(0).getName());
		} catch (Exception e) {
		}

		// A group chat gets both markers appended only if both were found, otherwise neither is. A
		// single chat needs only "+". In either case the caught exception leaves the list without
		// the missing markers.
		try {
			if (chatType.equals("chat"))
				if (pa != null)
					data.add(pa);
				else throw new NullPointerException("Data seems wrong!");
			else {
				if (pa != null && pm != null) {
					data.add(pa);
					data.add(pm);
				} else throw new NullPointerException("Data seems wrong!");
			}
		} catch (Exception e) {
		}

		return new ArrayList<chatperson>(data);
	}

	private class ViewChatNumHolder {
		RoundImageView imgHead;
		ImageView imgDel;
		TextView tvName;
	}

	/**
	 * The input must be 1 to 16 characters and is pre-filled with the current label. Spaces are
	 * stripped after the dialog has checked the length.
	 */
	public void MyAlertTextView(final String type, final TextView textView, final boolean saveLocal) {
		new MaterialDialog.Builder(getActivity())
				.title("修改群名")
				.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
				.inputRange(1, 16)
				.positiveText("确定")
				.negativeText("取消")
				.input("请输入群名", textView.getText().toString(), false,
						new MaterialDialog.InputCallback() {
							@Override
							public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
								String newname = input.toString().replaceAll(" ", "");
								// The full previous name is kept before chatName is overwritten,
								// so receivers can match the old name.
								final String oldname = chatName;
								// The label changes before the broadcast, and the previous full
								// name travels with it as OldName.
								textView.setText(newname);
								chatName = newname;
								if (chatType.contains("group")) {
									Intent intent = new Intent("group_rename");
									intent.putExtra("chatId", chatId);
									intent.putExtra("OldName", oldname);
									intent.putExtra("NewName", newname);
									intent.putExtra("saveLocal", saveLocal);
									lmc.sendBroadcast(intent);
								}

							}
						}).show();

	}

	/**
	 * The last two entries of persons, the "+" and "-" markers that sortData places there, are
	 * left out of this list.
	 */
	private class TurnToOwnerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return persons.size() - 2;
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(Chat_Message_Set_Activity.this).inflate(
						R.layout.message_fans_member, null);
				viewHolder.teView = (TextView) convertView.findViewById(R.id.member_name);
				viewHolder.compnay = (TextView) convertView.findViewById(R.id.company);
				viewHolder.cum_level = (TextView) convertView.findViewById(R.id.cum_level);
				viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
				viewHolder.select = (CheckBox) convertView.findViewById(R.id.select);
				viewHolder.fans_img = (ImageView) convertView.findViewById(R.id.fans_img);
				viewHolder.guanzhu_status = (ImageView) convertView.findViewById(R.id.guanzhu_status);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final chatperson mContent = persons.get(position);

			// The listener is replaced before setChecked, so the call writes this row's own value
			// back rather than changing a recycled row's entry.
			viewHolder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						mContent.selected = isChecked;
					} else {
						mContent.selected = isChecked;
					}
				}
			});
			if (mContent.selected) {
				viewHolder.select.setChecked(true);
			} else {
				viewHolder.select.setChecked(false);
			}
			viewHolder.select.setVisibility(View.GONE);
			viewHolder.teView.setText(mContent.getName());
			viewHolder.compnay.setVisibility(View.GONE);
			viewHolder.cum_level.setVisibility(View.GONE);
			viewHolder.guanzhu_status.setVisibility(View.GONE);
			ImageLoaderHelper.displayHeadImage(mContent.getWebHeadImg(), viewHolder.fans_img);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new MaterialDialog.Builder(Chat_Message_Set_Activity.this)
							.content(getString(R.string.chat_message_set_transfer_group_to)
									+ mContent.getName())
							.positiveText(R.string.confirm)
							.negativeText(R.string.cancel)
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog,
										@NonNull DialogAction which) {
									// The checks run again at confirm time, because isManager or
									// the chat type may have changed while the dialog was open.
									if (!chatType.equals("chat") && isManager && persons != null) {
										mTitle.setText(R.string.chat_info);
										// The list is hidden and the title reset right away. The
										// new owner shows up only once the member refresh in
										// turnOwner's response arrives.
										turnOwner(chatId, mContent.getUserid());
										lv_chat_persons.setVisibility(View.GONE);
									}

								}
							}).show();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView teView, compnay, catalog, cum_level;
			CheckBox select;
			ImageView fans_img, guanzhu_status;
		}
	}

}
