package com.renlano.huofen.util.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Html.fromHtml with a tag handler that sees every tag, with its attributes, before the platform
 * does. The platform's TagHandler is only called for tags it does not know and never gets the
 * attributes; here a marker tag put in front of the text gives access to the parser, whose content
 * handler is then wrapped.
 */
public class HtmlParser implements Html.TagHandler, ContentHandler {

    /**
     * Called for each opening and closing tag. Returning true means the tag was handled and the
     * platform's handling of it is skipped.
     */
    public interface TagHandler {
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    private static final String MARKER_TAG = "inject";

    private final TagHandler handler;
    private ContentHandler wrapped;
    private Editable text;
    /** Depth of tags handled by handler whose closing tag must also go to it. */
    private final java.util.ArrayDeque<Boolean> handledStack = new java.util.ArrayDeque<>();

    private HtmlParser(TagHandler handler) {
        this.handler = handler;
    }

    public static Spanned buildSpannedText(String html, TagHandler handler) {
        // The marker must come first so that the wrapping happens before any real tag.
        return Html.fromHtml("<" + MARKER_TAG + "/>" + html, null, new HtmlParser(handler));
    }

    /** Attribute value by name, or null. */
    public static String getValue(Attributes attributes, String name) {
        if (attributes == null) {
            return null;
        }
        for (int i = 0, n = attributes.getLength(); i < n; i++) {
            if (name.equalsIgnoreCase(attributes.getLocalName(i))) {
                return attributes.getValue(i);
            }
        }
        return null;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (wrapped == null) {
            text = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
            handledStack.push(Boolean.FALSE);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        boolean handled = handler != null && handler.handleTag(true, localName, text, atts);
        handledStack.push(handled);
        if (!handled) {
            wrapped.startElement(uri, localName, qName, atts);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        Boolean handled = handledStack.isEmpty() ? Boolean.FALSE : handledStack.pop();
        if (handled) {
            handler.handleTag(false, localName, text, null);
        } else {
            wrapped.endElement(uri, localName, qName);
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}
