/*
 * Gson type token for ResultListBean<ConcernUser>, used to parse the 8194 reply.
 */
package com.ixtelin.outsource.maytown.home;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.ConcernUser;
import com.ixtelin.outsource.maytown.data.ResultListBean;

class UserListType extends TypeToken<ResultListBean<ConcernUser>> {
		UserListType() {
		}
    }
