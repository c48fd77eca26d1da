/*
 * Exposes an offline-map facade that keeps one cached two-level tree of CityData (top-level
 * entries used as provinces, their children as cities) and hands out City and Province copies
 * built from it. The tree comes from CityListLoader, either through its callback or through
 * loadCityListIfNeeded, which every query runs first so that the first lookup triggers the load.
 * Queries walk the tree by pinyin, name substring or state, while download actions find the
 * matching CityData and pass it to an OfflineMapDownloader that is created on first need.
 * Construction also copies the bundled city-version JSON asset into the config directory if no
 * copy exists there yet.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemap;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.internal.AssetUtils;
import com.tencent.tencentmap.mapsdk.maps.internal.CityData;
import com.tencent.tencentmap.mapsdk.maps.internal.CityListCallback;
import com.tencent.tencentmap.mapsdk.maps.internal.CityListLoader;
import com.tencent.tencentmap.mapsdk.maps.internal.ConfigPathProvider;
import com.tencent.tencentmap.mapsdk.maps.internal.DownloadCallback;
import com.tencent.tencentmap.mapsdk.maps.internal.OfflineMapDownloader;
import com.tencent.tencentmap.mapsdk.maps.internal.OfflineMapDownloader.PinyinResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class OfflineMapManager implements DownloadCallback {

    /**
     * State codes compared against CityData.mState in getCitysByOfflineMapDataStatus, except
     * STATE_WAITING, whose cities come from the downloader's waiting list rather than from mState.
     */
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_DOWNLOAD = 3;
    public static final int STATE_FAIL = 7;
    public static final int STATE_NODATA = 0;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_SETUP = 6;
    public static final int STATE_UPDATE = 2;
    public static final int STATE_WAITING = 4;

    /**
     * Shared cache of the whole tree, written by the loader callback and by loadCityListIfNeeded
     * and read by every lookup; null or empty means not loaded yet.
     */
    private List<CityData> cityList;

    /**
     * Process-wide singleton returned by getInstance.
     */
    private static OfflineMapManager instance = null;
    private static byte[] lock = new byte[0];

    private CityListLoader cityDataLoader = null;

    private OfflineMapDownloader downloader = null;

    private Context context = null;


    /**
     * Builds the loader and downloader in that order and makes sure the version file exists.
     * pinyinResolver is a field initializer, so it is already set when passed to the downloader
     * here, and the downloader reports back through this object's DownloadCallback.
     */
    private OfflineMapManager(Context mCon) {
        context = mCon;
        if(cityDataLoader == null) {
            cityDataLoader = new CityListLoader();
            // If the loader invokes this callback, the list it delivers replaces the cached tree
            // wholesale.
            cityDataLoader.callback = new CityListCallback() {
                @Override
                public void onCityListLoaded(List<CityData> entireCityList) {
                    cityList = entireCityList;
                }
            };
            ensureCityVersionFile(mCon);
        }
        if (downloader == null && context!= null){
            downloader = new OfflineMapDownloader(context,pinyinResolver);
            downloader.setDownloadCallback(this);
        }
        AssetUtils.init(context);
    }
    /**
     * Lazily creates the singleton from the application context, so later calls with other
     * contexts return the same instance bound to the first application context.
     */
    public static OfflineMapManager getInstance(Context mcontex) {
        if (instance == null) {
            instance = new OfflineMapManager(mcontex.getApplicationContext());
        }

        return instance;
    }
    /**
     * Resolves the config file's parent directory and creates it if missing, because the asset
     * copy below writes into it.
     */
    private void ensureCityVersionFile(Context mcontex){
        File fileDir = ConfigPathProvider.getInstance(mcontex).getConfigFile(mcontex);
        File filePath = fileDir.getParentFile();
        if(!filePath.exists()){
            filePath.mkdirs();
        }
        checkAssetCityVersionFileInData(mcontex, filePath);
    }

    /**
     * Copies the asset only when the target file is absent, so an existing file in the data
     * directory is never overwritten.
     */
    private void checkAssetCityVersionFileInData(Context mcontex, File filePath){
        String fileName = "sdk_city_ver.json";
        String assetName = "sdk_city_ver.json";
        File file = new File(filePath, fileName);
        if (!file.exists()) {
            copyAssetToFile(mcontex, filePath, fileName, assetName);
        }
    }

    /**
     * Streams the asset to disk in 1024-byte chunks until read returns a non-positive count.
     */
    private void copyAssetToFile(Context mcontex, File filePath, String fileName, String assetName) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = AssetUtils.openAsset(mcontex, assetName);
            File cityFile = new File(filePath, fileName);
            os = new FileOutputStream(cityFile);
            byte[] data = new byte[1024];
            int length = -1;
            while ((length = is.read(data)) > 0) {
                os.write(data, 0, length);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            // Deletes a partly written file on failure so that the exists check above triggers a
            // fresh copy next time instead of keeping a truncated file.
            new File(filePath, fileName).delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *
     * @param offlinelistener 设置监听器
     */
    public void setOfflineMapListener(OfflineMapListener offlinelistener){
        if (offlinelistener != null && downloader == null && context != null ){
            downloader = new OfflineMapDownloader(context,pinyinResolver);
        }
        if (downloader != null) {
            downloader.setOfflineMapListener(offlinelistener);
        }
    }
    /**
     * Gives the downloader a way to turn a pinyin into CityData by going through
     * findCityDataByPinyin and therefore the shared cached tree.
     */
    private PinyinResolver pinyinResolver = new PinyinResolver() {
        @Override
        public CityData resolve(String pinyin) {
            return findCityDataByPinyin(pinyin);
        }
    };
    /**
     * 获取全部离线地图信息
     * @return 全部离线地图信息信息
     */
    public List<Province> getAllOfflineMapCityInfo() {
        if (context == null)
            return null;
        List<Province> listProvince = null;
        loadCityListIfNeeded();
        if (cityList != null) {
            List<CityData> mTempEntireCityList = cityList;
            int iProvinceSize = mTempEntireCityList.size();
            if (iProvinceSize != 0) {
                listProvince = new ArrayList<Province>();
                for (int i = 0; i < iProvinceSize; i++) {
                    CityData cityData = mTempEntireCityList.get(i);
                    if (cityData != null) {
                        Province provinceObj = new Province();
                        provinceObj.name = cityData.name;
                        provinceObj.pinyin = cityData.pinyin;
                        provinceObj.haveOfflineData = cityData.haveOfflineData();
                        listProvince.add(provinceObj);
                        List<CityData> listChildren = cityData.getChildren();
                        int iChildCount = listChildren.size();
                        for (int k = 0; k < iChildCount; k++) {
                            CityData cityChild = listChildren.get(k);
                            if (cityChild != null) {
                                City citySub = toCity(cityChild);
                                if (provinceObj.listCities == null) {
                                    provinceObj.listCities = new ArrayList<City>();
                                }
                                provinceObj.listCities.add(citySub);
                            }
                        }
                    }
                }
            }
        }
        return listProvince;
    }


    /**
     @param   targetId     城市的拼音信息;
     @return  City         城市信息
     */
    public City getCityByPinyin(String targetId) {
        if (context == null)
            return null;
        City city = null;
        loadCityListIfNeeded();
        if (cityList != null) {
            List<CityData> mTempEntireCityList = cityList;
            int iProvinceSize = mTempEntireCityList.size();
            if (iProvinceSize != 0) {
                CityData cityFound = null;
                for (int i = 0; i < iProvinceSize; i++) {
                    CityData cityData = mTempEntireCityList.get(i);
                    if (cityData != null) {
                        // A matching top-level entry ends the search before its children are
                        // examined.
                        if (cityData.pinyin.equalsIgnoreCase(targetId)) {
                            cityFound = cityData;
                            break;
                        }else {
                            List<CityData> listChildren = cityData.getChildren();
                            int iChildCount = listChildren.size();
                            for (int k = 0; k < iChildCount; k++) {
                                CityData cityChild = listChildren.get(k);
                                if (cityChild != null && cityChild.pinyin.equals(targetId)) {
                                    cityFound = cityChild;
                                    break;
                                }
                            }
                        }
                        // Stops the outer loop as soon as a child matched, so the first match in
                        // tree order wins.
                        if (cityFound != null) {
                            break;
                        }

                    }
                }
                if (cityFound != null) {
                    city = toCity(cityFound);
                }
            }
        }
        return city;
    }

    /**
     @param   cityname    城市的名字;
     @return  List        名字包含该字符串的城市信息;
     */
    public List<City> getCityByCityName(String cityname) {
        if (context == null || cityname == null)
            return null;
        cityname = cityname.trim();
        if (cityname.equals("")) {
            return null;
        }
        City cityFound = null;
        List<City> listFoundCitys = null;
        loadCityListIfNeeded();
        if (cityList != null) {
            List<CityData> mTempEntireCityList = cityList;
            int iProvinceSize = mTempEntireCityList.size();
            if (iProvinceSize != 0) {
                listFoundCitys = new ArrayList<City>();
                for (int i = 0; i < iProvinceSize; i++) {
                    Object objCity = mTempEntireCityList.get(i);
                    if (objCity != null) {
                        CityData cityData = (CityData) objCity;
                        if (cityData.name.contains(cityname)) {
                            cityFound = toCity(cityData);
                            listFoundCitys.add(cityFound);
                        }
                        List<CityData> listChildren = cityData.getChildren();
                        int iChildCount = listChildren.size();
                        for (int k = 0; k < iChildCount; k++) {
                            CityData cityChild = listChildren.get(k);
                            if (cityChild != null && cityChild.name.contains(cityname)) {
                                cityFound = toCity(cityChild);
                                listFoundCitys.add(cityFound);
                            }
                        }
                    }
                }
            }
        }
        return listFoundCitys;
    }

    /**
     * Builds a new City from the CityData's field values, taking targetSize and haveOfflineData
     * from method calls, so callers never receive the cached CityData itself.
     */
    private City toCity(CityData citydata) {
        City cityNew = new City();
        cityNew.name = citydata.name;
        cityNew.provinceName = citydata.provinceName;
        cityNew.targetVersion = citydata.targetVersion;
        cityNew.curVersion = citydata.curVersion;
        cityNew.targetSize = citydata.targetSize();
        cityNew.curSize = citydata.curSize;
        cityNew.mState = citydata.mState;
        cityNew.areacode = citydata.areacode;
        cityNew.haveOfflineData = citydata.haveOfflineData();
        cityNew.pinyin = citydata.pinyin;
        return cityNew;
    }

    /**
     @param   searchStatus    城市的状态，与 mState 比较
     @return                  List 城市信息;
     */
    public List<City> getCitysByOfflineMapDataStatus(int searchStatus) {
        if (context == null )
            return null;
        List<City> listFoundCitys = null;
        loadCityListIfNeeded();
        if (cityList != null) {
            List<CityData> mTempEntireCityList = cityList;
            int iProvinceSize = mTempEntireCityList.size();
            if (iProvinceSize == 0) {
                return null;
            }
            listFoundCitys = new ArrayList<City>();
            if (searchStatus == STATE_WAITING) {  // 等待中的城市从下载器获取

                if (downloader ==null){
                    downloader = new OfflineMapDownloader(context, pinyinResolver);
                }
                List<CityData> tempFound = downloader.getWaitingCities();
                for(CityData cityData : tempFound){
                    City aCity = toCity(cityData);
                    aCity.mState = OfflineMapManager.STATE_WAITING;
                    listFoundCitys.add(aCity);
                }
            } else {
                for (int i = 0; i < iProvinceSize; i++) {
                    CityData cityProvince = mTempEntireCityList.get(i);
                    if (cityProvince != null) {
                        if(cityProvince.mState == searchStatus) {
                            City cityFound = toCity(cityProvince);
                            listFoundCitys.add(cityFound);
                        }
                        List<CityData> listChildren = cityProvince.getChildren();
                        int iChildCount = listChildren.size();
                        for (int k = 0; k < iChildCount; k++) {
                            CityData cityChild = listChildren.get(k);
                            if (cityChild != null ) {
                                if(cityChild.mState == searchStatus) {
                                    City cityFound = toCity(cityChild);
                                    listFoundCitys.add(cityFound);
                                }
                            }
                        }
                    }
                }
            }
        }
        return listFoundCitys;
    }

    /**
     * 检测全部离线城市信息
     * @return 是否成功
     */
    public boolean preScanLocalFiles() {
        return loadCityListIfNeeded();
    }

    /**
     * Loads only when the cache is null or empty, then passes the loaded list to syncLocalData. An
     * empty result is therefore reloaded on every call, and the method returns true only if
     * cityList is non-null afterwards.
     */
    private boolean loadCityListIfNeeded() {
        if(cityDataLoader != null) {
            if (cityList == null || cityList.size() == 0) {
                cityList = cityDataLoader.loadCityList(context);
                cityDataLoader.syncLocalData(context, cityList);
            }
            if (cityList != null) {
                return true;
            }
        }

        return false;
    }


    /**
     * Exact-case pinyin lookup used by the resolver and the add/delete paths. A top-level match
     * returns immediately, but the inner break only leaves the child loop, so the outer loop keeps
     * going and a child match under a later entry overwrites foundCity: if "a" and "b" both have a
     * child with the target pinyin, b's child is returned.
     */
    private CityData findCityDataByPinyin(String targetId) {

        if (context == null )
            return null;
        CityData foundCity = null;
        loadCityListIfNeeded();
        if (cityList != null) {
            List<CityData> mTempEntireCityList = cityList;
            int iProvinceSize = mTempEntireCityList.size();
            if (iProvinceSize != 0) {
                for (int i = 0; i < iProvinceSize; i++) {
                    CityData offlineData = mTempEntireCityList.get(i);
                    if(offlineData!=null){
                        CityData cityData = mTempEntireCityList.get(i);
                        if (cityData != null) {
                            if (cityData.pinyin.equals(targetId)) {
                                return offlineData;
                            }else {
                                List<CityData> listChildren = cityData.getChildren();
                                int iChildCount = listChildren.size();
                                for (int k = 0; k < iChildCount; k++) {
                                    CityData cityChild = listChildren.get(k);
                                    if (cityChild !=null&&cityChild.pinyin.equals(targetId)) {
                                        foundCity = cityChild;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return foundCity;
    }

    /**
     * Same search as findCityDataByPinyin and with the same last-child-wins result, used by the
     * remove path.
     */
    private CityData findCityOrProvinceByPinyin(String targetId) {

        if (context == null )
            return null;
        CityData foundCity = null;
        loadCityListIfNeeded();
        if (cityList != null) {
            List<CityData> mTempEntireCityList = cityList;
            int iProvinceSize = mTempEntireCityList.size();
            if (iProvinceSize != 0) {
                for (int i = 0; i < iProvinceSize; i++) {
                    CityData cityData = mTempEntireCityList.get(i);
                    if (cityData != null) {
                        if (cityData.pinyin.equals(targetId)) {
                            return cityData;
                        }else {
                            List<CityData> listChildren = cityData.getChildren();
                            int iChildCount = listChildren.size();
                            for (int k = 0; k < iChildCount; k++) {
                                CityData cityChild = listChildren.get(k);
                                if (cityChild != null && cityChild.pinyin.equals(targetId)) {
                                    foundCity = cityChild;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return foundCity;
    }
    /**
     * 按拼音添加下载城市；
     * @param   iPinyin	城市名字的拼音
     * @return  false-添加失败;true-添加成功
     */
    public boolean addDownLoadCityByPinyin(String iPinyin) {
        boolean ret = false;
        if(downloader ==null){
            downloader = new OfflineMapDownloader(context, pinyinResolver);
        }
        CityData offlineData = findCityDataByPinyin(iPinyin);
        if (offlineData != null) {
            ret = downloader.addDownloadCity(offlineData, false);
        }
        return ret;
    }


    /**
     * 离线地图添加下载城市
     *
     * @return 是否添加成功
     */
    public boolean addDownLoadCity(City cityDownload) {
        // Only cities flagged haveOfflineData are queued, so a City without data returns false
        // without any lookup.
        boolean ret = false;
        if (cityDownload != null && cityDownload.haveOfflineData) {
            ret = addDownLoadCityByPinyin(cityDownload.pinyin);
        }
        return ret;
    }
    /**
     * 按拼音移除下载城市；
     * @param   iPinyin	城市名字的拼音
     * @return  false-移除失败;true-移除成功
     */
    public boolean removeDownLoadCityByPinyin(String iPinyin){
        // Without a downloader nothing can be queued, so this returns false without searching.
        boolean ret = false;
        if(downloader != null) {
            CityData offlineData = findCityOrProvinceByPinyin(iPinyin);
            if(offlineData!= null) {
                ret = downloader.removeDownloadCity(offlineData);
            }
        }
        return ret;
    }

    /**
     * 離線圖取消下載
     * @param cityDownload  离线地图城市信息
     */
    public boolean removeDownLoadCity(City cityDownload) {
        boolean ret = false;
        if (cityDownload != null) {
            ret = removeDownLoadCityByPinyin(cityDownload.pinyin);
        }
        return ret;
    }


    /**
     * 是否正在下载
     * @return 是否正在下载
     */
    public boolean isDownloadStarted() {
        // Reports false until a downloader exists.
        return (downloader == null) ? false:  downloader.isDownloadStarted();
    }

    /**
     * 销毁离线地图
     */
    public void release(){
        if(downloader != null){
            downloader.release();
        }
    }

    /**
     * 开始下载离线地图
     */
    public void startDownload() {
        // Creates the downloader on demand so that starting works even before any city was added.
        if(downloader == null){
            downloader = new OfflineMapDownloader(context, pinyinResolver);
        }
        downloader.startDownload();
    }

    /**
     * 离线停止下载
     */
    public void stopDownLoad(){
        if(downloader != null) {
            downloader.stopDownload();
        }
    }

    /**
     * 离线暂停下载
     */
    public void pauseDownLoad(){
        if(downloader != null) {
            downloader.pauseDownload();
        }
    }
    /**
     * Resolves the City back to cached CityData by exact pinyin and returns false when none
     * matches; otherwise deletion goes through the downloader, which must already exist.
     */
    public boolean deleteCityOfflineData(City city){
        CityData offlineData = findCityDataByPinyin(city.pinyin);
        if (offlineData == null)return false;
        return downloader.deleteOfflineData(offlineData);
    }

    @Override
    public void finishedDownloadCitys(int errorCode){
    }

}
