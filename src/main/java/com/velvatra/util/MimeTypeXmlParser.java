/*
 * Walks a pull-parser XML resource and registers each "type" element's extension, MIME type and
 * optional icon into a MimeTypeRegistry. parse stores the parser and the target registry in fields
 * that parseDocument and readTypeEntry then read, so parse must run first.
 */
package com.velvatra.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.velvatra.icons.IconLoader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeTypeXmlParser {

    private Context context;

    /**
     * @param context     the context used to load icons
     * @param packageName the application package name (not used)
     */
    public MimeTypeXmlParser(Context context, String packageName) throws PackageManager.NameNotFoundException {
        this.context = context;
    }

    private XmlPullParser parser;
    private MimeTypeRegistry mimeTypes;

    /*
        <type
            extension="..."
            mimetype="..."
            icon="..."/>
     */

    private void readTypeEntry() {
        String extension = parser.getAttributeValue(null, "extension");
        String mimeType = parser.getAttributeValue(null, "mimetype");
        String iconName = parser.getAttributeValue(null, "icon");
        // When an icon name is given and IconLoader returns a drawable, the entry is stored with
        // its icon; a missing icon name, a null drawable or a load failure all fall back to a
        // plain entry.
        if (iconName != null) {
            try {
                Drawable d = IconLoader.getIcon(this.context, iconName);
                if (d != null) {
                    this.mimeTypes.addMimeTypeWithIcon(extension, mimeType, d);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.mimeTypes.addMimeType(extension, mimeType);
    }

    public void parse(XmlResourceParser aParser, MimeTypeRegistry aMimeTypes) throws XmlPullParserException, IOException {
        parser = aParser;
        mimeTypes = aMimeTypes;
        parseDocument();
    }

    public void parseDocument() throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getName is used only for START_TAG and END_TAG events, where it is non-null; the
            // root MimeTypes element needs no action.
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (name.equals("MimeTypes")) {
                    } else if (name.equals("type")) {
                        readTypeEntry();
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (name.equals("MimeTypes")) {
                    }
                    break;
            }
            // Advancing at the end of each pass means the event the parser stands on when parse is
            // called is handled too.
            eventType = parser.next();
        }
    }
}
