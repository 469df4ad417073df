/*
 * An EditText subclass adding nothing but the three standard constructors, so it acts exactly like
 * EditText and can be inflated from layout XML.
 */
package com.solrinor.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录、注册界面用的输入框
 */
public class MyEditTextCostum extends EditText {

	public MyEditTextCostum(Context context) {
		super(context);
	}

	public MyEditTextCostum(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditTextCostum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
