/*
 * Shows a list of privacy switches fetched by CommonSettingTask and sends each switch change
 * through the presenter. onSuccess rebuilds the list from the fetched settings, with a gap row
 * before each setting and a tips row at the end. Touches on the two invisibility check boxes
 * become config requests, and onSetConfigResult writes the server's reply back into the list rows.
 * A checked box means the setting's status is "0", both when loading and when applying a reply.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.common.model.bean.ConfigData;
import com.obdario.common.view.CommonTitleView;
import com.obdario.more.adapter.binder.PrivacySettingBinder;
import com.obdario.more.adapter.binder.PrivacySettingTipsBinder;
import com.obdario.more.asynctask.CommonSettingTask;
import com.obdario.more.presenter.ChargeSettingContract;
import com.obdario.more.presenter.MorePresenter;
import com.obdario.view.BaseFragmentActivity;
import com.xinmei.android.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @ClassName PrivacySettingActivity
 * @Description 隐私设置
 */
public class PrivacySettingActivity extends BaseFragmentActivity implements TaskCallback<CommonSettingBean>, View.OnTouchListener, ChargeSettingContract.ConfigView {
	private CommonTitleView titleView;
	private RecyclerView recyclerView;
	private MultiTypeAdapter adapter;
	private Items items = new Items();
	private SpaceBean topSpace, dividerSpace;
	/**
	 * Stays null until setPresenter is called; onDestroy detaches it only if it was set.
	 */
	private ChargeSettingContract.Presenter presenter;

	private void initData() {
		// The MorePresenter object is not kept here; the presenter field is filled only through
		// setPresenter.
		new MorePresenter(this);
		CommonSettingTask commonSettingTask = new CommonSettingTask(this);
		// The settings come back through onSuccess, or through onFailure or
		// onError on failure.
		commonSettingTask.executeTask(new String[0]);
	}

	private void initTitle(){
		titleView = findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("隐私设置");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView(){
		recyclerView = findViewById(com.obdario.R.id.rv);
		adapter = new MultiTypeAdapter(items);
		PrivacySettingBinder settingBinder = new PrivacySettingBinder();
		settingBinder.setTouchListener(this);
		adapter.register(ConfigData.class, settingBinder);
		adapter.register(SpaceBean.class, new CommonSpaceBinder());
		adapter.register(PrivacySettingTipsBinder.PrivacySettingTipsBean.class, new PrivacySettingTipsBinder());
		// topSpace is one instance that onSuccess adds before every setting row.
		topSpace = new SpaceBean(DensityUtils.dp2px(this, 10), com.obdario.R.color.gray_1);
		dividerSpace = new SpaceBean(1, com.obdario.R.color.gray_2);
		dividerSpace.setMarginLeft(DensityUtils.dp2px(PrivacySettingActivity.this, 14));
		dividerSpace.setMarginRight(DensityUtils.dp2px(PrivacySettingActivity.this, 14));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onError(ErrorItem errorItem) {
		ToastUtils.show(errorItem.getMessage());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.obdario.R.layout.activity_privacy_setting);
		initTitle();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detach();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The box is read on the press, before it toggles, so the value sent is the opposite of
		// its current state. For example, a checked box (status "0") sends "1".
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Object tag = v.getTag();
			if (!(v instanceof CheckBox) || !(tag instanceof ConfigData)) {
				return false;
			}
			ConfigData configData = (ConfigData) tag;
			if ("user_count_invisible".equals(configData.getKey())
					|| "user_gift_invisible".equals(configData.getKey())) {
				// A repeated fast press is consumed without sending a request.
				if (ClickUtils.isFastClick()) {
					return true;
				}
				Map<String, String> map = new HashMap<>();
				map.put(configData.getKey(), ((CheckBox) v).isChecked() ? "1" : "0");
				presenter.setConfig(map);
				// Consuming the press leaves the box's checked state to be set from the reply in
				// onSetConfigResult.
				return true;
			}
		}
		return false;
	}

	@Override
	public void onSuccess(CommonSettingBean settingBean) {
		// Nothing changes unless the bean, its config and errno 0 are all present. For example,
		// config [[a,b],[c]] gives gap, a, gap, b, gap, c, tips: seven rows.
		if (settingBean != null && settingBean.getConfig() != null && settingBean.errno == 0) {
			items.clear();
			List<List<ConfigData>> lists = settingBean.getConfig();
			for (List<ConfigData> list : lists) {
				for (int i = 0; i < list.size(); i++) {
					ConfigData configData = list.get(i);
					updateCheckedState(configData);
					items.add(topSpace);
					items.add(configData);
				}
			}
			items.add(new PrivacySettingTipsBinder.PrivacySettingTipsBean());
			adapter.notifyDataSetChanged();
		}
	}

	private boolean updateCheckedState(ConfigData configData) {
		if ("user_count_invisible".equals(configData.getKey())
				|| "user_gift_invisible".equals(configData.getKey())) {
			// A null status becomes "", so the box starts unchecked.
			configData.setChecked("0".equals(StringUtils.nullToEmpty(configData.getStatus())));
		}
		return true;
	}

	@Override
	public void onFailure(ErrorItem errorItem) {
		ToastUtils.show(errorItem.getMessage());
	}

	@Override
	public void onSetConfigResult(SetConfigAsyncTask.SetConfigBean setConfigBean) {
		Map<String, String> map = setConfigBean.getMap();
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			for (Object obj : items) {
				if (obj instanceof ConfigData) {
					ConfigData configData = (ConfigData) obj;
					// Every row with the returned key is updated, and a value other than "0",
					// including null, unchecks it.
					if (next.getKey().equals(configData.getKey())) {
						configData.setChecked(TextUtils.equals(next.getValue(),"0"));
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setPresenter(ChargeSettingContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void dobeforeAscTask() {

	}
}
