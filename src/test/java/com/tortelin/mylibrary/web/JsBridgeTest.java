/*
 * Opens web links through RouterUtil into BizWebViewActivity and calls the page's appJS bridge as
 * a page would, through reflection on postMessage(module, method, params, callback). It then reads
 * the script the container evaluates with the callback name. openPage and postMessage are public
 * static helpers that PhotoSaveTest also uses. Further tests cover the camera output handed out by
 * the file chooser, full-screen video turning the host to landscape, and LfWebViewFragment using
 * its web view as its root view.
 */
package com.tortelin.mylibrary.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.syvilor.common.web.webcontainer.fragment.LfWebViewFragment;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web container opened by a link, and its JS bridge: a page's appJS.postMessage reaches the registered command. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * A depth-first search that checks the view itself and then each child in order, returning the
     * first WebView found or null.
     */
    public static WebView systemWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = systemWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * isShown also requires every ancestor to be visible, so a hidden TextView with the same text
     * does not count.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens a web link as the app does after the privacy terms are accepted, and returns the page's web view. */
    public static WebView openPage(String url) {
        WebLibInit.init();
        RouterUtil.excuter(url);
        Intent intent = data.Open.started();
        assertEquals(BizWebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Screen.launch(BizWebViewActivity.class, intent);
        // The search starts at the decor view because the container can nest the web view inside
        // other layouts.
        WebView web = systemWebView(page.getWindow().getDecorView());
        assertNotNull("the container shows a web view", web);
        return web;
    }

    /** What a page's appJS.postMessage gets back: the script that the container runs with the page's callback. */
    public static String postMessage(WebView web, String module, String method, String params, String callback) throws Exception {
        // The shadow keeps the objects added with addJavascriptInterface under their names, so
        // this is the object a page sees as appJS.
        Object bridge = shadowOf(web).getJavascriptInterface("appJS");
        assertNotNull("the page gets the appJS bridge", bridge);
        // The method is looked up by name and four String parameters rather than through a typed
        // reference.
        Method post = bridge.getClass().getMethod("postMessage", String.class, String.class, String.class, String.class);
        post.invoke(bridge, module, method, params, callback);
        ShadowWebView page = shadowOf(web);
        // The answer can arrive on a later loop, so the helper polls until the last evaluated
        // script names the callback. If it never does, whatever ran last is returned and the
        // caller's contains checks fail.
        Idle.until(() -> page.getLastEvaluatedJavascript() != null && page.getLastEvaluatedJavascript().contains(callback));
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void theContainerLoadsTheLinkAndAnswersARegisteredCommandThroughThePagesCallback() throws Exception {
        // The user is stored before the page opens, so the isLogin command answers true.
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-7");
        UserLocalDataUtil.saveUserInfo(user);

        WebView web = openPage("https://h5.example/act/index.html?id=1");
        // Only a prefix is required, so anything the container appends to the address still
        // passes.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5.example/act/index.html?id=1"));

        String script = postMessage(web, "app", "isLogin", "{}", "cbLogin");
        assertTrue(script, script.contains("cbLogin("));
        assertTrue(script, script.contains("\"isLogin\":true"));
    }

    @Test
    public void aCommandNobodyRegisteredIsAnsweredWithAFailure() throws Exception {
        WebView web = openPage("https://h5.example/act/other.html");
        String script = postMessage(web, "app", "noSuchCommand", "{}", "cbMissing");
        assertTrue(script, script.contains("cbMissing("));
        // A command with no registered handler still calls the page's callback, with code 1.
        assertTrue(script, script.contains("\"code\":1"));
    }

    @Test
    public void aCommandsParametersReachItsHandlerAndAMissingOneIsRefused() throws Exception {
        WebView web = openPage("https://h5.example/act/title.html");
        String script = postMessage(web, "controller", "setTitle", "{\"title\":\"活动详情\"}", "cbTitle");
        assertTrue(script, script.contains("\"code\":0"));
        // The title must show somewhere in the window's view tree, not only in the reply.
        assertTrue(showsText(web.getRootView(), "活动详情"));

        script = postMessage(web, "controller", "setTitle", "{}", "cbNoTitle");
        assertTrue(script, script.contains("cbNoTitle("));
        // Without the title parameter, the callback still runs but with a code other than 0.
        assertFalse(script, script.contains("\"code\":0"));
    }

    @Test
    public void theBackCommandWithoutParametersClosesThePage() throws Exception {
        WebView web = openPage("https://h5.example/act/back.html");
        android.content.Context context = web.getContext();
        // The web view's context may be a chain of ContextWrappers, so the loop unwraps it until
        // it reaches the activity.
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // Params are the empty string here, not an empty JSON object.
        String script = postMessage(web, "controller", "webBack", "", "cbBack");
        assertTrue(script, script.contains("\"code\":0"));
        assertTrue(((Activity) context).isFinishing());
    }

    /**
     * Ready for a camera capture: storage mounted, camera granted. FileProvider keeps the folders it resolved in a static
     * cache, while each test has folders of its own, so what an earlier test cached is forgotten.
     */
    private static void cameraReady() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // getDeclaredField throws NoSuchFieldException if the library no longer has a private
        // static sCache field.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Picks the camera (the first item) in the chooser's dialog; the output Uri that the started camera was given. */
    private static android.net.Uri outputOfTheCameraPicked() {
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // If the camera intent carries no EXTRA_OUTPUT, this returns null and the caller fails on
        // getScheme.
        return camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
    }

    @Test
    public void theCameraForAPagesPictureInputGetsTheOutputFileAsAContentUri() throws Exception {
        cameraReady();
        WebView web = openPage("https://h5.example/act/upload.html");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // A content scheme shows the output file was shared through FileProvider rather than as a
        // file path.
        assertEquals("content", outputOfTheCameraPicked().getScheme());
    }

    @Test
    public void theImageOnlyChoosersCameraGetsTheOutputFileAsAContentUri() throws Exception {
        cameraReady();
        android.content.Context context = openPage("https://h5.example/act/upload.html").getContext();
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // The image-only chooser is built on the container's webFragment, so it uses the same page
        // as the test above.
        new WebFileChooseControl(((BaseWebViewActivity<?>) context).webFragment).showImageSourceDialog();
        assertEquals("content", outputOfTheCameraPicked().getScheme());
    }

    @Test
    public void aPagesVideoGoingFullScreenTurnsTheScreenToLandscape() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BizWebViewForAIFragment fragment = new BizWebViewForAIFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("url", "https://h5.example/act/video.html");
        fragment.setArguments(args);
        fragment.setOnBottomShowListener(show -> { });
        // commitNow attaches the fragment at once, so its view exists for the search below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // A page going full screen reaches the web chrome client as onShowCustomView; the callback
        // passed here does nothing.
        shadowOf(systemWebView(fragment.getView())).getWebChromeClient().onShowCustomView(new View(host), () -> { });
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
    }

    @Test
    public void thePlainWebFragmentShowsTheWebViewItMade() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LfWebViewFragment<LfWebView> fragment = new LfWebViewFragment<>();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // An identity check: the fragment's root view must be the very web view it made.
        assertTrue(fragment.getView() == fragment.webView);
    }
}
