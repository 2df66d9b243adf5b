/*
 * Gson type token for the generic MsgBean<VersionInfo> reply that VersionCallback parses; the
 * parent field is only stored.
 */
package com.ixtelin.outsource.maytown.update;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.VersionInfo;

class VersionTypeToken extends TypeToken<MsgBean<VersionInfo>> {
    final VersionCallback parent;

    VersionTypeToken(VersionCallback parent) {
        this.parent = parent;
    }
}
