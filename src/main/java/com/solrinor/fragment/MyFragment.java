/*
 * Builds the account page of a shopping app. When its view is created, it binds the layout's rows
 * and wires each one to a dialog, a toast or another activity. It then fetches the user's profile
 * over HTTP and fills in the name and balance fields. initView must run before getData, because
 * initView creates the Volley queue, reads the stored login name from the JXJS_UserInfo
 * preferences and appends it to the request address that getData uses. Avatar changes go through
 * gallery or camera intents that both write to one temporary file, which onActivityResult decodes
 * into the rounded avatar view.
 */
package com.solrinor.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solrinor.jxjsapp.AddReceiveAddressActivity;
import com.solrinor.jxjsapp.ChangePasswordActivity2;
import com.solrinor.jxjsapp.CunZhiMingXiAcitivity;
import com.solrinor.jxjsapp.MyCollectActivity;
import com.solrinor.jxjsapp.MyOderActivity;
import com.solrinor.jxjsapp.MyYouHuiQuanActivity;
import com.solrinor.jxjsapp.PingJiaAndShaiDanAcitivty;
import com.solrinor.jxjsapp.R;
import com.solrinor.jxjsapp.SetActivity;
import com.solrinor.jxjsapp.ZhangHuChongZhiAcitivity;
import com.solrinor.model.ImageViewRoundedCorners;
import com.solrinor.model.SharedPrefrencesHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment {
	/**
	 * Root of the inflated layout. Every findViewById in initView goes through it, so onCreateView
	 * sets it before calling initView.
	 */
	private View view;
	// 等待付款页面
	private LinearLayout myfragment_daifukuan;
	// 等待发货页面
	private LinearLayout myfragment_daifahuo;
	// 待收货页面
	private LinearLayout myfragment_daishouhuo;
	// 退款页面
	private LinearLayout myfragment_tuikuan;
	// 账户余额页面
	private RelativeLayout myfragment_balance;
	// 账户充值页面
	private RelativeLayout myfragment_zhanghuchongzhi;
	// 优惠券页面
	private RelativeLayout mefragment_mycoupen;
	// 我的订单页面
	private RelativeLayout myfragment_order;
	// 评价晒单页面
	private RelativeLayout myfragment_pingjiashaidan;
	// 我的收藏页面
	private RelativeLayout myfragment_mycollect;
	// 修改密码页面
	private RelativeLayout myfragment_changepsd;
	// 退出
	private TextView textView_myfragment_exit;
	// 设置页面
	private RelativeLayout myframent_set;
	// 地址管理页面
	private RelativeLayout myfragment_address;
	// 修改用户名
	private ImageView imageView_myfragment_changeUsername;
	// 用户用户名
	private TextView textView_myfragment_username;
	// 用户余额
	private TextView textView_myfragment_zhanghuyie;
	// 用户存值
	private TextView textView_myfragment_cunzhiyie;
	// 用户头像
	private ImageViewRoundedCorners imageView_myfragment_userhead;
	/**
	 * Body of the rename dialog, inflated anew on each click so that each dialog gets its own
	 * EditText.
	 */
	private View viewdialog;
	private EditText editText_gerenshezhi_dialog_nicheng;
	/**
	 * Used only between building the profile request in getData and adding it to the queue.
	 */
	private StringRequest stringRequest;
	private RequestQueue requestQueue;
	/**
	 * initView overwrites this before any request is made, using the same base with the stored
	 * login name appended.
	 */
	private String uri = "http://shop.example/api.php/Home/Users/index/loginName/";
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	/**
	 * Starts as the stored login name, then getData replaces it with the phone number or login
	 * name from the server. The rename dialog prefills with whichever value this holds when it is
	 * opened.
	 */
	private String userName = "";
	/**
	 * Filled from the profile response and saved to preferences under the key UserId.
	 */
	private String userId = "";
	/**
	 * Shared output target of both the gallery and camera intents, and onActivityResult reads the
	 * same path back. Its name includes the thread's CPU time in milliseconds at the moment
	 * initView ran.
	 */
	private File sdcardTempFile;

	/**
	 * Re-read from preferences on every change-password click rather than cached at start-up, so
	 * logging out takes effect without recreating the view.
	 */
	private boolean isLogin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myfragment, null);
		// Order matters here: initView creates requestQueue and builds uri, and getData needs
		// both.
		initView();
		getData();
		return view;
	}

	private void initView() {
		myfragment_order = (RelativeLayout) view
				.findViewById(R.id.myfragment_order);
		textView_myfragment_username = (TextView) view
				.findViewById(R.id.textView_myfragment_username);
		textView_myfragment_zhanghuyie = (TextView) view
				.findViewById(R.id.textView_myfragment_zhanghuyie);
		textView_myfragment_cunzhiyie = (TextView) view
				.findViewById(R.id.textView_myfragment_cunzhiyie);
		imageView_myfragment_changeUsername = (ImageView) view
				.findViewById(R.id.imageView_myfragment_changeUsername);
		imageView_myfragment_userhead = (ImageViewRoundedCorners) view
				.findViewById(R.id.imageView_myfragment_userhead);
		myfragment_daifukuan = (LinearLayout) view
				.findViewById(R.id.myfragment_daifukuan);
		myfragment_daifahuo = (LinearLayout) view
				.findViewById(R.id.myfragment_daifahuo);
		myfragment_daishouhuo = (LinearLayout) view
				.findViewById(R.id.myfragment_daishouhuo);
		myfragment_tuikuan = (LinearLayout) view
				.findViewById(R.id.myfragment_tuikuan);
		myfragment_balance = (RelativeLayout) view
				.findViewById(R.id.myfragment_balance);
		myfragment_zhanghuchongzhi = (RelativeLayout) view
				.findViewById(R.id.myfragment_zhanghuchongzhi);
		mefragment_mycoupen = (RelativeLayout) view
				.findViewById(R.id.mefragment_mycoupen);
		myfragment_pingjiashaidan = (RelativeLayout) view
				.findViewById(R.id.myfragment_pingjiashaidan);
		textView_myfragment_exit = (TextView) view
				.findViewById(R.id.textView_myfragment_exit);

		sdcardTempFile = new File(Environment.getExternalStorageDirectory(), "tmp_pic_"
				+ SystemClock.currentThreadTimeMillis() + ".jpg");

		// One queue per created view. onDestroyView stops it, and the next onCreateView builds a
		// new one.
		requestQueue = Volley.newRequestQueue(getActivity());
		sharedPrefrencesHelper = new SharedPrefrencesHelper(getActivity(),
				"JXJS_UserInfo");
		userName = sharedPrefrencesHelper.getString("userName");
		// The address is the fixed base followed directly by the login name read just above, with
		// no separator added.
		uri = "http://shop.example/api.php/Home/Users/index/loginName/" + userName;

		imageView_myfragment_userhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choice 0 opens the gallery with request code 10, and choice 1 opens the camera
                // with request code 11. Both ask for a 1:1 crop at 180 by 180 pixels, written to
                // sdcardTempFile.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("上传相册");
                builder.setItems(R.array.head_portrait, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK);// 启动手机相册
                                intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");

                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));//输出的路径
                                intent.putExtra("crop", "true");// 请求剪辑
                                intent.putExtra("aspectX", 1);// 放大缩小比例的X
                                intent.putExtra("aspectY", 1);// 放大缩小比例的Y  这里的比例为：   1:1
                                intent.putExtra("outputX", 180);  //这个是限制输出图片大小
                                intent.putExtra("outputY", 180);
                                // onActivityResult does not check this request code; it decodes
                                // the shared file on any successful result.
                                startActivityForResult(intent, 10);
                                break;
                            case 1:
                                //启动相机程序
                                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(sdcardTempFile));
                                cameraintent.putExtra("crop", "true");
                                cameraintent.putExtra("aspectX", 1);
                                cameraintent.putExtra("aspectY", 1);
                                cameraintent.putExtra("outputX", 180);
                                cameraintent.putExtra("outputY", 180);
                                // Uses the same output file as the gallery path, so whichever
                                // finishes last decides what the avatar shows.
                                startActivityForResult(cameraintent, 11);
                                break;
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });
		textView_myfragment_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder exitbBuilder = new AlertDialog.Builder(
						getActivity());
				exitbBuilder.setTitle("退出");
				exitbBuilder.setMessage("您确定要退出？");
				exitbBuilder.setNegativeButton("取消", null);
				exitbBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								// Clears the login flag before finishing, so later reads of
								// isLogin, such as the one on the change-password row, see the
								// user as logged out.
								sharedPrefrencesHelper.saveBoolean("isLogin",
										false);
								// Finishes the hosting activity, not just this fragment.
								getActivity().finish();
							}
						});
				exitbBuilder.create().show();
			}
		});
		imageView_myfragment_changeUsername
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewdialog = getActivity().getLayoutInflater().inflate(
								R.layout.gerenshezhiactivity_dialog_nicheng,
								null);
						editText_gerenshezhi_dialog_nicheng = (EditText) viewdialog
								.findViewById(R.id.editText_gerenshezhi_dialog_nicheng);
						editText_gerenshezhi_dialog_nicheng.setText(userName);
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								getActivity());
						dialog.setTitle("修改用户名");
						dialog.setView(viewdialog);
						dialog.setNegativeButton("取消", null);
						dialog.setPositiveButton("保存",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Only the displayed name changes. The text is neither
										// stored nor sent, and userName keeps its old value, so
										// the next dialog prefills with the earlier name.
										String username = editText_gerenshezhi_dialog_nicheng
												.getText().toString();

										textView_myfragment_username
												.setText(username);
									}
								});
						dialog.create().show();
					}
				});

		// 点击我的订单
		myfragment_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// All four order entries open the same activity and differ only in the id extra: 0
				// here, 1 for awaiting payment, 2 for awaiting shipment and 3 for awaiting
				// receipt.
				Intent intent = new Intent(getActivity(), MyOderActivity.class);
				intent.putExtra("id", 0);
				startActivity(intent);
			}
		});

		// 点击待付款
		myfragment_daifukuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MyOderActivity.class);
				intent.putExtra("id", 1);
				startActivity(intent);
			}
		});

		// 点击待发货
		myfragment_daifahuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MyOderActivity.class);
				intent.putExtra("id", 2);
				startActivity(intent);
			}
		});
		// 点击待收货
		myfragment_daishouhuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MyOderActivity.class);
				intent.putExtra("id", 3);
				startActivity(intent);
			}
		});
		// 点击退款
		myfragment_tuikuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The refund row opens nothing; it always shows this toast.
				Toast.makeText(getActivity(), "暂无相关订单信息", Toast.LENGTH_SHORT)
						.show();
			}
		});
		// 点击修改密码
		myfragment_changepsd = (RelativeLayout) view
				.findViewById(R.id.myfragment_changepsd);
		myfragment_changepsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isLogin = sharedPrefrencesHelper.getBoolean("isLogin");
				// The flag is read through the helper's getBoolean; the change-password screen
				// opens only when the flag is true.
				if (isLogin){
					Intent intent = new Intent(getActivity(),
							ChangePasswordActivity2.class);
					getActivity().startActivity(intent);
				}else {
					Toast.makeText(getActivity(),"您目前还没有登录",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 点击设置
		myframent_set = (RelativeLayout) view.findViewById(R.id.myframent_set);
		myframent_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), SetActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// 点击余额
		myfragment_balance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						CunZhiMingXiAcitivity.class);
				startActivity(intent);
			}
		});
		// 点击账户充值
		myfragment_zhanghuchongzhi
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),
								ZhangHuChongZhiAcitivity.class);
						startActivity(intent);
					}
				});
		// 点击优惠券
		mefragment_mycoupen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						MyYouHuiQuanActivity.class);
				startActivity(intent);
			}
		});
		// 点击我的收藏
		myfragment_mycollect = (RelativeLayout) view
				.findViewById(R.id.myfragment_mycollect);
		myfragment_mycollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						MyCollectActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// 点击评价晒单
		myfragment_pingjiashaidan
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),
								PingJiaAndShaiDanAcitivty.class);
						getActivity().startActivity(intent);
					}
				});
		// 点击地址管理
		myfragment_address = (RelativeLayout) view
				.findViewById(R.id.myfragment_address);
		myfragment_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						AddReceiveAddressActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	private void getData() {
		stringRequest = new StringRequest(uri,
				new Response.Listener<String>() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onResponse(String s) {
						// A blank or whitespace-only body is ignored, so the fields keep their
						// layout values.
						if (!"".equals(s.trim())) {
							try {
								// A missing key among loginName (when there is no phone),
								// userScore, userTotalScore or userId throws JSONException, which
								// is printed and ends the filling. Fields set before the failing
								// key keep their new values.
								JSONObject jsonObject = new JSONObject(s);
								// 没有手机号时使用登录名
								userName = jsonObject.isNull("userPhone") ? null
										: jsonObject.getString("userPhone");
								// Example: {"userPhone":null,"loginName":"abc"} shows "abc"; when
								// a phone number is present, it is shown instead.
								if (userName == null) {
									userName = jsonObject
											.getString("loginName");
								}
								textView_myfragment_username.setText(userName);
								String zhanghuyue = jsonObject
										.getString("userScore");
								String cunzhiyie = jsonObject
										.getString("userTotalScore");
								// Saved here so the user id is available from the preferences
								// after this response.
								userId = jsonObject.getString("userId");
								sharedPrefrencesHelper.saveString("UserId",
										userId);
								// Example: userScore "12" shows "账户余额  ￥12", and userTotalScore
								// "30" shows "¥30.00>". Both scores are displayed as received
								// strings and never parsed as numbers.
								textView_myfragment_zhanghuyie.setText("账户余额  ￥"
										+ zhanghuyue);
								textView_myfragment_cunzhiyie.setText("¥"
										+ cunzhiyie + ".00>");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, null);
		// Volley delivers the response on the main thread, which is why onResponse can set views
		// directly.
		requestQueue.add(stringRequest);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches any request code, so results from both the gallery (10) and camera (11) paths
		// decode the same file.
		if (resultCode == getActivity().RESULT_OK) {
			// BitmapFactory.decodeFile returns null when the file cannot be decoded, and the
			// avatar then receives that null bitmap.
			Bitmap bmp = BitmapFactory.decodeFile(sdcardTempFile.getAbsolutePath()); // 把文件转化为位图
			imageView_myfragment_userhead.setImageBitmap(bmp);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroyView() {
		// Stopping the queue here means no further queued requests are dispatched for this view. A
		// new queue is created the next time onCreateView runs initView.
		super.onDestroyView();
		// 停止本视图创建的请求队列
		requestQueue.stop();
	}
}
