/*
 * Builds a BRequest from the given list alone; the manager argument is not kept.
 */
package cn.bmob.im;

import cn.bmob.im.task.BRequest;

import java.util.List;

final class UserListRequest extends BRequest {

	UserListRequest(BmobUserManager arg0,
			List arg1) {
		super(arg1);
	}
	
}
