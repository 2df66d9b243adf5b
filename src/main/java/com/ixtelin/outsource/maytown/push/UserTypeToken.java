/*
 * Gson type token for User, used when MyPushMessageReceiver parses the stored user; the receiver
 * field is only held.
 */
package com.ixtelin.outsource.maytown.push;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.User;

class UserTypeToken extends TypeToken<User> {
    final MyPushMessageReceiver receiver;

    UserTypeToken(MyPushMessageReceiver receiver) {
        this.receiver = receiver;
    }
}
