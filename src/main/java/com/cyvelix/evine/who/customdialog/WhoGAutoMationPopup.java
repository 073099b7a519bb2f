/*
 * Builds and shows a dialog for entering a name or group name, optionally with a tappable list of
 * earlier user texts. The two Builder constructors differ only in whether that list and its
 * visibility flag are supplied. createShow inflates the layout, restricts input with a
 * CommStringFilter filter, applies the labels and wires the register, cancel, clear and list
 * handlers. On register, the caller's listener runs first, then words from the filterWordGroup
 * string resource found in the text, in any case, are colored red. Tapping a list row copies its
 * USER_TXT into the field.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_ReqUserInfoListVO;
import com.cyvelix.evine.who.com.CommStringFilter;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.adapter.WhoGAutoMationPopupAdapter;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 이름/그룹명 등록 공통 팝업
 */
public class WhoGAutoMationPopup extends Dialog {

	public WhoGAutoMationPopup( Context context, int theme ){
	
		super(context, theme);
	
	}

	public WhoGAutoMationPopup( Context context ){
	
		super( context );
	 
	}

	public static class Builder{

		private Context context;
		private String  strDialogTitle       = null;
		private boolean blSubEditTextViewFlg = false;
		private String  strRegEditBtnName    = null;
		private boolean blViewUserTextList   = false;
		private DialogInterface.OnClickListener oclRegEditBtn;
		private DialogInterface.OnClickListener oclListItemclick;
		private ArrayList<WhoCallLogDetail_ReqUserInfoListVO> arlUserTxtList = null;
		

		/**
		 * The shorter form has no user text list. blViewUserTextList stays false, so the list area
		 * is never shown.
		 */
		public Builder( Context context
				      , String  dialogTitle
				      , boolean blSubEditTextViewFlg
				      , String  regEditBtnName
				      , DialogInterface.OnClickListener oclRegEditBtn )
		{
			
			this.context                 = context;
			this.strDialogTitle          = dialogTitle;
			this.blSubEditTextViewFlg    = blSubEditTextViewFlg;
			this.strRegEditBtnName       = regEditBtnName;
			this.oclRegEditBtn           = oclRegEditBtn;
			
		}
		
		/**
		 * The list is displayed only when blViewUserTextList is true and arlUserTxtList is
		 * non-null and non-empty.
		 */
		public Builder( Context context
			      , String                                   dialogTitle
			      , boolean                                 blSubEditTextViewFlg
			      , String                                   regEditBtnName
			      , DialogInterface.OnClickListener oclRegEditBtn
			      , boolean                                 blViewUserTextList
				  , ArrayList<WhoCallLogDetail_ReqUserInfoListVO> arlUserTxtList)
		{
			
			this.context                 = context;
			this.strDialogTitle          = dialogTitle;
			this.blSubEditTextViewFlg    = blSubEditTextViewFlg;
			this.strRegEditBtnName       = regEditBtnName;
			this.oclRegEditBtn           = oclRegEditBtn;
			this.blViewUserTextList      = blViewUserTextList;
			this.arlUserTxtList          = arlUserTxtList;
			
		}
		
		public WhoGAutoMationPopup createShow(){
	  
			LayoutInflater inflater  = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			final WhoGAutoMationPopup    dialog    = new WhoGAutoMationPopup(context, R.style.Dialog);
			View                         layout    = inflater.inflate(R.layout.whogautomationpopup_layout, null);
			
			dialog.addContentView( layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );

			dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context); // 디바이스 크기의 x%만큼만 폭을 사용
			dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

			
			// 폰트 색상 변경용
			final EditText          etMainValue          = (EditText)layout.findViewById(R.id.id_et_dialog_main);
			
			try {
				
				InputFilter[] arrFilters = new InputFilter[1];
				CommStringFilter filter = new CommStringFilter(context);
			    // setFilters replaces the field's whole filter array, so this filter is the only
			    // one. If creating it throws, the field stays unfiltered.
			    arrFilters[0] = filter.allowAlphanumericHangul;
			    etMainValue.setFilters(arrFilters);  
			    
			} catch (Exception e) {
				
				// 입력 필터 설정 실패 시 무시
			    
			}

			
			if(this.strDialogTitle != null){((TextView)layout.findViewById(R.id.id_tv_dialog_title)).setText(this.strDialogTitle);}
			// The flag can only reveal the sub row; false leaves the layout's visibility
			// unchanged.
			if(this.blSubEditTextViewFlg){((LinearLayout)layout.findViewById(R.id.id_ll_dialog_sub)).setVisibility(View.VISIBLE);}
			if(this.strRegEditBtnName!=null){((Button)layout.findViewById(R.id.id_btn_dialog_regedit)).setText(this.strRegEditBtnName);}
			
			if(this.oclRegEditBtn != null){

				((Button)layout.findViewById(R.id.id_btn_dialog_regedit)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The builder does not dismiss here; the caller's listener decides. The
						// coloring below then runs on whatever text the field holds.
						oclRegEditBtn.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						
						// 필터 단어를 대소문자 구분 없이 찾아 빨간색으로 표시
						
						try {

							String filterWord = context.getString(R.string.filterWordGroup).toString();
							
							String[] list = null;
							if(CommonUtil.isNotNullBlank(filterWord)){list = filterWord.split("\\|");}
							
							Spannable span = null;
							if(CommonUtil.isNotNullBlank(filterWord)){span = etMainValue.getText();}
							
							if(span != null && list != null){
								
								String contactVlaue = etMainValue.getText().toString();
								if(CommonUtil.isNotNullBlank(contactVlaue)){

									for(int i=0; i<list.length; i++){

										String tempVal = list[i];
										// Each word is compiled as a regular expression and
										// searched case-insensitively. Only the first occurrence
										// of a matched word is colored.
										if(Pattern.compile (tempVal, Pattern.CASE_INSENSITIVE).matcher(contactVlaue).find()){

											// The position is then found by plain search: an exact
											// match first, then both sides upper-cased. For
											// example, the word "abc" in "xABC": the exact search
											// gives -1, "XABC".indexOf("ABC") gives 1, so indexes
											// 1 to 4 turn red.
											int start =  contactVlaue.indexOf(tempVal);
											if(start < 0){
							
												start =  contactVlaue.toUpperCase().indexOf(tempVal.toUpperCase());
												
												if(start < 0){
	
													// The last attempt compares the upper-cased text
													// with the lower-cased word.
													start =  contactVlaue.toUpperCase().indexOf(tempVal.toLowerCase());
													
												}
												
											}
											
											// end assumes the match has the same length as the
											// word itself.
											int end   =  start + tempVal.length();
											span.setSpan( new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
											
										}

									}
									
								}

							}
							
							
							
						} catch (Exception e) {
						}
						
						
					}
				});
				
			}
			
			((Button)layout.findViewById(R.id.id_btn_dialog_cancle)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog.cancel();
					
				}
			});
			
			((LinearLayout)layout.findViewById(R.id.id_ll_txt_clear)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Empties the field; nothing else in the dialog changes.
					etMainValue.setText("");
					
				}
			});
			
			if (blViewUserTextList){
				
				//동적 생성
				if(this.arlUserTxtList != null && this.arlUserTxtList.size() > 0){
					
					LinearLayout llDialogList =(LinearLayout)layout.findViewById(R.id.id_ll_dialog_list);
					
					LinearLayout llListLayout =(LinearLayout)layout.findViewById(R.id.id_ll_user_txt_list);
					ListView lvListView =(ListView)layout.findViewById(R.id.id_lv_user_txt_list);
					
					
					int nListSize = this.arlUserTxtList.size();
					
					// With three or fewer rows, the scroll bar is turned off and the container is
					// sized to fit the rows exactly. Longer lists keep the layout's height and
					// scroll.
					if(nListSize <= 3){
						lvListView.setVerticalScrollBarEnabled(false);
						//리스트와 맞게 동적 생성
						int nHeight = ((int)context.getResources().getDimension(R.dimen.whogautomationpopup_list_layout_height) + 1) * nListSize;
						
						llListLayout.getLayoutParams().height = nHeight;
						
					}
					// The adapter gets the same list the click handler below reads, so positions
					// line up.
					lvListView.setAdapter(new WhoGAutoMationPopupAdapter(context, R.layout.whogautomationpopup_list_layout, this.arlUserTxtList));
					llDialogList.setVisibility(View.VISIBLE);
					
					//리스트 클릭 이벤트 Handler
					lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							
							String strContents = "";
							
							WhoCallLogDetail_ReqUserInfoListVO tempVo = arlUserTxtList.get(position);
							
							// A null entry fills the field with an empty string instead.
							if(tempVo != null){
								
								strContents = tempVo.USER_TXT;
								
							}
							
							etMainValue.setText(strContents);
							// Moves the cursor after the copied text so typing continues it.
							etMainValue.setSelection(etMainValue.getText().length()); //커서를 끝으로 이동
							
						}
						
					});
					
				}
				
				
			}
			
			
			dialog.setContentView(layout);
			dialog.show();

			return dialog;
			
		}
		
	}
	
}
