package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Google Play services' +1 button: a FrameLayout that shows "+1". A click hands the
 * listener an intent for the +1 of the URL the button was initialized with.
 */
public class PlusOneButton extends FrameLayout {
	public static final String ACTION_PLUS_ONE = "com.google.android.gms.plus.action.PLUS_ONE";

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	private String m_strUrl;
	private OnPlusOneClickListener m_listener;
	private TextView m_label;

	public PlusOneButton(Context context) {
		super(context);
		m_label = new TextView(context);
		m_label.setText("+1");
		m_label.setTextColor(Color.WHITE);
		m_label.setBackgroundColor(Color.rgb(0xD3, 0x48, 0x36));
		m_label.setGravity(Gravity.CENTER);
		addView(m_label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_listener != null) {
					m_listener.onPlusOneClick(new Intent(ACTION_PLUS_ONE, Uri.parse(m_strUrl)));
				}
			}
		});
	}

	/**
	 * The request code is ignored here; the real button, without a listener, starts the +1
	 * activity with it.
	 */
	public void initialize(String url, int activityRequestCode) {
		m_strUrl = url;
	}

	/**
	 * Size and annotation only choose how the real button draws; the stand-in draws one label.
	 */
	public void setSize(int size) {
	}

	public void setAnnotation(int annotation) {
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		m_listener = listener;
	}
}
