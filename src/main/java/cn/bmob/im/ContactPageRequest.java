/*
 * Builds a paged BRequest, passing true to the super constructor in place of arg2.
 */
package cn.bmob.im;

import cn.bmob.im.task.BRequest;

import java.util.List;

final class ContactPageRequest extends BRequest{

	ContactPageRequest(BmobUserManager arg0,
			boolean arg1,
			boolean arg2,
			List arg3,
			int arg4) {
		super(arg1, true, arg3, arg4);
	}

}
