package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.vo.VOSchPrem;

//WHO 대화상자.
public class WhoAiSchResultDialog extends Dialog {

	/*
	 생성자.
	*/
	public WhoAiSchResultDialog(Context context, int theme) {
		super(context, theme);
	}

	public WhoAiSchResultDialog(Context context) {
		super(context);
	}

	/*
	  대화상자 빌더.
	*/
	public static class Builder {
		/**
		 * Both fields are set only through the constructor.
		 */
		private Context context = null;
		//대화상자에 표시할 VO
		private VOSchPrem viewVO = null;

		/*
		  생성자.
		*/
		public Builder(Context context, VOSchPrem viewVO) {
			this.context = context;
			this.viewVO = viewVO;

		}//End Builder(Context context, VOSchPrem viewVO)

		/*
		  대화상자 생성.
		*/
		public WhoAiSchResultDialog createShow() {
			//Inflate the layout
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The two-argument constructor applies the R.style.Dialog theme to the dialog.
			final WhoAiSchResultDialog dlg = new WhoAiSchResultDialog(context, R.style.Dialog);
			inflater.inflate(R.layout.whoaischresultdialog_layout, null);

			return dlg;
		}//End createShow()
	}//End public static class  Builder
}//End public class WhoAiSchResultDialog extends Dialog
