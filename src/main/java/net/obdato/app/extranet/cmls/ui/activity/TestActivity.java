/*
 * Test screen started through TestLauncher. getLaunchMeta pairs this class with a Bundle carrying
 * "title", onCreate reads that title back and shows it, and initViews adds a RequestHolderFragment
 * into flReqHolder.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.os.Bundle;

import cn.talretia.lib.app.TestLauncher;
import cn.talretia.lib.app.WiseActivity;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.ui.fragment.RequestHolderFragment;

public class TestActivity  extends WiseActivity {
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parserIntent();
        initData();
        setContentView(R.layout.activity_main);
        initViews();

    }

    @Override
    public void parserIntent() {
        super.parserIntent();
        // getExtras() returns null when the activity is started with no extras, so a launch must
        // supply the bundle from getLaunchMeta.
        title = getIntent().getExtras().getString("title");
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(title);
        // This must run after setContentView so that flReqHolder from activity_main exists.
        getSupportFragmentManager().beginTransaction().add(R.id.flReqHolder, new RequestHolderFragment()).commit();
    }

    public static TestLauncher.LaunchMeta getLaunchMeta(){
        Bundle bundle = new Bundle();
        bundle.putString("title","测试");
        return new TestLauncher.LaunchMeta(TestActivity.class, bundle);
    }
}
