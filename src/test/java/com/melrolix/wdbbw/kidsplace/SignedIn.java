package com.melrolix.wdbbw.kidsplace;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

/** Tests' signed-in member: the SDKs set up, member "m1" with token "token" alone in ObjectBox. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Stores member m1 with the named babies, whose ids are b1, b2, ... in order. */
    public static UserEntity member(String... babyNames) {
        App.sdkManager.initSdks(); // as the app does once the privacy consent is stored
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        ObjectBox.getBoxStore().boxFor(BabyEntity.class).removeAll();
        LoginManager.saveAccessToken("token");
        LoginManager.saveMemberId("m1");
        UserEntity user = new UserEntity();
        user.setMemberId("m1");
        for (int i = 0; i < babyNames.length; i++) {
            BabyEntity baby = new BabyEntity();
            baby.setBabyId("b" + (i + 1));
            baby.setBabyName(babyNames[i]);
            user.getBabys().add(baby);
        }
        ObjectBox.getBoxStore().boxFor(UserEntity.class).put(user);
        return user;
    }
}
