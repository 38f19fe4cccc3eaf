// Stand-in for the KooReader e-book library's Book: plain stand-in, not rebuilt; it only holds the
// book file's path and title; see README.
package com.koolearn.kooreader.book;

public class Book {
    private final String path;
    private final String title;

    public Book(String path, String title) {
        this.path = path;
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
