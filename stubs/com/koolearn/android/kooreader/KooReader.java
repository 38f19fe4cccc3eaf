// Stand-in for the KooReader e-book library's reader activity KooReader: plain stand-in, not
// rebuilt. It renders no book; it shows the opened book's file name; see README.
package com.koolearn.android.kooreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.koolearn.kooreader.book.Book;

import java.io.File;

public class KooReader extends Activity {
    private static final String EXTRA_BOOK_PATH = "kooreader.book.path";

    /**
     * The bookmark is ignored; the real reader opens the book at it.
     */
    public static void openBookActivity(Context context, Book book, Object bookmark) {
        Intent intent = new Intent(context, KooReader.class);
        intent.putExtra(EXTRA_BOOK_PATH, book.getPath());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nameView = new TextView(this);
        nameView.setGravity(Gravity.CENTER);
        String path = getIntent().getStringExtra(EXTRA_BOOK_PATH);
        nameView.setText(path == null ? "" : new File(path).getName());
        setContentView(nameView);
    }
}
