package com.belnelia.news.util;

import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.util.List;

public class CacheFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String originalUrl) {

        List<String> segments = Uri.parse(originalUrl).getPathSegments();
        // Falls back to the whole url when it has no path segments.
        String lastSegment = originalUrl;
        String cachedFilename = "";
        if (segments != null && segments.size() > 0) {
            lastSegment = segments.get(segments.size() - 1);
        }
        Log.d("CacheFileNameGenerator", "generate return " + lastSegment);

        // Splits the raw url rather than the parsed path, so any query string stays in this last
        // piece.
        String[] pathParts = originalUrl.split("/");
        String fileName = pathParts[pathParts.length - 1];
        String[] dotParts = fileName.split("\\.");
        String baseName = dotParts[0];
        String[] equalParts = baseName.split("=");
        String mediaId = equalParts[equalParts.length - 1];

        // The slash puts a directory separator inside the generated name.
        cachedFilename = lastSegment + "/" + mediaId +".mp3";
        return cachedFilename;
    }
}
