/*
 * Shows a dialog where the user picks one of their own phone numbers in a radio group, then taps
 * the phone icon beside a HouseTel entry to fire a call callback. onCreateDialog builds the radio
 * buttons and records the chosen number in currentMyTel. It also binds the entries through a
 * QuickAdapter. Each icon click passes that row's lsh tag, plus the number selected at that
 * moment, to the OnCallListener. The lists and context come only from the three-argument
 * constructor. The listener must be set before a click, or the click does nothing.
 */
package net.obdato.app.extranet.cmls.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talretia.lib.utils.SystemUtils;
import cn.talretia.lib.widget.P2RListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.HouseTel;

public class HouseTelDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Maps each generated radio button id to the number it shows, so the change listener can turn
     * a checked id back into text.
     */
    private Map<Integer, String> ids = new HashMap<Integer, String>();
    private RadioGroup radioGroup;
    private P2RListView pListView;
    private ImageView ivClose;
    private QuickAdapter<HouseTel> adapter;
    /**
     * Own number passed with every call; it stays null when myTels is null or empty.
     */
    private String currentMyTel;
    private List<HouseTel> houseTels;
    private List<String> myTels;
    private Context context;

    /**
     * Leaves the lists and context null, in which case no radio buttons are built.
     */
    public HouseTelDialog() {
    }

    public HouseTelDialog(Context context, List<String> myTels, List<HouseTel> houseTels) {
        this.houseTels = houseTels;
        this.myTels = myTels;
        this.context = context;
    }

    public interface OnCallListener {
        public void onCall(HouseTelDialog dialog, String lsh, String tel);
    }

    private OnCallListener listener;

    public OnCallListener getListener() {
        return listener;
    }

    public void setOnCallListener(OnCallListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_house_tel, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        pListView = (P2RListView) view.findViewById(R.id.lvfollowUp);

        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);

        // Buttons get ids of 100 plus their index, so myTels ["a","b"] gives ids 100 and 101. The
        // first button starts checked, so currentMyTel has a value before the user chooses
        // anything.
        if (myTels != null && myTels.size() > 0) {
            for (int i = 0; i < myTels.size(); i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.house_tel_radiobutton, null);
                radioButton.setText(myTels.get(i));
                radioButton.setTextSize(16);
                int id = 100 + i;
                ids.put(id, myTels.get(i));
                radioButton.setId(id);
                if (i == 0) {
                    radioButton.setChecked(true);
                    currentMyTel = radioButton.getText().toString().trim();
                }
                radioGroup.addView(radioButton);
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Ids not created in the loop above are ignored, and the previous selection
                    // stays in place.
                    if (ids.containsKey(checkedId)) {
                        currentMyTel = ids.get(checkedId);
                    }
                }
            });

        }

        adapter = new QuickAdapter<HouseTel>(getActivity(), R.layout.list_item_house_tel, houseTels) {
            @Override
            protected void convert(BaseAdapterHelper helper, HouseTel item) {
                helper.setText(R.id.tvPhoneNumber, item.name);
                // The lsh is stored on the icon and read back from the clicked view, so the
                // callback gets the value of whichever row was last bound to that recycled view.
                helper.setTag(R.id.ivPhone, item.lsh);
                helper.setOnClickListener(R.id.ivPhone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are dropped when no listener is set or when the library's
                        // frequent-operation check returns true. currentMyTel is read at click
                        // time, so it reflects the latest radio choice.
                        if (listener != null && !SystemUtils.CollectionUtils.OperationUtils.isFrequentlyOperation()) {
                            listener.onCall(HouseTelDialog.this, (String) v.getTag(), currentMyTel);
                        }

                    }
                });
            }
        };
        pListView.setAdapter(adapter);
        pListView.setCanLoadMore(false);
        pListView.setCanRefresh(false);
        builder.setView(view);
        Dialog dialog = builder.create();
        // With outside touches disabled, the close icon handled in onClick is the way out from
        // inside the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            default:
                break;
        }
    }
}
