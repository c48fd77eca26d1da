/*
 * Hosts a ShareTemplateListFragment for one house, passing on the house id read from the launching
 * intent as the fragment's argument.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.os.Bundle;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;

public class HouseShareActivity extends CmlsRequestActivity<String> {

    private String houseid = "";

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parserIntent must run before initData, because initData copies houseid into the
        // fragment's arguments.
        parserIntent();
        setContentView(R.layout.activity_hr);
        initViews();
        initData();
    }

    @Override
    public void parserIntent() {
        super.parserIntent();
        // Without the extra, houseid keeps its initial value.
        if (getIntent().hasExtra("houseid")) {
            houseid = getIntent().getStringExtra("houseid");
        }
    }


    @Override
    public void initData() {
        super.initData();
        ShareTemplateListFragment shareTemplateListFragment = new ShareTemplateListFragment();

        Bundle args = new Bundle();
        args.putString("houseid", houseid);
        shareTemplateListFragment.setArguments(args);

        // replace swaps out any fragment already in the llHR container, so only one template list
        // is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.llHR, shareTemplateListFragment).commit();
    }

}
