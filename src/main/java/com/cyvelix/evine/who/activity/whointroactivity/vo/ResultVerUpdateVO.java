/*
 * Plain holder with two public string fields that start as empty strings and are read as an
 * update-check result.
 */
package com.cyvelix.evine.who.activity.whointroactivity.vo;

public class ResultVerUpdateVO {
	public String UPDATE = "";			// 업데이트여부
	public String NEWVER = "";			// 새버전명

}
