// Stand-in for the KooReader e-book library's BookCollectionShadow: plain stand-in, not rebuilt.
// There is no library service: binding runs the action at once and books are looked up on disk.
package com.koolearn.android.kooreader.libraryService;

import android.content.Context;

import com.koolearn.kooreader.book.Book;

import java.io.File;

public class BookCollectionShadow {

    public boolean bindToService(Context context, Runnable onBindAction) {
        if (onBindAction != null) {
            onBindAction.run();
        }
        return true;
    }

    /** A Book for an existing file (titled by its name without the extension), else null. */
    public Book getBookByFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return new Book(file.getPath(), dot > 0 ? name.substring(0, dot) : name);
    }

    public void unbind() {
    }
}
