/*
 * Holds a permission flag that starts at "0", paired with an account record created empty on
 * construction.
 */
package com.cyvelix.evine.who.vo;

import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;

public class ChkAppPermissionVO 
{
	
	public TbAndrUserAccountVO accountVO;

	public String			permissionFlg;
	
	public ChkAppPermissionVO()
	{
		permissionFlg 	= "0";	
		accountVO 		= new TbAndrUserAccountVO();
	}
	
}
