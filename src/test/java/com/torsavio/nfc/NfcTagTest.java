package com.torsavio.nfc;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.torsavio.nfc.activity.NFCHandleService;
import com.torsavio.nfc.utils.NdefMessageParser;
import com.torsavio.nfc.utils.ParsedNdefRecord;
import com.torsavio.nfc.utils.TextRecord;
import com.torsavio.nfc.utils.UriRecord;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A tapped NFC tag: its URI record's sn is looked up on the device-binding service. */
@RunWith(RobolectricTestRunner.class)
public class NfcTagTest {

    private static Intent tapped(NdefMessage message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NFCHandleService.class);
        intent.setAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        return intent;
    }

    @Test
    public void aTagWithAnSnAsksTheServerForItsDevice() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"pk\":\"pk1\",\"mac\":\"AA:BB\",\"dn\":\"dev1\"}");
            NdefMessage message = new NdefMessage(NdefRecord.createUri("https://nfc.example/t?sn=SN0001"));
            Robolectric.buildService(NFCHandleService.class, tapped(message)).create().startCommand(0, 1);
            RecordedRequest request = local.take();
            assertNotNull("the sn is looked up", request);
            assertEquals("/sn", request.getPath());
            assertTrue(request.getBody().readUtf8().contains("\"sn\":\"SN0001\""));
            Idle.settle();
        }
    }

    @Test
    public void aTagWithoutAnSnAsksNothing() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            NdefMessage message = new NdefMessage(NdefRecord.createUri("https://nfc.example/t"));
            Robolectric.buildService(NFCHandleService.class, tapped(message)).create().startCommand(0, 1);
            Idle.settle();
            assertEquals(0, local.apiCalls());
        }
    }

    @Test
    public void uriAndTextRecordsAreParsedOthersSkipped() {
        NdefMessage message = new NdefMessage(new NdefRecord[]{
                NdefRecord.createUri("https://nfc.example/t?sn=X"),
                NdefRecord.createTextRecord("en", "hello"),
                NdefRecord.createMime("application/x-test", new byte[]{1, 2}),
        });
        List<ParsedNdefRecord> records = NdefMessageParser.parse(message);
        assertEquals(2, records.size());
        assertEquals(Uri.parse("https://nfc.example/t?sn=X"), ((UriRecord) records.get(0)).getUri());
        assertEquals("hello", ((TextRecord) records.get(1)).getText());
        assertEquals("en", ((TextRecord) records.get(1)).getLanguageCode());
    }

    @Test
    public void wellKnownUriAbbreviationsAreExpanded() {
        // 0x02 stands for "https://www."
        NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, new byte[0],
                "\u0002nfc.example/?sn=7".getBytes());
        assertEquals("https://www.nfc.example/?sn=7", UriRecord.parse(record).getUri().toString());
        assertEquals("7", UriRecord.parse(record).getUri().getQueryParameter("sn"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMimeRecordIsNoUri() {
        UriRecord.parse(NdefRecord.createMime("text/plain", "x".getBytes()));
    }
}
