/*
 * Lists a house's images with their titles, loading each picture from its URL through Glide with
 * placeholder and error drawables. A row shows a delete icon only when its image has isPremission
 * "1" and the adapter was built with deletion enabled. The icon asks for confirmation, then sends
 * a signed delete request. On success it notifies the "HouseDetailsPageImage" and
 * "UploadImageActivity" listeners. The adapter does not remove the item from its own list, so the
 * visible refresh comes from those listeners or a later setList call.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.model.HouseImage;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;

import org.json.JSONObject;

public class HouseImageList_Adapter extends BaseAdapter{
	private ListView lv = null;
	private Context ctx = null;
	
	private LayoutInflater inflater = null;
	private List<HouseImage> list;
	/**
	 * Set once in the constructor; while false, no row shows a delete icon.
	 */
	private boolean isDeletes;
	
	public HouseImageList_Adapter(Context ctx,List<HouseImage> list,boolean isdelete){
		this.list = list;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		
		isDeletes = isdelete;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 instead of an item when the list is null or empty.
		return (list != null && list.size() > 0) ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();//加一个缓存数据类ViewHolder
			convertView = inflater.inflate(R.layout.listitem_house_image, null);
			holder.ivImageItem = (ImageView) convertView.findViewById(R.id.ivImageItem);
			holder.ib_house_details_imagelist_delete = (ImageView) convertView.findViewById(R.id.ib_house_details_imagelist_delete);
			holder.tv_house_details_imagelist_title = (TextView) convertView.findViewById(R.id.tv_house_details_imagelist_title);
			convertView.setTag(holder);//绑定ViewHolder到view上
		}else{
			holder = (ViewHolder) convertView.getTag();//当系统读取缓存的view时，可以很快的取出ViewHolder
		}
		
		final HouseImage item = list.get(position);
		holder.tv_house_details_imagelist_title.setText(item.title);
		Glide.with(ctx)
			 .load(item.url)//异步加载网络图片
			 .crossFade()//图片加载动画
			 .error(R.drawable.error_photo)
			 .placeholder(R.drawable.empty_photo)
			 .into(holder.ivImageItem);		
		
		// Both checks must pass. Otherwise the icon is hidden, which also clears it from a
		// recycled row that showed it for an earlier image.
		if("1".equals(item.isPremission) && isDeletes){
			holder.ib_house_details_imagelist_delete.setVisibility(View.VISIBLE);
			holder.ib_house_details_imagelist_delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx,AlertDialog.THEME_HOLO_DARK);
					builder.setTitle("删除");
					builder.setIcon(android.R.drawable.ic_menu_delete);
					builder.setMessage("是否删除");
					builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
								// The item captured at bind time supplies the house id, image id
								// and type, so the request targets the row the user tapped.
								deleteNetImg(item.houseId, item.id, item.type);
						}
					});
					builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}else{
			holder.ib_house_details_imagelist_delete.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	//删除网络图片
	private void deleteNetImg(String houseid,String imageid,String type) {
		// p0, p1 and p2 carry the house id, the image id and the image type. usersid comes from
		// the stored user.
		UrlParams mUrlParams = new UrlParams();
		mUrlParams.put("app_id", Keys.app_id);
		mUrlParams.put("p0", houseid);
		mUrlParams.put("p1", imageid);
		mUrlParams.put("p2", type);
		mUrlParams.put("usersid", SharedPrefsUtil.getUser(ctx).usersid);
		mUrlParams.addExtraParams();
		// Added after the extra params. The key is the MD5 of a fixed prefix, the app id, the
		// string "android" and the image id, so it differs for each image.
		mUrlParams.put("key", MD5.getMD5("YOUR_IMAGE_DELETE_KEY"+Keys.app_id+"android"+imageid));
		String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_HOUSE_IMAGE_DELETE, mUrlParams);
		
		Debuger.log_e("reqUrl:", baseUrl);
		VolleyUtil.getData(true,baseUrl, null, ctx, true, new VolleyUtil.response() {
			
			@Override
			public void onFailed() {
			}
			
			@Override
			public void onComplete(String result) {
				// An empty response is dropped without any message.
				if (TextUtils.isEmpty(result))
					return;

				try {
					OAJSONObject jobj = new OAJSONObject(result,ctx);
					String value = jobj.getString("value");

					// A result of "1" means the request was handled; the inner "value" JSON's
					// "success" field then says whether the delete itself worked, and anything but
					// "1" shows the raw response. Any other result is shown through the response's
					// own error toast.
					if ("1".equals(jobj.getResult())) {
												JSONObject obj = new JSONObject(value);
												String str = obj.getString("success");
												if (str.equals("1")) {
													Toast.makeText(ctx, "删除成功", Toast.LENGTH_SHORT).show();
													// 发消息,刷新界面
													NotifyListenerMangager.getInstance().nofityContext("HouseDetailsPageImage");
													//删除后，刷新对应的上传图片界面
													NotifyListenerMangager.getInstance().nofityContext("UploadImageActivity");
												}else {
													Toast.makeText(ctx,result, Toast.LENGTH_SHORT).show();
													Debuger.log_e(result);
												}
					} else {
						jobj.sendErrorStrByToast();
					}
				} catch (Exception e) {
					// A parse error, such as a missing "success" field, ends here with a failure
					// toast.
					e.printStackTrace();
					Toast.makeText(ctx, "删除失败", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}


	/**
	 * Replaces the data and asks the list to rebind. A null list is accepted, since getCount
	 * treats it as empty.
	 */
	public void setList(List<HouseImage> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the image, title and delete-icon views found at inflation.
	 */
	class ViewHolder{//加一个缓存数据类ViewHolder
		ImageView ivImageItem;
		TextView tv_house_details_imagelist_title;
		ImageView ib_house_details_imagelist_delete;
	}
}
