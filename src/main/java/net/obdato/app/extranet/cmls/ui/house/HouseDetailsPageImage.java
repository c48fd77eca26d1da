/*
 * Shows one house's photos. It fetches the image list, fills the adapter and publishes the image
 * URLs through BvinApp for ShowImageActivity, which a tapped row opens. Each successful reply
 * replaces the whole list rather than appending to it. Pull-to-refresh, the error-view retry and
 * any notification from NotifyListenerMangager all call startGetData again. Each reply also sets
 * the static imageUrl from the image list.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.interf.INotifyListener;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.model.HouseImage;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.HouseImageList_Adapter;
import net.obdato.app.extranet.cmls.ui.base.BaseFragment;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;

public class HouseDetailsPageImage extends BaseFragment implements INotifyListener {
    
    public static final String TAG = "HouseDetailsPageImage";
    
    /**
     * Static and shared across instances. Each successful reply with a list resets it to "" and
     * then sets it to the URL of the last image whose trimmed title is "厅1", so it stays "" when
     * no image has that title.
     */
    public static String imageUrl = "";
    
    private P2RListView mListView;
    
    private HouseImageList_Adapter adapter;
    
    private List<HouseImage> mList;
    
    private String houseId;
    
    /**
     * Holds one URL per reply entry, in reply order, so index i matches mList position i.
     */
    private String[] imagerUrlStrs;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        
        // 注册通知监听
        NotifyListenerMangager.getInstance().registerListener(this, TAG);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_house_detail, container, false);
        initView(view);
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                startGetData();
            }
        }).start();
        
        return view;
    }
    
    @Override
    protected void initData() {
        super.initData();
        
        mUrlParams = new UrlParams();
        Bundle b = this.getArguments();
        this.houseId = b.getString("houseId");
    }
    
    @Override
    protected void initView(View view) {
        super.initView(view);
        
        mListView = (P2RListView) view.findViewById(R.id.P2RListView);
        // Created here, not in initData, so each newly inflated view starts with an empty list.
        mList = new ArrayList<HouseImage>();
        
        adapter = new HouseImageList_Adapter(getActivity(), mList, false);


        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                // The clicked position is reduced by one before it is passed as currentPosition.
                // For example, tapping position 3 sends 2, which is index 2 of the URL array given
                // to BvinApp.
                intent.putExtra("currentPosition", arg2-1);
                getActivity().startActivity(intent);
            }
        });
        
        mListView.setOnRefreshListener(new P2RListView.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                startGetData();
            }
        });
    }
    
    @Override
    protected void startGetData() {
        super.startGetData();
        
        // The parameters are not cleared between calls, so the same keys are overwritten each
        // time. The signature covers the salt, app_id, "android" and the house id, but not the
        // company or user id.
        mUrlParams.put("app_id", Keys.app_id);
        mUrlParams.put("p0", user.companysid);
        mUrlParams.put("p2", houseId);
        mUrlParams.put("usersid", user.usersid);

        mUrlParams.addExtraParams();
        
        mUrlParams.put("key", MD5.getMD5("YOUR_SIGN_SALT" + Keys.app_id + "android" + houseId));

        
        final String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_HOUSE_IMAGE_LIST, mUrlParams);
        Debuger.log_e("reqUrl:", reqUrl);
        
        VolleyUtil.getData(true, reqUrl, null, getActivity(), false, new VolleyUtil.response() {
            
            @Override
            public void onComplete(String result) {
                // Ends the pull-to-refresh spinner before the reply is examined.
                mListView.onRefreshComplete();
                if (TextUtils.isEmpty(result)) {
                    showErrorUI();
                } else {
                    try {
                        OAJSONObject jobj = new OAJSONObject(result, getActivity());
                        String value = jobj.getString("value");
                        if ("1".equals(jobj.getResult())) {
                            OAJSONObject data = new OAJSONObject(value, getActivity());
                            JSONArray jArray = data.getJSONArray("list");
                            // A missing list leaves the current rows, imageUrl and URL array as
                            // they were; only a present list replaces them.
                            if (jArray != null) {
                                mList.clear();
                                imageUrl = "";
                                imagerUrlStrs = new String[jArray.length()];
                                for (int i = 0; i < jArray.length(); i++) {
                                    OAJSONObject line = new OAJSONObject(jArray.get(i).toString(), getActivity());
                                    HouseImage image = new HouseImage();
                                    image.id = line.getString("pid");
                                    image.url = line.getString("url");
                                    image.type = line.getString("type");
                                    image.houseId = line.getString("houseid");
                                    image.title = line.getString("title");
                                    image.isPremission = line.getString("permission");
                                    imagerUrlStrs[i] = line.getString("url");
                                    // Titles are trimmed before the comparison, so surrounding
                                    // spaces still match.
                                    if ("厅1".equals(image.title.trim())) {
                                        imageUrl = image.url;
                                    }
                                    mList.add(image);
                                }
                                
                                // An empty list shows the empty view.
                                if ( mList.size() == 0) {
                                    imageUrl = "";
                                    mEmptyView.setVisibility(View.VISIBLE);
                                }
                                
                                // The adapter is given the rebuilt list, and the URL array is
                                // published only when the adapter has items. An empty reply
                                // therefore leaves whatever array BvinApp already holds.
                                if (mList != null) {
                                    adapter.setList(mList);
                                }
                                if (!adapter.isEmpty() ) {
                                    BvinApp.setImagerUrlStrs(imagerUrlStrs);
                                }
                            }
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                            jobj.sendErrorStrByToast();
                        }
                    } catch (Exception e) {
                        onError(e);
                    }
                }
            }
            
            @Override
            public void onFailed() {
                showErrorUI();
            }
        });
    }
    
    
    @Override
    protected void showErrorUI() {
        super.showErrorUI();
        
        mErrorTips.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startGetData();
            }
        });
    }
    
    @Override
    public void notifyContext(NotifyObject obj) {
        // Any notification refetches the whole image list.
        startGetData();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // 取消通知监听
        NotifyListenerMangager.getInstance().unRegisterListener(this);
    }
}
