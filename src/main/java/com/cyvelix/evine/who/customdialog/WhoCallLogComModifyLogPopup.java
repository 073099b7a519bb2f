/*
 * Builds and shows an edit dialog with name and group fields, an optional title and an optionally
 * relabelled register button. When the flag is set, it also shows extra address and reason rows.
 * Three Builder constructors fill successively more of the same fields, and createShow reads them
 * all, so unset ones stay null or false and their steps are skipped. Pressing register first calls
 * the caller's listener, then colours red each filter word, taken from a string resource, that is
 * found in the name and group fields. Tapping the first address row forwards to a second listener,
 * and cancel closes the dialog.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

/**
 * 수정 Popup(이름/그룹)
 */
public class WhoCallLogComModifyLogPopup extends Dialog {

	public WhoCallLogComModifyLogPopup(final Context context) {
		super(context);
	}

	public WhoCallLogComModifyLogPopup(final Context context, final int theme) {
		super(context, theme);
	}

	/**
	 * Fields default to null or false, and each one drives a guarded step in createShow, so
	 * passing null for the title, button name or listeners keeps the layout's defaults.
	 */
	public static class Builder {
		private Context context;
		private String name;
		private String group;
		private String strDialogTitle = null;
		private boolean blSubEditTextViewFlg = false;
		private String strRegEditBtnName = null;
		private DialogInterface.OnClickListener oclRegEditBtn, oclGetAddress;

		public Builder(Context context, String _strDialogTitle, boolean _blSubEditTextViewFlg, String _strRegEditBtnName, DialogInterface.OnClickListener _oclRegEditBtn) {
			this.context = context;
			this.strDialogTitle = _strDialogTitle;
			this.blSubEditTextViewFlg = _blSubEditTextViewFlg;
			this.strRegEditBtnName = _strRegEditBtnName;
			this.oclRegEditBtn = _oclRegEditBtn;
		}

		public Builder(Context context, String _strDialogTitle, boolean _blSubEditTextViewFlg, String _strRegEditBtnName, DialogInterface.OnClickListener _oclRegEditBtn, DialogInterface.OnClickListener _oclGetAddress) {
			this.context = context;
			this.strDialogTitle = _strDialogTitle;
			this.blSubEditTextViewFlg = _blSubEditTextViewFlg;
			this.strRegEditBtnName = _strRegEditBtnName;
			this.oclRegEditBtn = _oclRegEditBtn;
			this.oclGetAddress = _oclGetAddress;
		}

		public Builder(Context context, String _strDialogTitle, boolean _blSubEditTextViewFlg, String _strRegEditBtnName, DialogInterface.OnClickListener _oclRegEditBtn, DialogInterface.OnClickListener _oclGetAddress, String _name, String _group) {
			this.context = context;
			this.strDialogTitle = _strDialogTitle;
			this.blSubEditTextViewFlg = _blSubEditTextViewFlg;
			this.strRegEditBtnName = _strRegEditBtnName;
			this.oclRegEditBtn = _oclRegEditBtn;
			this.oclGetAddress = _oclGetAddress;
			this.name = _name;
			this.group = _group;
		}

		@SuppressWarnings("deprecation")
		public WhoCallLogComModifyLogPopup createShow() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final WhoCallLogComModifyLogPopup dialog = new WhoCallLogComModifyLogPopup(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.whocalllogcommodifylogpopup_layout, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			int iDialogWidth = CommWhoUtil.getDialogWidth(context);
			dialog.getWindow().getAttributes().width = iDialogWidth;

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			if (strDialogTitle != null) {
				((TextView) layout.findViewById(R.id.id_tv_dialog_title)).setText(strDialogTitle);
			}

			// The flag only reveals these rows; when it is false they keep the visibility the
			// layout gives them.
			if (blSubEditTextViewFlg){
				((LinearLayout) layout.findViewById(R.id.id_ll_dialog_address1)).setVisibility(View.VISIBLE);
				((LinearLayout) layout.findViewById(R.id.id_ll_dialog_address2)).setVisibility(View.VISIBLE);
				((LinearLayout) layout.findViewById(R.id.id_ll_dialog_reason)).setVisibility(View.VISIBLE);
			}

			if (strRegEditBtnName != null){
				((Button) layout.findViewById(R.id.id_btn_dialog_regedit)).setText(strRegEditBtnName);
			}

			if (oclRegEditBtn != null){
				((Button) layout.findViewById(R.id.id_btn_dialog_regedit)).setOnClickListener(new View.OnClickListener() {
					// The caller's listener runs before the highlighting, so the colours reflect
					// the field text as it stands after the listener returns, even if it dismissed
					// the dialog.
					public void onClick(View v) {
						oclRegEditBtn.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

						// 필터 단어가 들어간 부분을 빨간색으로 표시함
						try{
							String strfilterWordGroup = context.getString(R.string.filterWordGroup);
							String[] array_filterword = null;
							// The bar is escaped because split takes a regex, and a bare bar would
							// split between every character; for example "ab|cd" gives ["ab",
							// "cd"].
							if(CommonUtil.isNotNullBlank(strfilterWordGroup)) array_filterword = strfilterWordGroup.split("\\|");

							EditText editText = (EditText) layout.findViewById(R.id.id_et_dialog_name);
							Spannable span = null;
							// getText returns the field's live Editable, which is Spannable, so
							// spans set on it recolour the visible text directly.
							if(CommonUtil.isNotNullBlank(strfilterWordGroup)) span = editText.getText();

							int iFoundIndex;

							// 이름 검색
							if(editText != null){
								if(array_filterword != null){
									String original = editText.getText().toString();
									if(CommonUtil.isNotNullBlank(original)){
										for(int i = 0; i < array_filterword.length; i++){
											String filterWord = array_filterword[i];
											// Only the first occurrence of each word is coloured:
											// for the name "abab" and the word "ab", indexOf gives
											// 0 and the span covers 0 to 2, leaving the second
											// "ab" plain. Spans from earlier presses are not
											// removed, so they accumulate.
											if(original.indexOf(filterWord) > -1){
												iFoundIndex = original.indexOf(filterWord);
												// EXCLUSIVE_EXCLUSIVE keeps text typed at either
												// edge of the word from inheriting the red colour.
												span.setSpan(new ForegroundColorSpan(Color.RED), iFoundIndex, iFoundIndex + filterWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											}
										}
									}
								}
							}

							// 그룹 검색
							editText = (EditText) layout.findViewById(R.id.id_et_dialog_group);
							// The group field reuses the same word list and the same
							// first-occurrence rule as the name field.
							if(CommonUtil.isNotNullBlank(strfilterWordGroup)) span = editText.getText();
							if(editText != null){
								if(array_filterword != null){
									String original = editText.getText().toString();
									if(CommonUtil.isNotNullBlank(original)){
										for(int i = 0; i < array_filterword.length; i++){
											String filterWord = array_filterword[i];
											if(original.indexOf(filterWord) > -1){
												iFoundIndex = original.indexOf(filterWord);
												span.setSpan(new ForegroundColorSpan(Color.RED), iFoundIndex, iFoundIndex + filterWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											}
										}
									}
								}
							}

						}catch(Exception e){

						}
					}
				});
			}
			// Only the first address row is clickable. Its listener also receives BUTTON_POSITIVE,
			// so the which code alone cannot tell it apart from the register button.
			if (oclGetAddress != null){
				((LinearLayout) layout.findViewById(R.id.id_ll_dialog_address1)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						oclGetAddress.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}

			Button btnCancle = (Button) layout.findViewById(R.id.id_btn_dialog_cancle);
			btnCancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});


			EditText etName = (EditText) layout.findViewById(R.id.id_et_dialog_name);
			// The prefills run after the listeners are wired, and only when
			// CommonUtil.isNotNullBlank passes; otherwise the field keeps the layout's initial
			// text.
			if(CommonUtil.isNotNullBlank(name)){
				etName.setText(name);
			}
			EditText etGroup = (EditText) layout.findViewById(R.id.id_et_dialog_group);
			if(CommonUtil.isNotNullBlank(group)){
				etGroup.setText(group);
			}

			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}

	}
}
