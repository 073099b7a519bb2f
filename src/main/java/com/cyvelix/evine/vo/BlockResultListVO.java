/*
 * Holds one block-list entry made of an ID, the searched number and a name.
 */
package com.cyvelix.evine.vo;

public class BlockResultListVO {
	
	public String searchResultID		=null;
	public String search_tel_no			=null;
	public String name					=null;	
	
	
	/**
	 * Stores the three arguments as given; the fields stay null until this runs.
	 */
	public BlockResultListVO(String searchResultID,
			String search_tel_no, String name) {
		super();
		this.searchResultID = searchResultID;
		this.search_tel_no = search_tel_no;
		this.name = name;
	}
	

}
