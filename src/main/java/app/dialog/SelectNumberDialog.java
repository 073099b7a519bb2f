/*
 * Shows a selectable list of account entries and passes the chosen entry's email to whichever
 * caller reference the Builder was built with. Tapping a row stores that entry's email in
 * selectedNumber. The confirm area then checks that something is selected and that the agreement
 * box is ticked. In mode "0" the email goes straight to the first non-null caller. Any other mode
 * rejects a pick equal to originalNumber and builds a confirmation MessageDialog whose OK listener
 * does the hand-off. show() must run before any tap, since it creates the dialog and finds
 * checkBox, which the click handlers read.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.activity.whoappsettingactivity.WhoAppSettingActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.WhoUserPageNewFragment;
import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.cyvelix.evine.who.activity.whosettingsubactivity.WhoSettingSubActivity;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewNumDetail;
import com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMyLineTelNumActivity;
import com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMyTelNumActivity;
import com.cyvelix.evine.who.service.NewPopupEndRegService;

import adapter.AccountAdapter;
import app.core.CommonUtil;
import account.AccountEntry;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.util2.AppUtils;

import java.util.ArrayList;

public class SelectNumberDialog extends Dialog{

    public SelectNumberDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
    }

   

    /**
     * Shows a list of e-mail accounts and hands the chosen one to the caller reference given at
     * construction. Each constructor sets exactly one caller field and leaves the rest null.
     */
    public static class Builder{
    	/**
    	 * Looked up in show() and read by the confirm handler; it stays null until show() runs.
    	 */
    	private CheckBox checkBox;
    	private LinearLayout confirmLayout;
    	
		private Context context;
		private String label;
		/**
		 * "0" selects the select title, select button text and direct hand-off; any other value
		 * selects change mode. It must be non-null, because show() calls mode.equals on it.
		 */
		private String mode;
		/**
		 * Supplies the context and resources for every validation toast and is the context given
		 * to the confirmation MessageDialog, so it must be non-null once confirm is tapped.
		 */
		private Activity activity;
		private AccountAdapter adapter;
		
		/**
		 * At most one of these caller references is set, by whichever constructor was used; the
		 * hand-off chains test them in field order and call the first non-null one.
		 */
		private WhoNewMyLineTelNumActivity myLineActivity;
		private NewPopupEndRegService regService;
		private WhoMoreMenuActivity moreMenuActivity;
		private WhoAppSettingActivity appSettingActivity;
		private WhoNewNumDetail numDetailActivity;
		private WhoSettingSubActivity settingSubActivity;
		private WhoNewMyTelNumActivity myTelNumActivity;
		private WhoUserPageNewFragment userPageFragment;
		
		/**
		 * Raw list whose entries are cast to AccountEntry on item click; its positions must line
		 * up with the rows the adapter shows.
		 */
		private ArrayList items;	
		/**
		 * In change mode a pick equal to this value is refused. If it is null, equals never
		 * matches, so no pick is refused.
		 */
		private String originalNumber = "";
        private Dialog confirmDialog = null;
        /**
         * Starts empty, so tapping confirm before choosing a row shows the no-number toast.
         */
        private String selectedNumber = "";
        private boolean cancelled = false;
        /**
         * Assigned in show(); the close handler reads this field, so show() must run first.
         */
        private SelectNumberDialog dialog = null;
        
        
    	/**
    	 * Each overload differs only in the caller type it stores; the other caller fields stay
    	 * null.
    	 */
    	public Builder(Context context, String label, AccountAdapter adapter, ArrayList item, String mode, Activity activity, WhoNewMyLineTelNumActivity myLineActivity, String originalNumber) {
    		this.context = context;
    		this.label = label;
    		this.adapter = adapter;
    		this.items = item;
    		this.mode = mode;
    		this.activity = activity;    
    		this.myLineActivity = myLineActivity;    
    		this.originalNumber=originalNumber;
    	}
    	
    	public Builder(Context context, String label, AccountAdapter adapter, ArrayList item, String mode, Activity activity, NewPopupEndRegService regService, String originalNumber) {
    		this.context = context;
    		this.label = label;
    		this.adapter = adapter;
    		this.items = item;
    		this.mode = mode;
    		this.activity = activity;    
    		this.regService = regService;    
    		this.originalNumber=originalNumber;
    	}
    	
    	public Builder(Context context, String label, AccountAdapter adapter, ArrayList item, String mode, Activity activity, WhoMoreMenuActivity moreMenuActivity, String originalNumber) {
    		this.context = context;
    		this.label = label;
    		this.adapter = adapter;
    		this.items = item;
    		this.mode = mode;
    		this.activity = activity;    
    		this.moreMenuActivity = moreMenuActivity;    
    		this.originalNumber=originalNumber;
    	}
    	
    	public Builder(Context context, String label, AccountAdapter adapter, ArrayList item, String mode, Activity activity, WhoAppSettingActivity appSettingActivity, String originalNumber) {
    		this.context = context;
    		this.label = label;
    		this.adapter = adapter;
    		this.items = item;
    		this.mode = mode;
    		this.activity = activity;    
    		this.appSettingActivity = appSettingActivity;    
    		this.originalNumber=originalNumber;
    	}
    	public Builder(Context context, String label, AccountAdapter adapter, ArrayList item, String mode, Activity activity, WhoNewNumDetail numDetailActivity, String originalNumber) {
    		this.context = context;
    		this.label = label;
    		this.adapter = adapter;
    		this.items = item;
    		this.mode = mode;
    		this.activity = activity;    
    		this.numDetailActivity = numDetailActivity;    
    		this.originalNumber=originalNumber;
    	}
    	public Builder(Context context, String label, AccountAdapter adapter, ArrayList item, String mode, Activity activity, WhoSettingSubActivity settingSubActivity, String originalNumber) {
    		this.context = context;
    		this.label = label;
    		this.adapter = adapter;
    		this.items = item;
    		this.mode = mode;
    		this.activity = activity;    
    		this.settingSubActivity = settingSubActivity;    
    		this.originalNumber=originalNumber;
    	}
    	public Builder(Context context, String label, AccountAdapter adapter, ArrayList item, String mode, Activity activity, WhoNewMyTelNumActivity myTelNumActivity, String originalNumber) {
    		this.context = context;
    		this.label = label;
    		this.adapter = adapter;
    		this.items = item;
    		this.mode = mode;
    		this.activity = activity;    
    		this.myTelNumActivity = myTelNumActivity;    
    		this.originalNumber=originalNumber;
    	}
    	public Builder(Context context, String label, AccountAdapter adapter, ArrayList item, String mode, Activity activity, WhoUserPageNewFragment userPageFragment, String originalNumber) {
    		this.context = context;
    		this.label = label;
    		this.adapter = adapter;
    		this.items = item;
    		this.mode = mode;
    		this.activity = activity;    
    		this.userPageFragment = userPageFragment;    
    		this.originalNumber=originalNumber;
    	}
		/**
		 * Cancel handler for the change confirmation: it resets cancelled to false and cancels the
		 * DialogInterface it is given. The selection dialog stays open.
		 */
		private DialogInterface.OnClickListener createCancelListener(){
	        return new DialogInterface.OnClickListener(){
	          public void onClick(DialogInterface dialog, int which) {
	            // AppUtils.isDoubleClick filters rapid repeat taps, so one press cannot run the
	            // handler twice.
	            if(AppUtils.isDoubleClick())
	              return; 
	            setCancelled(false);
	            dialog.cancel();
	          }
	        };
	      } 
		/**
		 * OK handler for the change-mode confirmation. Only the my-line, more-menu, my-number and
		 * user-page callers receive the number here. For any other caller, the confirmation is
		 * only dismissed.
		 */
		private DialogInterface.OnClickListener createConfirmListener(){
	        return new DialogInterface.OnClickListener(){
	          public void onClick(DialogInterface dialog, int which) {
	            if(AppUtils.isDoubleClick())
	              return; 
	            // The parameter named dialog shadows the builder's field, so dismiss below acts on
	            // the DialogInterface passed in, not on the selection dialog.
	            if(myLineActivity!=null)
	            	myLineActivity.startJoinEmail(selectedNumber);
	            else if(moreMenuActivity!=null)
	            	moreMenuActivity.setAccount(selectedNumber);
	            else if(myTelNumActivity!=null)
	            	myTelNumActivity.setAccount(selectedNumber);
	            else if(userPageFragment!=null)
	            	userPageFragment.setAccount(selectedNumber);
	            dialog.dismiss();
	          }
	        };
	      } 
		/**
		 * Builds the selection dialog, wires the list, close area and confirm area, then shows it
		 * and returns it. Each call creates a new dialog and overwrites the dialog and checkBox
		 * fields.
		 */
		public SelectNumberDialog show(){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			
			dialog = new SelectNumberDialog(context, StyleIds.dialogTheme);
			View layout = inflater.inflate(LayoutIds.selectNumberDialog, null);		
			dialog.addContentView(layout
					, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			
			checkBox = (CheckBox) layout.findViewById(ResourceIds.agreeCheckBox);
			
			ListView list = (ListView) layout.findViewById(ResourceIds.numberList);
			// The item click listener reads items by position, so the adapter must present the
			// same list in the same order.
			list.setAdapter(adapter);
			list.setOnItemClickListener(itemClickListener);
			
			TextView titleText = (TextView) layout.findViewById(ResourceIds.titleText);
			// The title and confirm text both follow mode: "0" uses the select strings, anything
			// else uses the change strings.
			if( mode.equals("0") )
				titleText.setText(context.getResources().getString(StringIds.selectTitle));
			else
				titleText.setText(context.getResources().getString(StringIds.changeTitle));
			
			LinearLayout closeLayout = (LinearLayout) layout.findViewById(ResourceIds.closeLayout);
			closeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing dismisses without passing anything to a caller.
					dialog.dismiss();
				}
			});
			
			
			LinearLayout listLayout = (LinearLayout) layout.findViewById(ResourceIds.listLayout);
			
			// more than four entries: cap the list area at 160dp
			if( items != null && items.size() > 4 ) {
				ViewGroup.LayoutParams listLayoutParams = listLayout.getLayoutParams();
				// applyDimension converts 160dp to pixels for the current density; for example, a
				// density of 2.0 gives 320 pixels. Lists with four items or fewer keep the
				// layout's own height.
				listLayoutParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, context.getResources().getDisplayMetrics());
				listLayout.setLayoutParams(listLayoutParams);
			}
			
			
			confirmLayout = (LinearLayout) layout.findViewById(ResourceIds.confirmLayout);
			TextView confirm = (TextView) layout.findViewById(ResourceIds.confirmText);
			
			if( mode.equals("0"))
				confirm.setText(context.getResources().getString(StringIds.selectConfirm));
			else
				confirm.setText(context.getResources().getString(StringIds.changeConfirm));
			
			confirmLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order: empty selection first, then the agreement box. Each
					// failure shows a toast and leaves the dialog open.
					if(AppUtils.isEmpty(selectedNumber)){
				          AppUtils.showLongToast(activity, activity.getResources().getString(StringIds.noNumberSelected));
						return;
					}
					else if(!checkBox.isChecked()){
						AppUtils.showLongToast(activity, activity.getResources().getString(StringIds.agreementRequired));
						return;
					} else{
						// mode "0" hands the number straight to the caller; otherwise a confirmation dialog is shown first
						if(mode.equals("0")){
							// Every caller type is tried here. The selection dialog is not
							// dismissed afterwards by this code.
							if(myLineActivity!=null)
								myLineActivity.startJoinEmail(selectedNumber);
							else if(moreMenuActivity!=null)
								moreMenuActivity.setAccount(selectedNumber);
							else if(regService!=null)
								regService.setAccountInfo(selectedNumber);
							else if(appSettingActivity!=null)
								appSettingActivity.startAccountRegistration(selectedNumber);
							else if(numDetailActivity!=null)
								numDetailActivity.startRegisterRequest(selectedNumber);
							else if(settingSubActivity!=null)
								settingSubActivity.startJoin(selectedNumber);
							else if(myTelNumActivity!=null)
								myTelNumActivity.setAccount(selectedNumber);
							else if(userPageFragment!=null)
								userPageFragment.setAccount(selectedNumber);
						}else{
							// Choosing the current number in change mode only shows a toast; no
							// confirmation is built.
							if( selectedNumber.equals(originalNumber)){
								AppUtils.showLongToast(activity, activity.getResources().getString(StringIds.sameNumberSelected));
								return;
							}else{
								MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(activity,context.getResources().getString(StringIds.changeDialogTitle),selectedNumber+context.getResources().getString(StringIds.changeDialogMessage),context.getResources().getString(StringIds.changeDialogConfirm),context.getResources().getString(StringIds.changeDialogCancel),
								          createConfirmListener(), createCancelListener());
								        // The built dialog is kept in confirmDialog; its OK and
								        // cancel buttons run the listeners created above.
								        confirmDialog = builder.buildTitled();
							}

						}
					}
				}
			});
			
			Window dialogWindow = dialog.getWindow();
			// The width from CommonUtil.getDialogWidth is written into the window attributes
			// before show().
			dialogWindow.getAttributes().width = CommonUtil.getDialogWidth(context);
			
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			
			dialog.setContentView(layout);
			// Touches outside do not close the dialog, but setCancelable(true) still lets the back
			// key cancel it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.show();
			return dialog;
		}
		
		/**
		 * Initialised with the Builder, before show() runs. Later taps overwrite selectedNumber,
		 * so the last row tapped wins.
		 */
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Only the tapped row is marked selected; this code does not clear rows tapped
				// earlier.
				view.setSelected(true);
				// A list entry that is not an AccountEntry throws ClassCastException here.
				AccountEntry account = (AccountEntry) items.get(position);
				selectedNumber= account.email;
			}
		};
	    /**
	     * Called with false by the cancel listener before it cancels the confirmation.
	     */
	    public void setCancelled(boolean cancelled) {
	        this.cancelled = cancelled;
	      }
	}
}
