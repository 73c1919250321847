package com.velvatra.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;

import com.jaldatra.toolkits.feature_clean.R;
import core.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeRegistry {
    private Map<String, String> extensionToMime = new HashMap<String, String>();
    private Map<String, Drawable> extensionToIcon = new HashMap<String, Drawable>();

    private static MimeTypeRegistry instance;

    private MimeTypeRegistry() {
    }

    /**
     * Builds the registry on the first call only and returns the cached one afterwards; parse
     * errors are printed, and the registry keeps the entries read before the error.
     */
    public static MimeTypeRegistry getInstance(Context context) {
        MimeTypeRegistry mimeTypeRegistry = instance;
        if (mimeTypeRegistry != null)
            return mimeTypeRegistry;

        MimeTypeXmlParser parser = null;
        try {
            parser = new MimeTypeXmlParser(context, context.getPackageName());
        } catch (Exception e) {
        }
        try {
            parser.parse(context.getResources().getXml(R.xml.mimetypes), instance = new MimeTypeRegistry());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public Drawable getIcon(String extension) {
        return this.extensionToIcon.get(extension);
    }

    public String getMimeType(String fileName) {
        // FileUtils.getExtension gives the extension without its dot; the table keys keep the dot.
        final String ext = FileUtils.getExtension(fileName).isEmpty() ? "" : "." + FileUtils.getExtension(fileName);

        if (ext.length() > 0) {
            final String mimeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
            if (mimeFromExtension != null)
                return mimeFromExtension;
        }

        // Lowercasing matches the keys stored by addMimeType, so an extension ".JPG" is looked up
        // as ".jpg" when the platform lookup above returned null.
        String end = ext.toLowerCase();
        String mimeType = this.extensionToMime.get(end);
        return mimeType == null ? "*/*" : mimeType;
    }

    public void addMimeType(String extension, String mimeType) {
        // Keys are lowercased on insert so lookups ignore case; a repeated extension overwrites
        // the earlier type.
        String end = extension.toLowerCase();
        this.extensionToMime.put(end, mimeType);
    }

    public void addMimeTypeWithIcon(String extension, String mimeType, Drawable d) {
        addMimeType(extension, mimeType);
        this.extensionToIcon.put(mimeType, d);
    }
}
