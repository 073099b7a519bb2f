/*
 * Holds an image's number, version and path as strings. Each is initialised empty, so none is null
 * on a new object.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrImageBannerMstVO {

	public String img_no;
	public String img_ver;
	public String img_path;

	// default constructor
	public TbAndrImageBannerMstVO(){
		this.img_no = "";
		this.img_ver = "";
		this.img_path = "";
	}

}
