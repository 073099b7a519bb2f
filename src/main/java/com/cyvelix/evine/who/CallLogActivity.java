package com.cyvelix.evine.who;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvelix.evine.adapter.CallLogResultListAdapter;
import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.vo.CallLogResultListVO;

import java.util.ArrayList;

/**
 * Lists up to 51 of the device's most recent call-log entries, newest first, and returns the
 * number the user taps to the activity that started it. onCreate queries the call log and copies
 * each row into a CallLogResultListVO in arCallLogListData. It then either shows the empty-text
 * layout or binds the list to a CallLogResultListAdapter, with this activity as the click
 * listener. onItemClick reads the same list by position, so the list and the adapter must stay in
 * step. errDialog is the shared failure path and closes the activity when confirmed.
 */
public class CallLogActivity extends Activity implements AdapterView.OnItemClickListener{
	
	/**
	 * Built in onCreate and handed to the adapter; onItemClick indexes it by the clicked position.
	 */
	private ArrayList<CallLogResultListVO> arCallLogListData = null ; 	
	private ImageView ivBanner = null;
	
	private WebView bannerWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog_activity);
		
		// 메세지 띄워주기
		CommUtil.showToast(CallLogActivity.this, "최근기록 가져오기...");

		LinearLayout calllog_text_layout = (LinearLayout) findViewById(R.id.calllog_text_layout);
		LinearLayout calllog_list_layout = (LinearLayout) findViewById(R.id.calllog_list_layout);
		
		try {
		
			// Get the ContentResolver
			ContentResolver contentResolver = getContentResolver();										    	
			
			// Get the Call Log
			Cursor cur = contentResolver.query(										
					CallLog.Calls.CONTENT_URI,
					null, 
					null,
					null,						
					android.provider.CallLog.Calls.DATE + " DESC");
			
			// Created before the cursor check, so the size test below also works when the query
			// returned null.
			arCallLogListData = new ArrayList<CallLogResultListVO>();
			
			// Counts the rows added so far; the check at the top of each pass uses it to cap the
			// list.
			int cntLimit=0;			
				if (cur != null) 
				{
					int curCnt =  cur.getCount();
					//Loop through the call log 
					 if (cur.moveToFirst() && (curCnt>0)) 
					 {
			            do {		            	            	
				           	// For example, after 51 rows cntLimit is 51, which exceeds 50, so at
				           	// most 51 entries are kept; the loop also stops once cntLimit reaches
				           	// the cursor's row count.
				           	if ( (curCnt <= cntLimit) || (cntLimit > 50 ))
				           	{
				           		break;
				           	}
				           	CallLogResultListVO callLogResultListVO = new CallLogResultListVO();
				           	
				           	// Type, name, number, duration and the new flag are read as strings;
				           	// the date below is read as a long in milliseconds.
				           	callLogResultListVO.callLog_type = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.TYPE));
				           	callLogResultListVO.callLog_cached_name = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));					            
				            callLogResultListVO.callLog_number = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
				            callLogResultListVO.callLog_duration = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.DURATION));
				            callLogResultListVO.callLog_new = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.NEW));
				            callLogResultListVO.callLog_date = cur.getLong(cur.getColumnIndex(android.provider.CallLog.Calls.DATE));	
				            
				            arCallLogListData.add(callLogResultListVO);
				            cntLimit++;
	            		} while (cur.moveToNext());	           	
					 
					}
					//Close cursor 					
		            cur.close();
					
				}else{
					// A null cursor shows the error dialog; the list stays empty, so the
					// empty-text layout is also shown below.
					errDialog();
				}
				
				// An empty call log shows the text layout instead of the list, and no adapter or
				// click listener is attached.
				if ( arCallLogListData.size() <= 0) { 		
					calllog_text_layout.setVisibility(View.VISIBLE);
					calllog_list_layout.setVisibility(View.GONE);
				} else {
					
					calllog_text_layout.setVisibility(View.GONE);
					calllog_list_layout.setVisibility(View.VISIBLE);			
					
		    		// 통화기록 목록 어댑터 생성
		    		CallLogResultListAdapter myCallLogResultListAdapter =
		    				new CallLogResultListAdapter(this, 
		    						R.layout.call_log_list,
		    						arCallLogListData);
		    		    		
		    		// ListView를 찾아서 이벤트 처리 시작.
		    		ListView lvCallLogList =  (ListView) findViewById(R.id.calllog_listview);
		    		// The adapter wraps the same list, so list positions match arCallLogListData
		    		// indexes.
		    		lvCallLogList.setAdapter(myCallLogResultListAdapter);
		    		// 아이템 클릭 리스너 설정.
		    		lvCallLogList.setOnItemClickListener(CallLogActivity.this);
					
				}
				
	
		}catch (Exception e) {

			// Any exception while querying or reading rows ends in the same error dialog.
			errDialog();
		}
		
		// The banner loads only when a network is available; otherwise the banner views keep the
		// state the layout gives them.
		if (CommUtil.isNetworkConnected(CallLogActivity.this)) {
		bannerWebView = (WebView) findViewById(R.id.banner_webview_callog);
		ivBanner = (ImageView) findViewById(R.id.banner_img_callog);
		// Hides the image so the web banner takes its place.
		ivBanner.setVisibility(View.GONE);
		bannerWebView.setVisibility(View.VISIBLE);		
		bannerWebView.getSettings().setJavaScriptEnabled(true);
		bannerWebView.loadUrl(CommonDefine.BANNER_WEB_ADRESS08);
		bannerWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		}
	}
	
	/**
	 * Builds and shows the error alert; its one button finishes the activity, so the user returns
	 * to the previous screen.
	 */
	public void errDialog(){
		AlertDialog.Builder adBuild = new AlertDialog.Builder(CallLogActivity.this);
		adBuild.setTitle("에러");
		adBuild.setMessage("최신전화기록 표시 중 에러가 발생했습니다.");
		adBuild.setPositiveButton("확인", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				
				CallLogActivity.this.finish();
			}
		});		
		
		adBuild.show();
	}	
	
	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> ar, View v, int pos, long id) {
		
		// pos maps directly to arCallLogListData because the adapter was built from that list.
		CallLogResultListVO CallLogResultListVOItemClick = arCallLogListData.get(pos);		
		
		// The number goes back as the Intent action, not as an extra, with result code
		// CommonDefine.RESULT_OK_TSN0002.
		String retTelNum = CallLogResultListVOItemClick.callLog_number;
		
		// 선택한 전화번호를 action에 담아 결과로 돌려준다.
		setResult(CommonDefine.RESULT_OK_TSN0002, new Intent().setAction(retTelNum));     
		// Finishes right after the pick so the result is delivered to the caller.
		finish();
	}

}
