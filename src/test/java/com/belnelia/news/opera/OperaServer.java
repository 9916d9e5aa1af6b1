package com.belnelia.news.opera;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.news.ServerTest;

/** The opera tests' server, and their rows. */
abstract class OperaServer extends ServerTest {

    /** Lays the list out and returns the row at that position. */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
