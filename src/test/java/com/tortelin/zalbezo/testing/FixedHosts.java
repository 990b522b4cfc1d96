/*
 * Makes a local HTTPS tunnel proxy for given host names and points the JVM's HTTPS proxy and
 * trust-store settings at it. The constructor makes the certificate and the trust store file
 * first, then starts the server, saves the five properties and overwrites them. A CONNECT from a
 * client gets a reply that upgrades that socket to TLS. Requests that arrive after the handshake
 * go to the caller's dispatcher. The settings are JVM-wide until close, which restores them, the
 * default socket factory, the server and the temporary file.
 */
package com.tortelin.zalbezo.testing;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Hosts that the code names in absolute https URLs, on this machine: the JVM's https proxy setting
 * ({@code https.proxyHost} / {@code https.proxyPort}) points at a local tunnel server that holds a certificate made
 * for their names, and that certificate is in the trust store that {@code javax.net.ssl.trustStore} names (clients
 * made from now on take it; the JVM's own URL connections keep the default context they made first, so theirs is
 * set too). Each request through the tunnel goes to the given dispatcher; {@link #close()} puts the settings back.
 */
public final class FixedHosts implements Closeable {
    /**
     * Each key is saved before construction and put back by close, so a property added to the
     * constructor must also be listed here.
     */
    private static final String[] SETTINGS = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    /**
     * Public so that a test can read the requests the tunnel recorded.
     */
    public final MockWebServer server = new MockWebServer();
    /**
     * A null value means the property was unset, and close then clears it instead of setting it.
     */
    private final Map<String, String> previous = new HashMap<>();
    /**
     * Captured during field initialization, before the constructor replaces the default, so close
     * can put the earlier factory back.
     */
    private final SSLSocketFactory previousTls = HttpsURLConnection.getDefaultSSLSocketFactory();
    /**
     * Field initializers run before the constructor body, so this file exists when certifiedFor
     * writes the trust store into it.
     */
    private final File trustStore = File.createTempFile("fixed-hosts", ".p12");

    /**
     * The names array needs at least one entry, because its first name becomes the certificate's
     * common name. The password protects the key entry and the trust store file alike.
     */
    public FixedHosts(Dispatcher answers, String... names) throws Exception {
        char[] password = "fixed-hosts".toCharArray();
        SSLContext tls = certifiedFor(password, names);
        // The second argument puts the server in tunnel-proxy mode, so it expects a CONNECT in
        // plain text before the TLS handshake.
        server.useHttps(tls.getSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The CONNECT opens the tunnel and is never passed on to answers.
                if ("CONNECT".equals(request.getMethod())) {
                    return new MockResponse().clearHeaders().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                // Inside the tunnel, each request reaches the caller's dispatcher as it was
                // recorded.
                return answers.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                // The server asks peek for a connection's socket policy, so peek must report the
                // TLS upgrade as well for the CONNECT reply to lead into the handshake.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        // Host name and port are known only after start, and the proxy properties below need them.
        server.start();
        // All old values are stored before any property is overwritten.
        for (String key : SETTINGS) {
            previous.put(key, System.getProperty(key));
        }
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // A socket factory from the same context both presents the certificate and trusts it.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @Override
    public void close() throws IOException {
        for (String key : SETTINGS) {
            if (previous.get(key) == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, previous.get(key));
            }
        }
        // Restored before the server stops, so no new default connection is made with the factory
        // of a stopped server.
        HttpsURLConnection.setDefaultSSLSocketFactory(previousTls);
        server.shutdown();
        trustStore.delete();
    }

    /**
     * A TLS context that holds a self-signed certificate for these host names and trusts it; the certificate is
     * written to the trust store file as well.
     */
    private SSLContext certifiedFor(char[] password, String... names) throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("EC").generateKeyPair();
        AlgorithmIdentifier ecdsaSha256 = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        // Only the first name goes into the common name; every name goes into the subject
        // alternative names below.
        X500Name subject = new X500Name("CN=" + names[0]);
        long now = System.currentTimeMillis();
        V3TBSCertificateGenerator fields = new V3TBSCertificateGenerator();
        // The current time in milliseconds serves as the serial number.
        fields.setSerialNumber(new ASN1Integer(now));
        // Issuer and subject are the same, so the certificate is self-signed with its own key
        // pair.
        fields.setIssuer(subject);
        fields.setSubject(subject);
        // Validity runs from one hour back to one day ahead, so the certificate is already valid
        // when it is used.
        fields.setStartDate(new Time(new Date(now - TimeUnit.HOURS.toMillis(1))));
        fields.setEndDate(new Time(new Date(now + TimeUnit.DAYS.toMillis(1))));
        // This algorithm identifier must match the outer one in the assembled certificate and the
        // SHA256withECDSA signer.
        fields.setSignature(ecdsaSha256);
        fields.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        GeneralName[] dns = Arrays.stream(names).map(n -> new GeneralName(GeneralName.dNSName, n))
                .toArray(GeneralName[]::new);
        fields.setExtensions(new Extensions(
                new Extension(Extension.subjectAlternativeName, false, new GeneralNames(dns).getEncoded())));
        TBSCertificate body = fields.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(pair.getPrivate());
        signer.update(body.getEncoded());
        // The X.509 structure is assembled by hand: a sequence of the signed body, the algorithm
        // and the signature as a bit string.
        byte[] der = new DERSequence(new ASN1Encodable[]{body, ecdsaSha256, new DERBitString(signer.sign())})
                .getEncoded();
        // The DER is parsed back through the JCA factory, giving a Certificate that a KeyStore
        // accepts.
        Certificate certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        // Loading with null makes an empty store in memory; nothing is read from disk.
        keys.load(null, null);
        keys.setKeyEntry("fixed-hosts", pair.getPrivate(), password, new Certificate[]{certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        // The trust store is separate from the key store and holds the certificate alone, without
        // the private key.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("fixed-hosts", certificate);
        // This file is the one that the javax.net.ssl.trustStore property names, so clients made
        // later read this certificate from it.
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, password);
        }
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }
}
