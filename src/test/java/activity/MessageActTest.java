/*
 * Robolectric tests of the feedback page, each signed in first. open() serves two feedback types
 * and an empty success for the submit, then opens the page by deep link. The tests check that the
 * types are requested with status 1 and shown as two labels, and that a sent message carries the
 * chosen type's id and the text. They also check that the phone field drops non-digits and that a
 * two-character message is never sent.
 */
package activity;

import android.app.Activity;
import android.widget.EditText;

import com.tortelin.mylibrary.view.LabelsView;
import com.torsavio.component_service.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Feedback (意见反馈): the feedback types, and sending a message of a chosen type. */
@RunWith(RobolectricTestRunner.class)
public class MessageActTest {

    @Rule
    public final TestApi api = new TestApi();

    private Activity open() throws Exception {
        // Both types have status 1. Ids 4 and 5 let the body check tell which label was chosen.
        api.answer("/api/feedback/type", TestApi.ok("[{\"id\":4,\"name\":\"功能建议\",\"status\":1},{\"id\":5,\"name\":\"使用问题\",\"status\":1}]"));
        // A body of null gives the submit a success with no data.
        api.answer("/api/user/opinion", TestApi.ok("null"));
        Activity act = Open.link("huofen://aftersales/leavemsg");
        Open.settle();
        return act;
    }

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void sendsTheMessageWithItsType() throws Exception {
        Activity act = open();
        assertEquals("1", api.last("/api/feedback/type").getRequestUrl().queryParameter("status"));
        LabelsView types = act.findViewById(R.id.flow_layout);
        assertEquals(2, types.getChildCount());

        // Child 1 is the second type, id 5, which the sent body must then name.
        types.getChildAt(1).performClick();
        ((EditText) act.findViewById(R.id.et_input_message)).setText("灶具点火后很快熄灭，请帮忙看看");
        act.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        assertNotNull(api.last("/api/user/opinion"));
        String body = api.last("/api/user/opinion").getBody().readUtf8();
        // Checking fragments of the JSON body rather than the whole lets other fields change
        // freely.
        assertTrue(body, body.contains("\"type\":5"));
        assertTrue(body, body.contains("很快熄灭"));
    }

    @Test
    public void thePhoneFieldKeepsOnlyDigits() throws Exception {
        Activity act = open();
        EditText phone = act.findViewById(R.id.et_input_message2);
        // Non-digits must be removed as soon as the text is set, not only when typed.
        phone.setText("138-0013-8000");

        assertEquals("13800138000", phone.getText().toString());
    }

    @Test
    public void aTooShortMessageIsNotSent() throws Exception {
        Activity act = open();
        LabelsView types = act.findViewById(R.id.flow_layout);
        types.getChildAt(0).performClick();
        ((EditText) act.findViewById(R.id.et_input_message)).setText("太短");
        act.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        assertNull(api.last("/api/user/opinion"));
    }
}
