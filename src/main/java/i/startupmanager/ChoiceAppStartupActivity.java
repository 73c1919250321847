/*
 * Shows a checkable list of AppInfo entries passed in through the "choice_data" extra, with an
 * optional "activity_title" extra as the screen title. Each tap flips an entry's selected flag and
 * persists it at once: a ticked package is added to the LIST table of the private CUSTOMIZEDATA
 * database and dropped from KILLLIST, while an unticked one is deleted from LIST. The Save button
 * is enabled only while at least one entry is ticked; pressing it returns RESULT_OK and finishes.
 * Title and list, including the ticks, are saved in instance state, and the activity stays
 * registered with the default EventBus while alive so theme changes repaint the rows.
 */
package i.startupmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.util.ui.titlebar.BaseTitlebarActivity;

import app.toolbox.full.boost.widget.ProgressButton;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.util.ToastUtils;
import core.util.ViewUtils;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAppStartupActivity extends BaseTitlebarActivity implements View.OnClickListener {
	/**
	 * The adapter holds this same list instance, so ticks made through the adapter change these
	 * objects and are what onSaveInstanceState stores.
	 */
	private ArrayList<AppInfo> choiceList;
	private ListView listView;
	private TextView emptyView;
	private String activityTitle = "";
	private AppListAdapter adapter;
	private ProgressButton progressButton;


	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		LinearLayout card;
		ImageView icon;
		TextView text;
		CheckBox checkBox;
	}


	public class AppListAdapter extends BaseAdapter {
		public List<AppInfo> appList;

		public AppListAdapter(Context context, List<AppInfo> appList) {
			super();
			this.appList = appList;
		}

		public AppInfo getAppInfo(int position) {
			return appList.get(position);
		}

		public int getCount() {
			return appList.size();
		}

		/**
		 * Returns the boxed position, not the AppInfo; use getAppInfo to reach the entry.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Counts ticked entries in one pass; a null or empty list gives 0, and three entries with
		 * two ticked give 2.
		 */
		public int countSelected() {
			int n = 0;

			if (appList != null && !appList.isEmpty()) {
				for (AppInfo each : appList) {

					if (each.selected) {

						n++;

					}

				}

			}

			return n;

		}

		/**
		 * Theme colours and drawables are looked up on every bind, so notifyDataSetChanged after a
		 * theme change repaints existing rows.
		 */
		private void applyTheme(final ViewHolder holder) {
			ViewUtils.setBackground(holder.card, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
			holder.text.setTextColor(ThemeResources.getInstance().getColor(R.color.light_ff333333_dark_ffd1d1d3));
			holder.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getInflater().inflate(
						R.layout.startupadd_activity_choice_item, null);
				holder = new ViewHolder();
				holder.card = convertView
						.findViewById(R.id.base_card);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.check);

				convertView.setTag(holder);
			} else {
				// A recycled row already carries its ViewHolder from when it was inflated.
				holder = (ViewHolder) convertView.getTag();
			}

			final AppInfo entry = appList
					.get(position);

			synchronized (entry) {
				applyTheme(holder);

				loadIcon(holder.icon, entry.packageUri, ViewUtils.getIconOptions());

				holder.text.setText(entry.label);

				holder.text.setSingleLine();
				holder.checkBox.setChecked(entry.selected);

			}

			return convertView;

		}

	}
//将用户选择的包名写入SQLite当中
	public void addToList(String packageName){
		// Does nothing if the package already has a row in LIST, so repeated ticks never add
		// duplicates. Otherwise it inserts the package into LIST and deletes its KILLLIST rows, so
		// a package moves from KILLLIST to LIST rather than sitting in both.
		SQLiteDatabase database = openDatabase();
		Cursor resultSet = database.rawQuery("SELECT * FROM LIST WHERE packageName=?", new String[]{String.valueOf(packageName)});
		resultSet.moveToFirst();
		Cursor killCursor = database.rawQuery("SELECT * FROM KILLLIST WHERE packageName=?", new String[]{String.valueOf(packageName)});

		if(resultSet != null && resultSet.getCount() > 0){
			resultSet.close();
			killCursor.close();
			database.close();
			return;
		}else {

			killCursor.moveToFirst();
			ContentValues contentValues = new ContentValues();
			contentValues.put("packageName",packageName);
			database.insert("LIST",null,contentValues);


			// The query already filtered on packageName and column 0 is packageName, so every row
			// matches and the first delete removes all KILLLIST rows for the package.
			if (killCursor.getCount() > 0){
				do{
					if (packageName.equals(killCursor.getString(0))){
						SQLiteDatabase db2 = openDatabase();
						db2.delete("KILLLIST"," packageName=?", new String[]{killCursor.getString(0)});
						db2.close();
					}
				}while(killCursor.moveToNext());
			}
			database.close();
			resultSet.close();
			killCursor.close();
		}


	}
	//将被取消选中的应用从list中删除
	public void removeFromList(String packageName){
		// Deletes every LIST row for the package and does nothing if there is none; KILLLIST is
		// left unchanged.
		SQLiteDatabase database = openDatabase();
		database.execSQL("DELETE FROM LIST WHERE packageName=?", new Object[]{String.valueOf(packageName)});
		database.close();
	}

	//打开数据库，并新建一个LIST表存放用户点击过的包名
	public SQLiteDatabase openDatabase(){
		// Private database file; the LIST and KILLLIST tables are created on every open, so callers never need
		// setup first.
		SQLiteDatabase database = this.openOrCreateDatabase("CUSTOMIZEDATA",MODE_PRIVATE, null);
		// addToList fills only packageName, so the name column stays null in rows written here.
		database.execSQL("CREATE TABLE IF NOT EXISTS LIST(packageName TEXT,name TEXT)");
		database.execSQL("CREATE TABLE IF NOT EXISTS KILLLIST(packageName TEXT,name TEXT)");
		return  database;
	}
	/**
	 * Must run after setContentView because it looks up views in the layout. When choiceList is
	 * null it returns after setting up the button, so no adapter is attached and the empty text is
	 * not shown.
	 */
	private void initViews(){
		progressButton = (ProgressButton)findViewById(R.id.progress_button);
		progressButton.setCurrentText(getString(R.string.cooler_cool_down_button));
		progressButton.setProgressColors(ThemeResources.getInstance().getColor(R.color.clean_progress_color), ThemeResources.getInstance().getColor(R.color.v8_common_bg));
		progressButton.setBorderBackground(ThemeResources.getInstance().getDrawable(R.drawable.v8_toolbar_btn_blue_selector));
		progressButton.setTextColor(ThemeResources.getInstance().getColor(R.color.common_button_stroke_text_normal_color));
		progressButton.setButtonBackground(ThemeResources.getInstance().getDrawable(R.drawable.v8_toolbar_btn_blue_selector));
		progressButton.setOnButtonClickListener(this);
		progressButton.showProgress(false);
		listView = (ListView) findViewById(R.id.choice_list);
		emptyView = (TextView) findViewById(R.id.empty_tv);
		if (choiceList == null){
			return;
		}else if (choiceList.isEmpty()){
			if (progressButton != null){
				progressButton.setVisibility(View.GONE);
			}
		}
		updateButtonState();
		adapter = new AppListAdapter(this, choiceList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				AppInfo appInfo = adapter.getAppInfo(position);
				appInfo.selected = !appInfo.selected;
				if (appInfo.selected){
					addToList(appInfo.packageName);
				}else{
					removeFromList(appInfo.packageName);
				}
				updateButtonState();
				adapter.notifyDataSetChanged();
			}
		});

		if (choiceList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		// By this point the adapter exists, so the button text becomes Save and the button is
		// enabled only when countSelected is above 0.
		updateButtonState();
	}

	/**
	 * Has no effect until both the adapter and the button exist.
	 */
	private void updateButtonState(){
		if (adapter != null && progressButton != null ){
			progressButton.setCurrentText(getResources().getString(R.string.save));
			progressButton.setEnabled(adapter.countSelected() > 0);
		}
	}
	@Override
	public void onClick(View view) {
		try {
			if (view.getId() == R.id.button){
				if (adapter.countSelected() == 0) {
					ToastUtils.show(getActivity(), R.string.select_none, Toast.LENGTH_SHORT);
					return;
				}
				setResult(RESULT_OK);
				finish();
			}
		}catch(Throwable throwable){
				//不做处理
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		Intent intent = getIntent();
		activityTitle = intent.getStringExtra("activity_title");
		if (!TextUtils.isEmpty(activityTitle)) {
			setTitle(activityTitle);
		}
		ArrayList<AppInfo> list = intent.getParcelableArrayListExtra("choice_data");
		if (list != null ){
			// The extra is read a second time and this second read is the list that gets assigned.
			choiceList = intent.getParcelableArrayListExtra("choice_data");
		}

		// The title and the list with its ticks survive recreation.
		if (savedInstanceState != null && savedInstanceState.containsKey("activity_title")) {
			activityTitle = savedInstanceState.getString("activity_title");
			setTitle(activityTitle);
		}
		if (savedInstanceState != null && savedInstanceState.containsKey("choice_data")) {
			choiceList = savedInstanceState.getParcelableArrayList("choice_data");
		}
		setContentView(R.layout.startupadd_activity_choice_activity);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ThemeChangedEvent event) {
		try {
			BaseAdapter adapter = this.adapter;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			updateButtonState();
		} catch (Exception ignored) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current list with its selected flags under the same keys onCreate checks.
		outState.putString("activity_title", activityTitle);
		outState.putParcelableArrayList("choice_data", choiceList);
	}

}
