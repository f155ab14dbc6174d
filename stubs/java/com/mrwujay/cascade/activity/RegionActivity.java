/*
 * Stand-in for the cascade region picker library: the user picks a province, a city and a
 * district from a small built-in table with zip codes; confirming returns them.
 */
package com.mrwujay.cascade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class RegionActivity extends Activity {
	// province, city, district, zip code
	private static final String[][] REGIONS = {
			{ "北京市", "北京市", "东城区", "100010" },
			{ "北京市", "北京市", "海淀区", "100080" },
			{ "广东省", "广州市", "天河区", "510630" },
			{ "广东省", "深圳市", "南山区", "518052" },
			{ "浙江省", "杭州市", "西湖区", "310013" },
	};
	private Spinner mProvince;
	private Spinner mCity;
	private Spinner mDistrict;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mProvince = new Spinner(this);
		mCity = new Spinner(this);
		mDistrict = new Spinner(this);
		Button confirm = new Button(this);
		confirm.setText("确定");
		layout.addView(mProvince);
		layout.addView(mCity);
		layout.addView(mDistrict);
		layout.addView(confirm);
		setContentView(layout);

		fill(mProvince, 0, null, null);
		mProvince.setOnItemSelectedListener(new Cascade() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				fill(mCity, 1, selected(mProvince), null);
			}
		});
		mCity.setOnItemSelectedListener(new Cascade() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				fill(mDistrict, 2, selected(mProvince), selected(mCity));
			}
		});
		fill(mCity, 1, selected(mProvince), null);
		fill(mDistrict, 2, selected(mProvince), selected(mCity));

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (String[] region : REGIONS) {
					if (region[0].equals(selected(mProvince)) && region[1].equals(selected(mCity))
							&& region[2].equals(selected(mDistrict))) {
						Intent data = new Intent();
						data.putExtra("Provice", region[0]);
						data.putExtra("City", region[1]);
						data.putExtra("District", region[2]);
						data.putExtra("ZipCode", region[3]);
						setResult(RESULT_OK, data);
					}
				}
				finish();
			}
		});
	}

	// Fills a spinner with the distinct names in column that match the chosen province and city.
	private void fill(Spinner spinner, int column, String province, String city) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		for (String[] region : REGIONS) {
			if ((province == null || region[0].equals(province)) && (city == null || region[1].equals(city))
					&& adapter.getPosition(region[column]) < 0) {
				adapter.add(region[column]);
			}
		}
		spinner.setAdapter(adapter);
	}

	private static String selected(Spinner spinner) {
		return (String) spinner.getSelectedItem();
	}

	private abstract static class Cascade implements AdapterView.OnItemSelectedListener {
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
