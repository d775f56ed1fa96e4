package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.kankan.wheel.widget.OnWheelChangedListener;
import com.elnetec.chaoshengbo.kankan.wheel.widget.WheelView;
import com.elnetec.chaoshengbo.kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * 选择地址（对话框样式）：省、市两个滚轮，省变时市随之更新；确定后以 RESULT_OK 返回 "provice" 和 "city"。
 */
public class SelectAddressDialogActivity extends BaseActivity implements OnWheelChangedListener {

	/** 每行第一个是省（直辖市、自治区），其后是它的市 */
	private static final String[][] AREAS = {
			{"北京", "北京"}, {"天津", "天津"}, {"上海", "上海"}, {"重庆", "重庆"},
			{"河北", "石家庄", "唐山", "保定", "邯郸"}, {"山西", "太原", "大同", "运城"},
			{"内蒙古", "呼和浩特", "包头", "赤峰"}, {"辽宁", "沈阳", "大连", "鞍山"},
			{"吉林", "长春", "吉林", "延边"}, {"黑龙江", "哈尔滨", "齐齐哈尔", "大庆"},
			{"江苏", "南京", "苏州", "无锡", "徐州"}, {"浙江", "杭州", "宁波", "温州", "绍兴"},
			{"安徽", "合肥", "芜湖", "蚌埠"}, {"福建", "福州", "厦门", "泉州"},
			{"江西", "南昌", "赣州", "九江"}, {"山东", "济南", "青岛", "烟台", "潍坊"},
			{"河南", "郑州", "洛阳", "开封", "南阳"}, {"湖北", "武汉", "宜昌", "襄阳"},
			{"湖南", "长沙", "株洲", "衡阳"}, {"广东", "广州", "深圳", "珠海", "东莞", "佛山"},
			{"广西", "南宁", "桂林", "柳州"}, {"海南", "海口", "三亚"},
			{"四川", "成都", "绵阳", "德阳"}, {"贵州", "贵阳", "遵义"}, {"云南", "昆明", "大理", "丽江"},
			{"西藏", "拉萨", "日喀则"}, {"陕西", "西安", "宝鸡", "咸阳"}, {"甘肃", "兰州", "天水"},
			{"青海", "西宁", "海东"}, {"宁夏", "银川", "石嘴山"}, {"新疆", "乌鲁木齐", "克拉玛依"},
			{"香港", "香港"}, {"澳门", "澳门"}, {"台湾", "台北", "高雄"}};

	private WheelView wheelProvince;
	private WheelView wheelCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

		initView();
	}

	void initView() {
		wheelProvince = (WheelView) findViewById(R.id.wheel_province);
		wheelCity = (WheelView) findViewById(R.id.wheel_city);
		wheelProvince.setViewAdapter(new AreaAdapter(0, 0));
		wheelCity.setViewAdapter(new AreaAdapter(0, 1));
		wheelProvince.addChangingListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] area = AREAS[wheelProvince.getCurrentItem()];
				Intent intent = new Intent();
				intent.putExtra("provice", area[0]);
				intent.putExtra("city", area[1 + wheelCity.getCurrentItem()]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// 选省后列出它的市
		wheelCity.setViewAdapter(new AreaAdapter(newValue, 1));
	}

	/** AREAS 中第 province 行从 from 列起的名字，每项一个居中的 TextView */
	private class AreaAdapter implements WheelViewAdapter {
		private final String[] names;

		AreaAdapter(int province, int from) {
			if (from == 0) {
				names = new String[AREAS.length];
				for (int i = 0; i < AREAS.length; i++) {
					names[i] = AREAS[i][0];
				}
			} else {
				names = new String[AREAS[province].length - 1];
				System.arraycopy(AREAS[province], 1, names, 0, names.length);
			}
		}

		@Override
		public int getItemsCount() {
			return names.length;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView text = new TextView(SelectAddressDialogActivity.this);
			text.setText(names[index]);
			text.setTextSize(18);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 12, 0, 12);
			return text;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return new TextView(SelectAddressDialogActivity.this);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
