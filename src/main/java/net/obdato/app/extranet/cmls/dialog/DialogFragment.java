/*
 * Shows an alert-style dialog as a support-library dialog fragment, built from a custom layout
 * with an icon, title, message, optional list and up to three buttons. Settings arrive through
 * setters, usually via the nested Builder, before the fragment is attached, and are kept in
 * fields; resource ids among them are turned into text in onAttach. onCreateView then inflates the
 * layout, replays the stored values onto the views and calls apply, which sets up the message
 * area, the list and the button messages. A button click sends a copy of that button's stored
 * Message to the handler, which runs the listener and then dismisses the dialog.
 */
package net.obdato.app.extranet.cmls.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.db.BasicData;

/**
 * 自定义标准AlertDialog提示框
 */
public class DialogFragment extends android.support.v4.app.DialogFragment implements OnClickListener {

	public DialogInterface mDialogInterface;
	protected LayoutInflater mInflater;

	/**
	 * 0 means no icon resource; setIcon(int) hides the icon view for 0 or less unless a drawable
	 * is also set.
	 */
	private int mIconId = 0;
	private Drawable mIcon;
	private CharSequence mTitle;
	private CharSequence mMessage;
	private CharSequence mButtonPositiveText;
	private CharSequence mButtonNegativeText;
	private CharSequence mButtonNeutralText;
	// Resource ids given before the dialog is attached, read in onAttach.
	private int mTitleId, mMessageId, mButtonPositiveTextId, mButtonNegativeTextId, mButtonNeutralTextId, mItemsId;

	/**
	 * Listeners are kept next to the button texts so onCreateView can re-apply them; setButton
	 * turns each one into one of the Message objects below.
	 */
	private OnClickListener mPovitiveButtonListener;
	private OnClickListener mNegativeButtonListener;
	private OnClickListener mNeutralButtonListener;
	/**
	 * Prebuilt messages whose target is mHandler, whose what is the button constant and whose obj
	 * is the listener; null when the button has no listener.
	 */
	private Message mButtonPositiveMessage;
	private Message mButtonNegativeMessage;
	private Message mButtonNeutralMessage;
	private Handler mHandler;

	private ImageView mIconView;
	private TextView mTitleView;
	private TextView mMessageView;
	private Button mButtonPositive;
	private Button mButtonNegative;
	private Button mButtonNeutral;

	public OnClickListener mOnClickListener;
	public OnMultiChoiceClickListener mOnCheckboxClickListener;
	public OnItemSelectedListener mOnItemSelectedListener;
	private Object mOnPrepareListViewListener;
	public CharSequence[] mItems;
	public boolean[] mCheckedItems;
	/**
	 * -1 means no preselected row in single-choice mode; setupListView only checks a row when this
	 * is above -1.
	 */
	private int mCheckedItem = -1;
	public boolean mIsSingleChoice;
	public boolean mIsMultiChoice;
	private ListAdapter mAdapter;
	private Cursor mCursor;
	protected String mLabelColumn;
	protected String mIsCheckedColumn;
	private int mListItemLayout;
	private int mSingleChoiceItemLayout;
	private int mMultiChoiceItemLayout;

	private ListView mListView;
	private int mListLayout;

	private ScrollView mScrollView;

	private int mAlertDialogLayout;

	// Sends the clicked button's message, then asks the handler to dismiss the dialog
	View.OnClickListener mButtonHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Message m = null;
			if (v == mButtonPositive && mButtonPositiveMessage != null) {
				// A copy is sent because a Message is recycled once it has been handled; sending
				// the stored one would leave nothing valid for the next click.
				m = Message.obtain(mButtonPositiveMessage);
			} else if (v == mButtonNegative && mButtonNegativeMessage != null) {
				m = Message.obtain(mButtonNegativeMessage);
			} else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
				m = Message.obtain(mButtonNeutralMessage);
			}
			if (m != null) {
				m.sendToTarget();
			}

			// Both messages go to the same handler, so the listener message is handled first and
			// the dismiss second; with no listener only the dismiss is sent.
			mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, getDialog()).sendToTarget();
		}
	};

	/**
	 * Bound to the looper of the thread that creates it in onCreate. The DialogInterface button
	 * constants are negative, so they never clash with MSG_DISMISS_DIALOG, which is 1.
	 */
	private static final class ButtonHandler extends Handler {

		private static final int MSG_DISMISS_DIALOG = 1;
		private DialogFragment dialog;

		public ButtonHandler(DialogFragment dialog) {
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((OnClickListener) msg.obj).onClick(dialog.getDialog(), msg.what);
				break;
			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setStyle has to run before the dialog is created; a theme of 0 keeps the default theme
		// for the chosen style.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);

		mDialogInterface = getDialog();
		// setButton uses this handler whenever a listener is given, so setButton must not run
		// before onCreate.
		mHandler = new ButtonHandler(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Row layouts for the plain, single-choice and multi-choice lists; the single-choice one
		// comes from the platform.
		mListItemLayout = R.layout.select_dialog_item;
		mSingleChoiceItemLayout = android.R.layout.select_dialog_singlechoice;
		mMultiChoiceItemLayout = R.layout.select_dialog_multichoice;
		// An id of 0 means none was stored. A stored id replaces any text given for the same field
		// before attaching; for example setTitle(id) followed by setTitle("Hi") ends with the
		// resource text.
		if (mTitleId != 0) {
			mTitle = getText(mTitleId);
		}
		if (mMessageId != 0) {
			mMessage = getText(mMessageId);
		}
		if (mButtonPositiveTextId != 0) {
			mButtonPositiveText = getText(mButtonPositiveTextId);
		}
		if (mButtonNegativeTextId != 0) {
			mButtonNegativeText = getText(mButtonNegativeTextId);
		}
		if (mButtonNeutralTextId != 0) {
			mButtonNeutralText = getText(mButtonNeutralTextId);
		}
		if (mItemsId != 0) {
			mItems = getResources().getTextArray(mItemsId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before the dialog's content view is set, which the fragment does after this
		// method returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);
		View rootView = inflater.inflate(R.layout.list_dialog, container, false);

		// Once these fields are non-null, the text and button setters update the views directly
		// instead of only storing values.
		mIconView = (ImageView) rootView.findViewById(R.id.ivDialogIcon);
		mTitleView = (TextView) rootView.findViewById(R.id.tvDialogTitle);
		mMessageView = (TextView) rootView.findViewById(R.id.message);
		mScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		mListView = (ListView) rootView.findViewById(R.id.lvDialogList);
		mButtonPositive = (Button) rootView.findViewById(R.id.btDialogPositive);
		mButtonNegative = (Button) rootView.findViewById(R.id.btDialogNegative);
		mButtonNeutral = (Button) rootView.findViewById(R.id.btDialogNeutral);

		// Values recorded by setters called before the views existed are replayed here. The
		// drawable is applied first, so a positive icon id set later replaces it, and an id of 0
		// or less hides the icon view when no drawable was set either.
		setIcon(mIcon);
		setIcon(mIconId);
		setTitle(mTitle);
		setMessage(mMessage);
		setPositiveButton(mButtonPositiveText, mPovitiveButtonListener);
		setNegativeButton(mButtonNegativeText, mNegativeButtonListener);
		setNeutralButton(mButtonNeutralText, mNeutralButtonListener);
		// Runs after the replay, so the content, list and button messages see the final field
		// values.
		apply();

		return rootView;
	}

	/**
	 * Required by the implemented interface; the dialog's own buttons are routed through
	 * mButtonHandler, not through this method.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	/**
	 * A positive id loads the image; 0 or less hides the view only when no drawable was set
	 * either.
	 */
	public void setIcon(int resId) {
		mIconId = resId;
		if (mIconView != null) {
			if (mIconId > 0) {
				mIconView.setImageResource(mIconId);
			} else if (mIcon == null) {
				mIconView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null drawable is stored but leaves the view unchanged.
	 */
	public void setIcon(Drawable icon) {
		mIcon = icon;
		if ((mIconView != null) && (mIcon != null)) {
			mIconView.setImageDrawable(mIcon);
		}
	}

	/**
	 * Once added, the text is resolved at once; before that only the id is kept, and onAttach
	 * resolves it.
	 */
	public void setTitle(int titleId) {
		if (isAdded()) {
			setTitle(getText(titleId));
		} else {
			mTitleId = titleId;
		}
	}

	/**
	 * Empty or null text is stored but leaves whatever text the view already shows.
	 */
	public void setTitle(CharSequence title) {
		mTitle = title;
		if ((mTitleView != null) && !TextUtils.isEmpty(title)) {
			mTitleView.setText(mTitle);
		}
	}

	/**
	 * Same deferral as setTitle(int): the id waits for onAttach until the fragment is added.
	 */
	public void setMessage(int messageIde) {
		if (isAdded()) {
			setMessage(getText(messageIde));
		} else {
			mMessageId = messageIde;
		}
	}

	/**
	 * Empty text is stored without touching the view, yet setupContent still shows the message
	 * view for any non-null value.
	 */
	public void setMessage(CharSequence message) {
		mMessage = message;
		if ((mMessageView != null) && !TextUtils.isEmpty(message)) {
			mMessageView.setText(mMessage);
		}
	}

	/**
	 * Before the fragment is added, both the id and the listener are stored; onAttach resolves the
	 * id and onCreateView re-applies the pair.
	 */
	public void setPositiveButton(int textId, OnClickListener listener) {
		if (isAdded()) {
			setPositiveButton(getText(textId), listener);
		} else {
			mButtonPositiveTextId = textId;
			mPovitiveButtonListener = listener;
		}
	}

	/**
	 * Before onCreateView the button view is null, so only the fields change and onCreateView
	 * calls this again. Null or empty text hides the button; otherwise all three buttons share
	 * mButtonHandler, which tells them apart by view identity.
	 */
	public void setPositiveButton(CharSequence text, OnClickListener listener) {
		mButtonPositiveText = text;
		mPovitiveButtonListener = listener;

		if (mButtonPositive == null) {
			return;
		}

		if (TextUtils.isEmpty(text)) {
			mButtonPositive.setVisibility(View.GONE);
		} else {
			mButtonPositive.setText(text);
			mButtonPositive.setOnClickListener(mButtonHandler);
			mButtonPositive.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Deferred like setPositiveButton(int) until the fragment is added.
	 */
	public void setNeutralButton(int textId, OnClickListener listener) {
		if (isAdded()) {
			setNeutralButton(getText(textId), listener);
		} else {
			mButtonNeutralTextId = textId;
			mNeutralButtonListener = listener;
		}
	}

	/**
	 * Same view handling as setPositiveButton(CharSequence), for the neutral button.
	 */
	public void setNeutralButton(CharSequence text, OnClickListener listener) {
		mButtonNeutralText = text;
		mNeutralButtonListener = listener;

		if (mButtonNeutral == null) {
			return;
		}

		if (TextUtils.isEmpty(text)) {
			mButtonNeutral.setVisibility(View.GONE);
		} else {
			mButtonNeutral.setText(text);
			mButtonNeutral.setOnClickListener(mButtonHandler);
			mButtonNeutral.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Deferred like setPositiveButton(int) until the fragment is added.
	 */
	public void setNegativeButton(int textId, OnClickListener listener) {
		if (isAdded()) {
			setNegativeButton(getText(textId), listener);
		} else {
			mButtonNegativeTextId = textId;
			mNegativeButtonListener = listener;
		}
	}

	/**
	 * Same view handling as setPositiveButton(CharSequence), for the negative button.
	 */
	public void setNegativeButton(CharSequence text, OnClickListener listener) {
		mButtonNegativeText = text;
		mNegativeButtonListener = listener;

		if (mButtonNegative == null) {
			return;
		}

		if (TextUtils.isEmpty(text)) {
			mButtonNegative.setVisibility(View.GONE);
		} else {
			mButtonNegative.setText(text);
			mButtonNegative.setOnClickListener(mButtonHandler);
			mButtonNegative.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The array is used as given; any non-null array makes apply build the list.
	 */
	public void setItems(CharSequence[] items, OnClickListener listener) {
		mItems = items;
		mOnClickListener = listener;
	}

	/**
	 * Copies each entry's getValue() into a new array in list order; items must not be null, and
	 * an empty list gives an empty array, which still builds an empty list.
	 */
	public void setListItems(ArrayList<BasicData> items, OnClickListener listener) {
		mItems = new CharSequence[items.size()];
		for (int i = 0; i < items.size(); i++) {
			CharSequence text = items.get(i).getValue();
			mItems[i] = text;

		}
		mOnClickListener = listener;
	}

	/**
	 * Same as setListItems, but for plain strings.
	 */
	public void setListItemss(ArrayList<String> items, OnClickListener listener) {
		mItems = new CharSequence[items.size()];
		for (int i = 0; i < items.size(); i++) {
			CharSequence text = items.get(i);
			mItems[i] = text;

		}
		mOnClickListener = listener;
	}

	/**
	 * Before the fragment is added, only the id and listener are kept; onAttach loads the array.
	 */
	public void setItems(int itemsId, OnClickListener listener) {
		if (isAdded()) {
			setItems(getResources().getTextArray(itemsId), listener);
		} else {
			mItemsId = itemsId;
			mOnClickListener = listener;
		}
	}

	/**
	 * The tapped position goes to mOnClickListener, and the dialog stays open because
	 * mIsSingleChoice is set.
	 */
	public void setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {

		// The items, checked position, listener and single-choice mode are kept.
		mItems = items;
		mCheckedItem = checkedItem;
		mOnClickListener = listener;
		mIsSingleChoice = true;
	}

	/**
	 * @param items
	 *            the choice items
	 * @param checkedItems
	 *            specifies which items are checked. It should be null in which
	 *            case no items are checked. If non null it must be exactly the
	 *            same length as the array of items.
	 * @param listener
	 *            notified when an item on the list is clicked. The dialog will
	 *            not be dismissed when an item is clicked. It will only be
	 *            dismissed if clicked on a button, if no buttons are supplied
	 *            it's up to the user to dismiss the dialog.
	 */
	public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
			OnMultiChoiceClickListener listener) {

		// If setSingleChoiceItems was also called, both flags are true; setupListView checks
		// multi-choice first.
		mItems = items;
		mCheckedItems = checkedItems;
		mOnCheckboxClickListener = listener;
		mIsMultiChoice = true;
	}

	@SuppressLint("NewApi")
	private void setupListView() {
		// Held in a final local so the anonymous adapter and click listeners can use it.
		final ListView listView = mListView;
		ListAdapter adapter;
		// Captured once here and passed to every list callback as the dialog argument.
		final DialogInterface dialogInterface = getDialog();

		if (mIsMultiChoice) {
			adapter = new ArrayAdapter<CharSequence>(getActivity(), mMultiChoiceItemLayout, android.R.id.text1, mItems) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					// Rows are only ever marked checked here, never unchecked, so the array gives
					// the starting state; a true at position 2 checks row 2 each time it is drawn.
					if (mCheckedItems != null) {
						boolean isItemChecked = mCheckedItems[position];
						if (isItemChecked) {
							listView.setItemChecked(position, true);
						}
					}
					return view;
				}
			};
		} else {
			int layout = mIsSingleChoice ? mSingleChoiceItemLayout : mListItemLayout;
			// A preset adapter is used only outside multi-choice mode, otherwise the items go into
			// an ArrayAdapter with the layout chosen above.
			if (mAdapter != null) {
				adapter = mAdapter;
			} else {
				adapter = new ArrayAdapter<CharSequence>(getActivity(), layout, android.R.id.text1, mItems) {
					// 重写请求View的方法
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						final View view = super.getView(position, convertView, parent);
						return view;
					}
				};
			}
		}

		listView.setAdapter(adapter);

		// A plain click listener takes priority over the checkbox listener; only one of the two is
		// installed.
		if (mOnClickListener != null) {
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					mOnClickListener.onClick(dialogInterface, arg2);
					// Plain lists close on tap: with three items, tapping row 1 calls
					// onClick(dialog, 1) and then dismisses. Choice lists stay open until a button
					// is used.
					if (!mIsMultiChoice && !mIsSingleChoice) {
						dismiss();
					}

				}
			});
		} else if (mOnCheckboxClickListener != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The caller's array is updated from the list's own checked state, and the
					// same state is passed to the listener, so both agree.
					if (mCheckedItems != null) {
						mCheckedItems[position] = listView.isItemChecked(position);
					}
					mOnCheckboxClickListener.onClick(dialogInterface, position, listView.isItemChecked(position));
				}
			});
		}

		if (mOnItemSelectedListener != null) {
			listView.setOnItemSelectedListener(mOnItemSelectedListener);
		}

		// Choice mode is set after the adapter, and the preselected row is checked only in
		// single-choice mode.
		if (mIsSingleChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (mCheckedItem > -1) {
				listView.setItemChecked(mCheckedItem, true);
			}
		} else if (mIsMultiChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
	}

	/**
	 * A non-null message shows the message view. Without one, the message view is hidden and taken
	 * out of the scroll view, and the scroll view is hidden when a list view exists.
	 */
	private void setupContent() {
		mScrollView.setFocusable(false);

		if (mMessage != null) {
			mMessageView.setVisibility(View.VISIBLE);
		} else {
			mMessageView.setVisibility(View.GONE);
			mScrollView.removeView(mMessageView);
			if (mListView != null) {
				mScrollView.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Content visibility comes first, then the list only when items exist, then the buttons, so
	 * every button has its message before it can be clicked.
	 */
	private void apply() {
		setupContent();

		if (mItems != null) {
			setupListView();
		}

		setupButtons();
	}

	/**
	 * Only buttons with non-null text get a message built; for null text the message field keeps
	 * its earlier value.
	 */
	private void setupButtons() {
		if (mButtonPositiveText != null) {
			setButton(DialogInterface.BUTTON_POSITIVE, mButtonPositiveText, mPovitiveButtonListener, null);
		}

		if (mButtonNegativeText != null) {
			setButton(DialogInterface.BUTTON_NEGATIVE, mButtonNegativeText, mNegativeButtonListener, null);
		}

		if (mButtonNeutralText != null) {
			setButton(DialogInterface.BUTTON_NEUTRAL, mButtonNeutralText, mNeutralButtonListener, null);
		}
	}

	/**
	 * An explicit msg wins; otherwise one is made from the listener, and with neither the field
	 * becomes null so a click only dismisses. Only the text and message fields change; the button
	 * views are not touched. Any other which value throws.
	 */
	public void setButton(int whichButton, CharSequence text, OnClickListener listener, Message msg) {

		if (msg == null && listener != null) {
			msg = mHandler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {

		case DialogInterface.BUTTON_POSITIVE:
			mButtonPositiveText = text;
			mButtonPositiveMessage = msg;

			break;

		case DialogInterface.BUTTON_NEGATIVE:
			mButtonNegativeText = text;
			mButtonNegativeMessage = msg;

			break;

		case DialogInterface.BUTTON_NEUTRAL:
			mButtonNeutralText = text;
			mButtonNeutralMessage = msg;

			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * Plain holder of dialog settings in public fields; it has no behaviour, and mIconId 0 and
	 * mRecycleOnMeasure true are its preset values.
	 */
	public static class AlertParams {
		public Drawable mIcon;
		public int mIconId = 0;
		public View mCustomTitleView;
		public CharSequence mTitle;
		public CharSequence mMessage;
		public CharSequence mPositiveButtonText;
		public CharSequence mNegativeButtonText;
		public CharSequence mNeutralButtonText;
		public boolean mForceInverseBackground;

		public ListAdapter mAdapter;
		public CharSequence[] mItems;
		public Cursor mCursor;
		public String mLabelColumn;
		public String mIsCheckedColumn;
		public boolean mIsSingleChoice;
		public boolean mIsMultiChoice;
		public boolean[] mCheckedItems;
		public OnClickListener mOnClickListener;
		public OnMultiChoiceClickListener mOnCheckboxClickListener;

		public View mView;

		public int mViewSpacingLeft;
		public int mViewSpacingTop;
		public int mViewSpacingRight;
		public int mViewSpacingBottom;
		public boolean mViewSpacingSpecified = false;

		public OnClickListener mPositiveButtonListener;
		public OnClickListener mNegativeButtonListener;
		public OnClickListener mNeutralButtonListener;
		public boolean mCancelable;
		public OnCancelListener mOnCancelListener;
		public OnKeyListener mOnKeyListener;
		public OnItemSelectedListener mOnItemSelectedListener;

		public boolean mRecycleOnMeasure = true;
	}

	/**
	 * Creates one DialogFragment up front and forwards each setter to it, returning itself for
	 * chaining. The fragment is not yet added, so id-based setters store ids for onAttach and text
	 * setters fill fields that onCreateView applies.
	 */
	public static class Builder {

		private static final String TAG = "alert";
		private DialogFragment dailog;
		private FragmentManager mFragmentManager;

		public Builder(FragmentManager fm) {
			mFragmentManager = fm;
			dailog = new DialogFragment();
		}

		public Builder setIcon(int resId) {
			dailog.setIcon(resId);
			return this;
		}

		public Builder setIcon(Drawable icon) {
			dailog.setIcon(icon);
			return this;
		}

		public Builder setTitle(int titleId) {
			dailog.setTitle(titleId);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			dailog.setTitle(title);
			return this;
		}

		public Builder setMessage(int messageIde) {
			dailog.setMessage(messageIde);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			dailog.setMessage(message);
			return this;
		}

		/**
		 * Uses the fragment's own cancelable flag, which governs back-press and outside-touch
		 * cancelling.
		 */
		public Builder setCancelable(boolean cancelable) {
			dailog.setCancelable(cancelable);
			return this;
		}

		public Builder setItems(int itemsId, final OnClickListener listener) {
			dailog.setItems(itemsId, listener);
			return this;
		}

		public Builder setItems(CharSequence[] items, final OnClickListener listener) {
			dailog.setItems(items, listener);
			return this;
		}

		public Builder setListItems(ArrayList<BasicData> items, final OnClickListener listener) {
			dailog.setListItems(items, listener);
			return this;
		}
		
		public Builder setListItemss(ArrayList<String> items, final OnClickListener listener) {
			dailog.setListItemss(items, listener);
			return this;
		}

		public Builder setPositiveButton(int textId, OnClickListener listener) {
			dailog.setPositiveButton(textId, listener);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
			dailog.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(int textId, OnClickListener listener) {
			dailog.setNegativeButton(textId, listener);
			return this;
		}

		public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
			dailog.setNegativeButton(text, listener);
			return this;
		}

		public Builder setNeutralButton(int textId, OnClickListener listener) {
			dailog.setNeutralButton(textId, listener);
			return this;
		}

		public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
			dailog.setNeutralButton(text, listener);
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as the content,
		 * you will be notified of the selected item via the supplied listener.
		 */
		public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, final OnClickListener listener) {
			dailog.setSingleChoiceItems(items, checkedItem, listener);
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as the content,
		 * you will be notified of the selected items via the supplied listener.
		 * 
		 * @param items
		 *            the choice items
		 * @param checkedItems
		 *            specifies which items are checked, may be null.
		 * @param listener
		 *            notified when an item on the list is clicked. The dialog
		 *            will not be dismissed when an item is clicked. It will
		 *            only be dismissed if clicked on a button, if no buttons
		 *            are supplied it's up to the user to dismiss the dialog.
		 */
		public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
				final OnMultiChoiceClickListener listener) {
			dailog.setMultiChoiceItems(items, checkedItems, listener);
			return this;

		}

		/**
		 * Displays the dialog built with the arguments supplied to this
		 * builder.
		 */
		public void show() {
			// Uses "alert" as the fragment tag when none is given.
			show(TAG);
		}

		public void show(String tag) {

			// Adds the fragment through the stored manager; its lifecycle then runs onAttach,
			// onCreate and onCreateView, which apply the stored settings in that order.
			dailog.show(mFragmentManager, tag);
		}

	}
}
