/*
 * Holds one theme's detail record as 23 public string fields and lets it travel between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order. The Parcel
 * constructor calls readFromParcel, which reads them back in that same order. CREATOR is the
 * factory Android uses to rebuild instances and arrays from a Parcel.
 */
package com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvelix.evine.who.evainlib.DebugPrint;

public class WhoThemeDetailVO implements Parcelable {

	public String THEME_NO;				// 테마 번호
	public String THEME_NM;				// 테마 이름
	public String THEME_TYPE;			// 테마 타입
	public String THEME_CONTENT;		// 테마 내용
	public String SKU;					// 구매번호
	public String THEME_VER;			// 테마 버전
	public String PERIOD_FLG;			// 기간제여부
	public String PERIOD_OF_USE;		// 사용기간
	public String PAY_FLG;				// 유료여부
	public String PERIOD_END;			// 사용기간 만기일
	public String PRICE_FLG;			// 가격 ON OFF
	public String PRICE;				// 가격
	public String THUMBNAIL_URL;		// 썸네일 주소
	public String DOWN_URL;				// 테마 다운로드 URL
	public String DESCRIPTION;			// 테마 설명
	public String DESCRIPTION2;			// 상세 설명 
	public String APP_REQ_VER;			// 어플리케이션 요구 버전
	public String NEW_FLG;				// 최신테마 여부
	public String REG_DATE;				// 등록 날짜
	public String THEME_STAT_FLG;		// 테마 상태 
	public String PAGE_FLG;				// 마지막 페이지 구분
	public String THEME_CALL_TYPE;		// 테마 실행 형태
	public String PERIOD_OF_REST;		// 나머지 기간
	

	/**
	 * Leaves every field null until the caller fills it in.
	 */
	public WhoThemeDetailVO() {
	}

	/**
	 * Used by CREATOR.createFromParcel to rebuild an instance from parceled data.
	 */
	public WhoThemeDetailVO(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the wire format. Adding, removing or reordering a field
		// here without the same change in readFromParcel shifts every later value into the wrong
		// field. Parcel.writeString accepts null, so unset fields pass through as null.
		try {
			dest.writeString(THEME_NO);
			dest.writeString(THEME_NM);
			dest.writeString(THEME_TYPE);
			dest.writeString(THEME_CONTENT);
			dest.writeString(SKU);
			dest.writeString(THEME_VER);
			dest.writeString(PERIOD_FLG);
			dest.writeString(PERIOD_OF_USE);
			dest.writeString(PAY_FLG);
			dest.writeString(PERIOD_END);
			dest.writeString(PRICE_FLG);
			dest.writeString(PRICE);
			dest.writeString(THUMBNAIL_URL);
			dest.writeString(DOWN_URL);
			dest.writeString(DESCRIPTION);	
			dest.writeString(DESCRIPTION2);	
			dest.writeString(APP_REQ_VER);	
			dest.writeString(NEW_FLG);	
			dest.writeString(REG_DATE);	
			dest.writeString(THEME_STAT_FLG);	
			dest.writeString(PAGE_FLG);	
			dest.writeString(THEME_CALL_TYPE);	
			dest.writeString(PERIOD_OF_REST);	
		} catch (Exception e) {
			// An exception is logged and swallowed, so the caller is not told. The parcel may then
			// hold only the fields written before the failure.
			DebugPrint.debugLog("WHO", e.toString(), 3);
		}

	}

	/**
	 * Must read the fields in exactly the order writeToParcel wrote them. If a read fails partway,
	 * the exception is logged and the remaining fields stay null.
	 */
	private void readFromParcel(Parcel in) {
		try {
			THEME_NO = in.readString();
			THEME_NM = in.readString();
			THEME_TYPE = in.readString();
			THEME_CONTENT = in.readString();
			SKU = in.readString();
			THEME_VER = in.readString();
			PERIOD_FLG = in.readString();
			PERIOD_OF_USE = in.readString();
			PAY_FLG = in.readString();
			PERIOD_END = in.readString();
			PRICE_FLG = in.readString();
			PRICE = in.readString();
			THUMBNAIL_URL = in.readString();
			DOWN_URL = in.readString();
			DESCRIPTION = in.readString();
			DESCRIPTION2 = in.readString();
			APP_REQ_VER = in.readString();
			NEW_FLG = in.readString();
			REG_DATE = in.readString();
			THEME_STAT_FLG = in.readString();
			PAGE_FLG = in.readString();
			THEME_CALL_TYPE = in.readString();
			PERIOD_OF_REST = in.readString();
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
		} 
	}
	
	/**
	 * Android finds this factory by the field name CREATOR. Without it, instances cannot be
	 * rebuilt from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public WhoThemeDetailVO createFromParcel(Parcel in) {
            return new WhoThemeDetailVO(in);
        }
        
        @Override
        public WhoThemeDetailVO[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new WhoThemeDetailVO[size];
        }
    };

}
