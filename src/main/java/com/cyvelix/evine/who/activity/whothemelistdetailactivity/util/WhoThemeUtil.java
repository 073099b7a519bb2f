/*
 * Builds and converts the file-name lists for downloaded theme images. getThemeFileNameList picks
 * a fixed set of image names from the theme type and number, and getChkFileListCnt counts that
 * set. makResponseFileList joins a list into one colon-separated string, and makDownLoadFileList
 * splits such a string back into a list. getFileListCnt turns a list's size into a string.
 * Failures are caught and reported as null, or as 0 in getChkFileListCnt.
 */
package com.cyvelix.evine.who.activity.whothemelistdetailactivity.util;

import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/*********************************************
 * 테마 관련 유틸
 *********************************************/
public class WhoThemeUtil {
	/**
	 * Separator used both to join names in makResponseFileList and to split them in
	 * makDownLoadFileList. A file name that contains ':' would be split into two entries.
	 */
	public static final String FILE_SPLIT_CHAR = ":";

	
	/*********************************************
	 * 테마타입에 따른 테마 리스트를 생성
	 ********************************************/
	public static final List<String> getThemeFileNameList(String strThemeNo, String nowThemeType){
		// A type not matched below returns this list empty, not null. For example, type "4" gives
		// [].
		List<String> themeFileNameList = new ArrayList<String>();

		try{
			// Type "0" gives 15 names, such as theme12_background.png for theme "12".
			if ("0".equals(nowThemeType)) {
				themeFileNameList.add("theme"+strThemeNo+"_background.png");
				themeFileNameList.add("theme"+strThemeNo+"_btn_close.png");
				themeFileNameList.add("theme"+strThemeNo+"_btn_linker.png");
				themeFileNameList.add("theme"+strThemeNo+"_linker_background.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_default.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_company.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_unknown.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_user.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_phonebk.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_wifi_off.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_naya.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_spam.png");
				themeFileNameList.add("theme"+strThemeNo+"_logo.png");
				themeFileNameList.add("theme"+strThemeNo+"_thumbnail.png");
				themeFileNameList.add("theme"+strThemeNo+"_thumbnail_detail.png");
			}else if ("1".equals(nowThemeType)) {
				themeFileNameList.add("theme"+strThemeNo+"_background.png");
				themeFileNameList.add("theme"+strThemeNo+"_btn_close.png");
				themeFileNameList.add("theme"+strThemeNo+"_btn_linker.png");
				themeFileNameList.add("theme"+strThemeNo+"_linker_background.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_default.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_company.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_unknown.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_user.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_phonebk.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_wifi_off.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_naya.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_spam.png");
				themeFileNameList.add("theme"+strThemeNo+"_logo.png");
				themeFileNameList.add("theme"+strThemeNo+"_thumbnail.png");
				themeFileNameList.add("theme"+strThemeNo+"_thumbnail_detail.png");
				themeFileNameList.add("theme"+strThemeNo+"_content_background.png");
				themeFileNameList.add("theme"+strThemeNo+"_content_linker.png");
			}else if ("2".equals(nowThemeType) || "3".equals(nowThemeType)) {
				themeFileNameList.add("theme"+strThemeNo+"_background01.png");
				themeFileNameList.add("theme"+strThemeNo+"_background02.png");
				themeFileNameList.add("theme"+strThemeNo+"_background03.png");
				themeFileNameList.add("theme"+strThemeNo+"_btn_close.png");
				themeFileNameList.add("theme"+strThemeNo+"_btn_linker.png");
				themeFileNameList.add("theme"+strThemeNo+"_linker_background.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_default.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_company.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_unknown.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_user.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_phonebk.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_wifi_off.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_naya.png");
				themeFileNameList.add("theme"+strThemeNo+"_icon_spam.png");
				themeFileNameList.add("theme"+strThemeNo+"_logo.png");
				themeFileNameList.add("theme"+strThemeNo+"_thumbnail.png");
				themeFileNameList.add("theme"+strThemeNo+"_thumbnail_detail.png");
			}
		}catch (Exception e) {
			// On any exception the caller gets null, so callers must test for null before reading
			// the list.
			themeFileNameList = null;
		}

		return themeFileNameList;
	}

	
	/*********************************************
	 * List 를 파일리스트 형태로 만들어 준다.
	 * @param fileList
	 * @return
	 ********************************************/
	public static final String makResponseFileList(List<String> fileList) {
		String strFileList = "";
		String strFileName = "";

		try{
			// A null or empty list skips the loop and returns "", not null.
			if (fileList != null && fileList.size() > 0) {
				for (int i=0;i<fileList.size();i++) {
					strFileName = CommonUtil.chgNullToEmpStr(fileList.get(i));
					strFileName = CommonUtil.delSpaceAll(strFileName);
					// One entry that CommonUtil.isNullBlank accepts after cleanup makes the whole
					// result null, rather than skipping just that entry.
					if (CommonUtil.isNullBlank(strFileName)) {
						return null;
					}else{
						// The separator goes only between names. For example, ["a.png", "b.png"]
						// becomes "a.png:b.png", with no leading or trailing ':'.
						if (i == 0) {
							strFileList = strFileList + strFileName;
						}else {
							strFileList = strFileList + FILE_SPLIT_CHAR + strFileName;
						}
					}
				}
			}
		}catch (Exception e) {
			strFileList = null;
		}

		return strFileList;
	}

	
	/*********************************************
	 * 파일 리스트 string을 받아서 파일 리스트 형태로 만들어 준다.
	 * @param strFileList
	 * @return
	 ********************************************/
	public static final List<String> makDownLoadFileList(String strFileList) {
		List<String> fileList = new ArrayList<String>();
		String[] arrFileName = null;

		try{
			// Input judged blank by CommonUtil.isNullBlank gives null, not an empty list.
			if (CommonUtil.isNullBlank(strFileList)) {
				fileList = null;
			}else{
				// The separator is passed to String.split as a regular expression. ':' has no
				// special meaning there, so it splits literally.
				arrFileName = strFileList.split(FILE_SPLIT_CHAR);
				if (arrFileName != null && arrFileName.length > 0) {
					for (int i=0;i<arrFileName.length;i++) {
						String strFileName = CommonUtil.chgNullToEmpStr(arrFileName[i]);
						strFileName = CommonUtil.delSpaceAll(strFileName);
						// Pieces left empty by neighbouring separators are dropped rather than
						// failing. For example, "a.png::b.png" gives [a.png, b.png].
						if (CommonUtil.isNotNullBlank(strFileName)) {
							fileList.add(strFileName);
						}
					}
				}
			}
		}catch (Exception e) {
			fileList = null;
		}

		return fileList;
	}

	
	/*********************************************
	 * 파일 카운트 가져오기
	 * @return
	 ********************************************/
	public static String getFileListCnt(List strFileList){
		String strFileCnt = null;

		// A null list gives null rather than "0". An empty list gives "0".
		if (strFileList == null) {
			return strFileCnt;
		}

		try{
			// The size is written in decimal. For example, a list of 17 names gives "17".
			strFileCnt = Integer.toString(strFileList.size());
		}catch (Exception e) {
			strFileCnt = null;
		}

		return strFileCnt;
	}

	
	/*********************************************
	 * 테마 타입에 따른 테마파일 리스트 개수를 가져온다.
	 * @param strThemeType
	 * @return
	 ********************************************/
	public static int getChkFileListCnt(String strThemeType){
		int rtnFileCnt = 0;
		List<String> themeFileNameList = new ArrayList<String>();
		
		try{
			// The theme number only changes the text of each name, not how many names there are.
			// So any number gives the type's count: 15 for "0", 17 for "1", "2" or "3", and 0
			// otherwise.
			themeFileNameList = getThemeFileNameList("999", strThemeType);
			if (themeFileNameList != null) {
				rtnFileCnt = themeFileNameList.size();
			}	
		}catch (Exception e) {
			rtnFileCnt = 0;
		}
		
		return rtnFileCnt;
	}
	
}
