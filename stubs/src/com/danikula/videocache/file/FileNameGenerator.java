/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry here serves: the
 * name of a URL's cached file, relative to the cache directory.
 */
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
