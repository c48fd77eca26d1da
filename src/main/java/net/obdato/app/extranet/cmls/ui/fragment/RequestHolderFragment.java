/*
 * Placeholder fragment that inflates a layout holding loading, empty and error frames and stores
 * them, their tip TextViews and default tip strings in the fields of AbstractRPFragment. Tapping
 * the error frame asks the hosting request activity to reload its request.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretia.lib.app.AbstractRPFragment;
import cn.talretia.lib.utils.SystemUtils;

import net.obdato.app.extranet.cmls.R;

public class RequestHolderFragment extends AbstractRPFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.univ_request_place_holder, container, false);
		this.initViews(rootView);
		return rootView;
	}
	
	@Override
	public void initViews(View rootView){
		this.mLoadingFrame = rootView.findViewById(R.id.loading_frame);
		this.mEmptyFrame = rootView.findViewById(R.id.empty_frame);
		this.mErrorFrame = rootView.findViewById(R.id.error_frame);
		
		// Assumes the host is a request activity, since getRequestActivity() is called on every
		// tap.
		this.mErrorFrame.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getRequestActivity().reloadRequest();
				
			}
		});
		
		// Each tip view is looked up inside its own frame, so each frame's layout must contain
		// that id.
		this.tvLoadTip = (TextView) this.mLoadingFrame.findViewById(R.id.tvLoadTip);
		this.tvEmptyTips = (TextView) this.mEmptyFrame.findViewById(R.id.tvEmptyTips);
		this.tvErrorSceneTips = (TextView) this.mErrorFrame.findViewById(R.id.tvErrorSceneTips);
		
		this.defaultLoadTips = SystemUtils.ResourceFinder.findString(getActivity(), R.string.loading_tips);
		this.defaultEmptyTips = SystemUtils.ResourceFinder.findString(getActivity(), R.string.empty_tips);
		this.defaultSceneError = SystemUtils.ResourceFinder.findString(getActivity(), R.string.error_scene_tips);
		this.defaultErrorSolution = SystemUtils.ResourceFinder.findString(getActivity(), R.string.error_solution_click_retry);
	    
	}

}
