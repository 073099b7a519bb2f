/*
 * Builds and shows a one- or two-field edit dialog with an optional title and an optional register
 * button label. createShow inflates the layout, applies the shared dialog width, shows the second
 * field row when the flag is set, and limits both fields with one input filter from
 * CommStringFilter. Pressing register calls the caller's listener, then colours red the first
 * occurrence of each filter word from a string resource, in the main field only. Cancel closes the
 * dialog.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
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
import com.cyvelix.evine.who.com.CommStringFilter;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

/**
 * 콜로그 커스터마이징 다이얼로그
 */
public class WhoCallLogUserModifyLogPopup extends Dialog {

	public WhoCallLogUserModifyLogPopup(Context context) {
		super(context);
	}

	public WhoCallLogUserModifyLogPopup(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;

		private String strDialogTitle = null;
		private boolean blSubEditTextViewFlg = false;
		private String strRegEditBtnName = null;

		private DialogInterface.OnClickListener oclRegEditBtn;

		public Builder(Context context, String _strDialogTitle, boolean _blSubEditTextViewFlg, String _strRegEditBtnName, DialogInterface.OnClickListener _oclRegEditBtn) {
			this.context = context;
			this.strDialogTitle = _strDialogTitle;
			this.blSubEditTextViewFlg = _blSubEditTextViewFlg;
			this.strRegEditBtnName = _strRegEditBtnName;

			this.oclRegEditBtn = _oclRegEditBtn;
		}

		public WhoCallLogUserModifyLogPopup createShow() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final WhoCallLogUserModifyLogPopup dialog = new WhoCallLogUserModifyLogPopup(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.whocalllogusermodifylogpopup_layout, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			int iDialogWidth = CommWhoUtil.getDialogWidth(context);
			dialog.getWindow().getAttributes().width = iDialogWidth;

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			if (strDialogTitle != null) {
				((TextView) layout.findViewById(R.id.id_tv_dialog_title)).setText(strDialogTitle);
			}

			// With the flag false the sub row keeps its layout visibility, but its field is still
			// filtered below.
			if (blSubEditTextViewFlg){
				((LinearLayout) layout.findViewById(R.id.id_ll_dialog_sub)).setVisibility(View.VISIBLE);
			}

			if (strRegEditBtnName != null){
				((Button) layout.findViewById(R.id.id_btn_dialog_regedit)).setText(strRegEditBtnName);
			}

			EditText etMainValue = (EditText) layout.findViewById(R.id.id_et_dialog_main);
			EditText etSubValue = (EditText) layout.findViewById(R.id.id_et_dialog_sub);
			// One filter array is shared by both fields, so both accept the same characters. If
			// building the filter throws, the exception is swallowed and both fields stay
			// unfiltered.
			try {
				CommStringFilter aStringFilter = new CommStringFilter(context);

				InputFilter[] filterArray = new InputFilter[1];
				filterArray[0] = aStringFilter.allowAlphanumericHangul;

				etMainValue.setFilters(filterArray);
				etSubValue.setFilters(filterArray);
			}catch (Exception e) {
			}

			if (oclRegEditBtn != null){
				((Button) layout.findViewById(R.id.id_btn_dialog_regedit)).setOnClickListener(new View.OnClickListener() {
					// The listener runs first and the dialog is not dismissed here, so closing it
					// on success is left to the listener.
					public void onClick(View v) {
						oclRegEditBtn.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

						// 필터 단어가 들어간 부분을 빨간색으로 표시함
						try{
							String strfilterWordGroup = context.getString(R.string.filterWordGroup);
							String[] array_filterword = null;
							// The escaped bar splits the resource on literal bars, so "x|y"
							// becomes ["x", "y"]. A blank resource leaves both the array and the
							// span null, and nothing is coloured.
							if(CommonUtil.isNotNullBlank(strfilterWordGroup)) array_filterword = strfilterWordGroup.split("\\|");

							Spannable span = null;
							if(CommonUtil.isNotNullBlank(strfilterWordGroup)) span = etMainValue.getText();

							int iFoundIndex;

							if(span != null){
								if(array_filterword != null){
									String original = etMainValue.getText().toString();
									if(CommonUtil.isNotNullBlank(original)){
										for(int i = 0; i < array_filterword.length; i++){
											String filterWord = array_filterword[i];
											// indexOf finds only the first match, so "aXa" with
											// the word "a" colours index 0 to 1 only. Spans from
											// earlier presses stay on the text.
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

			// cancel() rather than dismiss() also fires any cancel listener the caller sets on the
			// returned dialog.
			Button btnCancle = (Button) layout.findViewById(R.id.id_btn_dialog_cancle);
			btnCancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}

	}
}
