/*
 * Parcelable holder for one call-log entry's details, so the entry can be passed between Android
 * components. writeToParcel writes every field in a fixed order. readFromParcel, reached through
 * CREATOR and the Parcel constructor, reads them back in the same order. The two sequences must
 * stay aligned field for field, because a parcel carries no field names. Both methods log and
 * swallow any exception, so a failed read leaves the fields from that point on at their initial
 * values: 0 for list_idx and null for the rest.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvelix.evine.who.evainlib.DebugPrint;

public class WhoCallLogFragmentDetailVO implements Parcelable {

	public int list_idx = 0;			// 번호
	public String callog_id;			// 로컬 통화내역 아이디
	public String callLog_number;
	public String callLog_view_number;
	public String real_data_type;
	public String callLog_type;
	public String callLog_date;
	public String callLog_view_date; 
	public String good_cnt;
	public String bad_cnt;
	
	public String display_telnm;		// 디스플레이 번호
	public String main_display_nm;
	public String main_sub_display_nm;
	public String sub_display_nm;
	public String blockflg;
	public String ad_flg;
	
	public String name;
	public String address;
	public String grouptype;
	public String img_url;
	public String text;
	
	public String pr_i;
	public String pr_comment;
	
	public String spam_search;
	public String spam_txt;
	public String result_code;
	public String search_date;
	
	public String page_type;
	
	public String sms_body; 	// sms 사용자 관련 전용
	
	public String date; 		// 날짜 
	
	public Bitmap bitmapIcon = null;

	/**
	 * The Parcel machinery calls this to rebuild instances; newArray only allocates an empty typed
	 * array of the requested size.
	 */
	public static final Parcelable.Creator<WhoCallLogFragmentDetailVO> CREATOR = new Parcelable.Creator<WhoCallLogFragmentDetailVO>() {
		public WhoCallLogFragmentDetailVO createFromParcel(Parcel in) {
			return new WhoCallLogFragmentDetailVO(in);
		}

		public WhoCallLogFragmentDetailVO[] newArray(int size) {
			return new WhoCallLogFragmentDetailVO[size];
		}
	};

	/**
	 * No-arg constructor for building an entry by assigning the public fields directly.
	 */
	public WhoCallLogFragmentDetailVO() {
	}

	public WhoCallLogFragmentDetailVO(Parcel parcel) {
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	// 직렬화 전송할 값들을 넣어 보냄
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		try {
			// The order of these writes is the wire format: one int, then the strings, then the
			// bitmap. A new field must be written here and read in readFromParcel at the same
			// position.
			parcel.writeInt(list_idx);
			parcel.writeString(callog_id);
			parcel.writeString(callLog_number);
			parcel.writeString(callLog_view_number);
			
			parcel.writeString(real_data_type);
			parcel.writeString(callLog_type);
			parcel.writeString(callLog_date);
			parcel.writeString(callLog_view_date);
			
			parcel.writeString(good_cnt);
			parcel.writeString(bad_cnt);
			parcel.writeString(display_telnm);
			
			parcel.writeString(main_display_nm);
			parcel.writeString(main_sub_display_nm);
			parcel.writeString(sub_display_nm);
			parcel.writeString(blockflg);
			parcel.writeString(ad_flg);
			
			parcel.writeString(name);
			parcel.writeString(address);
			parcel.writeString(grouptype);
			parcel.writeString(img_url);
			parcel.writeString(text);
			
			parcel.writeString(pr_i);
			parcel.writeString(pr_comment);
			parcel.writeString(spam_search);
			parcel.writeString(spam_txt);
			parcel.writeString(result_code);
			
			parcel.writeString(search_date);
			parcel.writeString(page_type);
			parcel.writeString(sms_body);
			parcel.writeString(date);
		
			// writeValue tags the value with its type, so a null bitmap comes back as null on the
			// read side.
			parcel.writeValue(bitmapIcon);
			
			
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
		}
	}

	private void readFromParcel(Parcel parcel) {
		try {
			// Reads mirror writeToParcel exactly; one swapped or missing read shifts every later
			// string into the wrong field.
			list_idx = parcel.readInt();
			callog_id = parcel.readString();
			callLog_number = parcel.readString();
			callLog_view_number = parcel.readString();
			
			real_data_type = parcel.readString();
			callLog_type = parcel.readString();
			callLog_date = parcel.readString();
			callLog_view_date = parcel.readString();
			
			good_cnt = parcel.readString();
			bad_cnt = parcel.readString();
			display_telnm = parcel.readString();
			
			main_display_nm = parcel.readString();
			main_sub_display_nm = parcel.readString();
			sub_display_nm = parcel.readString();
			blockflg = parcel.readString();
			ad_flg = parcel.readString();
			
			name = parcel.readString();
			address = parcel.readString();
			grouptype = parcel.readString();
			img_url = parcel.readString();
			text = parcel.readString();
			
			pr_i = parcel.readString();
			pr_comment = parcel.readString();
			spam_search = parcel.readString();
			spam_txt = parcel.readString();
			result_code = parcel.readString();
			
			search_date = parcel.readString();
			page_type = parcel.readString();
			sms_body = parcel.readString();
			date = parcel.readString();
			
			// readValue uses the type tag written by writeValue to decide what to build, and the
			// result is cast to Bitmap.
			bitmapIcon = (Bitmap) parcel.readValue(null);
			
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
		}
	}

}
