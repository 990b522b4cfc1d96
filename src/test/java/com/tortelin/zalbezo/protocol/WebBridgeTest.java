/*
 * Checks the app's web bridge commands in two ways. After WebLibInit.init, ProtocolUtil's list
 * must map each app module method to its execute class. The isLogin and accountToken commands are
 * also run directly, with a Reply that keeps the WebResult they send back. Replies are read as
 * maps, so the tests look up keys such as isLogin, token and resultCode.
 */
package com.tortelin.zalbezo.protocol;

import com.syvilor.common.web.dispatch.bean.WebResult;
import com.syvilor.common.web.dispatch.callback.ICallBack;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.web.WebLibInit;
import com.syvilor.common.web.dispatch.bean.ProtocolBean;
import com.tortelin.mylibrary.web.protocol.ProtocolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The web pages' bridge commands of the app: joined to the web container, and what they answer. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** Keeps the last reply a command gives its page. */
    static class Reply implements ICallBack {
        /**
         * Each invoke overwrites this, so one Reply can serve several runs of a command, as the
         * isLogin test does.
         */
        WebResult result;

        @Override
        public void invoke(Object data) {
            // The command passes an Object array whose first item is the WebResult; any further
            // items are ignored.
            result = (WebResult) ((Object[]) data)[0];
        }

        @Override
        public String getCallId() {
            return "1";
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> data() {
            return (Map<String, Object>) result.getData();
        }
    }

    /**
     * Scans the registered protocols for a module and method pair and returns the execute class of
     * the first match, or null when none matches.
     */
    private static Class<?> registered(String module, String method) {
        for (ProtocolBean bean : ProtocolUtil.getProtocols()) {
            if (module.equals(bean.getModule()) && method.equals(bean.getMethod())) {
                return bean.getExecuteCls();
            }
        }
        return null;
    }

    @Test
    public void theAppsCommandsAreJoinedToTheWebContainer() {
        WebLibInit.init();
        assertEquals(IsLoginExecute.class, registered("app", "isLogin"));
        assertEquals(LoginExecute.class, registered("app", "login"));
        assertEquals(AccountTokenExecute.class, registered("app", "accountToken"));
        assertEquals(ShareViewExecute.class, registered("app", "shareView"));
        assertEquals(MiniAppExecute.class, registered("app", "miniApp"));
        // Only presence is checked for bindWechat, not which class serves it.
        assertNotNull(registered("app", "bindWechat"));
    }

    @Test
    public void isLoginAnswersTheLoginState() {
        Reply reply = new Reply();
        // Passing null for the other arguments is enough for this command. With no user saved, it
        // answers success with isLogin false.
        new IsLoginExecute().doExecute(null, reply, null);
        assertEquals(WebResult.CODE_SUCCESS, reply.result.getCode());
        assertEquals(false, reply.data().get("isLogin"));

        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        // The same Reply is reused, and the new result replaces the earlier one now that a user is
        // saved.
        new IsLoginExecute().doExecute(null, reply, null);
        assertEquals(true, reply.data().get("isLogin"));
    }

    @Test
    public void accountTokenGivesTheStoredToken() {
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-9");
        UserLocalDataUtil.saveUserInfo(user);
        Reply reply = new Reply();
        new AccountTokenExecute().doExecute(null, reply, null);
        assertEquals("tok-9", reply.data().get("token"));
        // resultCode is stored as an Integer, so it is compared with a boxed 0.
        assertEquals(0, reply.data().get("resultCode"));
    }
}
