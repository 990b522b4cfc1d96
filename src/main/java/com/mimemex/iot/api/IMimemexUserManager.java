/*
 * Contract for reading, saving and deleting one current user record.
 */
package com.mimemex.iot.api;

import com.mimemex.iot.bean.MimemexUser;

public interface IMimemexUserManager {

    void deleteMimemexUser();

    MimemexUser getMimemexUser();

    void saveMimemexUser(MimemexUser mimemexUser);
}
