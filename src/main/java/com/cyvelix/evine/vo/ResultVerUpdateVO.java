/*
 * Version update result with UPDATE and NEWVER strings, both set to empty by the constructor.
 */
package com.cyvelix.evine.vo;

public class ResultVerUpdateVO {
	
	public String UPDATE; 
	public String NEWVER; 
	
	public ResultVerUpdateVO() {
		
		this.UPDATE= "";
		this.NEWVER= "";
	}
	
}
