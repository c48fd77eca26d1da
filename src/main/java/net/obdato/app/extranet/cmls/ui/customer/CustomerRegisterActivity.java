/*
 * Hosts two customer entry forms, one for sales and one for rentals, as swipeable pages under a
 * tab indicator. initData builds the titled fragment list, and initViews must run after it because
 * the pager adapter reads that list for the page count, the pages and the tab titles.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.ui.base.BaseFragment;
import net.obdato.app.extranet.cmls.view.TabPageIndicator;

/**
 * 
 * 客户登记
 * 
 */
public class CustomerRegisterActivity extends BaseActivity {

	/**
	 * Shared choices for customer sex, at indexes 0 and 1.
	 */
	public static String CUSTOMERSEX[] = { "男", "女" };
	private ViewPager viewPage;
	private ArrayList<BaseFragment> fragments;
	private TabPageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_register);
		initData();
		initViews();

	}

	@Override
	public void initData() {
		super.initData();
		ctx = this;
		// The order of adding sets the page order: index 0 is sale entry and index 1 is rental
		// entry, so setCurrentItem(0) opens on sale entry.
		fragments = new ArrayList<BaseFragment>();
		BaseFragment housePage = new DealCustomerAddFragment();// 买卖
		housePage.setTitle("买卖客户录入");
		fragments.add(housePage);
		BaseFragment housePage1 = new RentCustomerAddFragment();// 租赁
		housePage1.setTitle("租赁客户录入");
		fragments.add(housePage1);

	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "客户登记");
		// 设置pagerTab
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPage = (ViewPager) findViewById(R.id.pager);
		viewPage.setAdapter(new HouseDetailsFragmentPagerAdapter(
				getSupportFragmentManager()));
		// The indicator is bound to the pager here, and the listener is attached to the indicator;
		// its callbacks do nothing.
		indicator.setViewPager(viewPage);
		indicator.setCurrentItem(0);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	class HouseDetailsFragmentPagerAdapter extends FragmentPagerAdapter {

		public HouseDetailsFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The count comes from the list built in initData, which holds two pages.
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments != null ? fragments.get(position) : null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab labels are the titles set on each fragment in initData.
			return fragments != null ? fragments.get(position).getTitle() : "";
		}
	}

}
