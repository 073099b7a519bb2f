/*
 * Ties one search history entry, made of an ID, the searched number and a date, to the
 * ResultSearchTelNoVO returned for it.
 */
package com.cyvelix.evine.vo;

public class SearchResultListVO {
	
	public String searchResultID			=null;
	public String search_tel_no				=null;
	public String search_date				=null;
	public ResultSearchTelNoVO resultSearchTelNoVO =null;	
	
	
	/**
	 * Stores the arguments directly, so a null result argument leaves resultSearchTelNoVO null.
	 */
	public SearchResultListVO(String searchResultID,
			String search_tel_no, String search_date,
			ResultSearchTelNoVO resultSearchTelNoVO) {
		super();
		this.searchResultID = searchResultID;
		this.search_tel_no = search_tel_no;
		this.search_date = search_date;
		this.resultSearchTelNoVO = resultSearchTelNoVO;
	}
	


}
