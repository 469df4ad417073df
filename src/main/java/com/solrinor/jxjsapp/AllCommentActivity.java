/*
 * Shows the comments from GoodsDetailActivity.getCommentList() in a ListView through
 * AllCommentAdapter, or an empty-state layout when that list has no entries; the return image
 * closes the screen.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solrinor.adapter.AllCommentAdapter;
import com.solrinor.attributeClass.GoodsCommen;

import java.util.List;

//显示商品全部评论的界面
public class AllCommentActivity extends Activity {
	private ListView listView;  //全部评论界面的列表
	private List<GoodsCommen> listComment=null; // 存放全部评论
	private AllCommentAdapter adapter; // 全部评论的适配器
	private RelativeLayout allcomment_layout;//控制显示隐藏

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.allcommentactivity);
		initView();	
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.listView_allcommentactivity);
		listComment = GoodsDetailActivity.getCommentList();
		allcomment_layout = (RelativeLayout) findViewById(R.id.allcomment_layout);
		// The size check below decides the final state: size 0 keeps allcomment_layout shown and
		// the list hidden, and any other size swaps them and attaches the adapter.
		allcomment_layout.setVisibility(View.VISIBLE);  //刚开始没有信息的时候  allcomment_layout是显示的
		listView.setVisibility(View.GONE);  
		if(listComment.size() != 0){
			allcomment_layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new AllCommentAdapter(AllCommentActivity.this,listComment); // 添加适配器
			listView.setAdapter(adapter);			
		}else{
			allcomment_layout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	// 返回
	public void onClick(View v) {
		// Only the return image id is handled; clicks from other views do nothing.
		switch (v.getId()) {
		case R.id.imageView_allcommentactivity_return:
			finish();
			break;
		}
	}

}
