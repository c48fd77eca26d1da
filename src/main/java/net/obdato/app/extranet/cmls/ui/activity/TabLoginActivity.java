/*
 * Hosts the login pages in a ViewPager. initView builds a SparseArray of BaseLoginPage holding one
 * PassLoginFragment under key 2 and hands it to LoginFragmentAdapter, which supplies the pages.
 * gotoMainPage opens MainTabActivity and finishes this activity, so pressing back does not return
 * to login.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import cn.talretia.lib.app.WiseActivity;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.adapter.LoginFragmentAdapter;
import net.obdato.app.extranet.cmls.ui.fragment.PassLoginFragment;
import net.obdato.app.extranet.cmls.ui.house.BaseLoginPage;

public class TabLoginActivity extends WiseActivity {

    private SparseArray<BaseLoginPage> fragments;
    private ViewPager viewPage;

    private LoginFragmentAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(false, "");
        parserIntent();
        setContentView(R.layout.activity_new_login);
        initViews();
        initData();
    }

    @Override
    public void parserIntent() {
        super.parserIntent();

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initViews() {
        super.initViews();
        initView();
    }

    private void initView() {
        viewPage = (ViewPager) findViewById(R.id.login_pager);


        fragments = new SparseArray<>();

        PassLoginFragment passLogin = PassLoginFragment.newInstance();
        passLogin.setTitle("普通登录");
        // Key 2 is the only entry; how keys become page positions is decided by
        // LoginFragmentAdapter.
        fragments.put(2, passLogin);


        adapter = new LoginFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPage.setAdapter(adapter);
        // ViewPager raises any limit below 1 to its default of 1.
        viewPage.setOffscreenPageLimit(0);


    }

    /**
     * go to mainpage
     */
    public void gotoMainPage() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        // finish() removes the login screen from the back stack after the main page starts.
        finish();
    }
}
