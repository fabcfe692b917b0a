/*
 * A DialogFragment shows the loading layout with a looping frame animation and a text line. show
 * and dismiss swallow IllegalStateException. A Back key release calls onBack on the host activity,
 * so the host must be a LoginActivity.
 */
package cn.braletor.ott.education.widget;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.mvp.view.LoginActivity;

public class LoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {

	private View rootView;

	private String TAG = "LoadingDialog";
	private ImageView ivLoadingBase;
	private TextView tvLoading;
	private  int id = R.layout.loading_layout;
	/**
	 * Read only in onViewCreated, so setTextInfo must be called before the dialog's view is
	 * created. Later calls do not change the visible text.
	 */
	private String textInfo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the app's Dialog theme. It must be set in onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// If the FragmentManager throws IllegalStateException, for example after the host's state
		// is saved, the dialog is simply not shown.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException ignored) {
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (IllegalStateException ignored) {
		}
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without attaching. The fragment adds the returned view itself.
		rootView = LayoutInflater.from(getContext()).inflate(id, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getDialog().setOnKeyListener(this);

		ivLoadingBase = rootView.findViewById(R.id.iv_loading_base);
		tvLoading = rootView.findViewById(R.id.tv_loading);
		tvLoading.setText(textInfo);
		// The image's background must be an AnimationDrawable. It is started only when it is not
		// already running.
		AnimationDrawable drawable = (AnimationDrawable) ivLoadingBase.getBackground();
		if (drawable != null && !drawable.isRunning()) {
			drawable.start();
		}

	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		// Only ACTION_UP is checked, so each press calls onBack once. Returning false leaves the
		// key unconsumed, so the dialog's default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
			((LoginActivity) getActivity()).onBack();
		}
		return false;
	}

	public void setTextInfo(String info){
		this.textInfo = info;
	}

    public static LoadingDialog newInstance() {
		return new LoadingDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the loading image when the fragment is destroyed.
		if (ivLoadingBase != null){
			ivLoadingBase.setVisibility(View.GONE);
			ivLoadingBase.clearAnimation();
		}
	}
}
