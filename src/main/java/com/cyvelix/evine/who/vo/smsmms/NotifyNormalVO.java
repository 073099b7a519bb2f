package com.cyvelix.evine.who.vo.smsmms;

public class NotifyNormalVO 
{
	public String title;	// 메시지 타이틀
	public String subTitle;	// 메시지 제목
	public String subText;	// 메시지 내용
	
	/**
	 * All three texts start empty, so none is null before being filled.
	 */
	public NotifyNormalVO()
	{
		title = "";
		subTitle = "";
		subText = "";
	}
}
