/*
 * Shows lyric lines as LyricLineView rows in a vertical container inside a scroll view, and
 * highlights and centers the current line. setLyrics must be called first: it resets all state and
 * builds one row per line, or a single placeholder row for a null or empty list. selectLineAtTime
 * maps a playback time to an index, and selectLine restyles every row and schedules a smooth
 * scroll toward the chosen row.
 */
package com.altevo.freeofflinemusic.ui.widget.lyrics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.altevo.freeofflinemusic.ui.widget.lyrics.model.LyricLine;
import com.sing.karaoke.free.time.R;

import java.util.ArrayList;
import java.util.List;

public class LyricView extends ScrollView {
    private Context context;
    private LinearLayout container;
    private List<LyricLine> lyrics;
    private List<LyricLineView> lineViews;
    /**
     * -1 means no line is selected, so the first selectLine call after setLyrics is never skipped
     * as a repeat.
     */
    private int selectedIndex = -1;
    int scrollOffset;

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        lyrics = new ArrayList<>();
        context = context;
        container = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER_HORIZONTAL;

        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        lineViews = new ArrayList<>();
    }

    /**
     * Re-requests the ad on the first row; does nothing until setLyrics has created rows.
     */
    public void loadHeaderAd() {
        if (lineViews == null || lineViews.isEmpty()) {
            return;
        }
        lineViews.get(0).loadNativeAd();
    }

    public void selectLine(final int index) {
        if (index >= lyrics.size() || selectedIndex == index) {
            return;
        }
        selectedIndex = index;

        // scroll
        scrollOffset = 0;
        // Sums the measured heights of the rows above the target to get its top offset; before
        // layout these heights are zero, which sends the scroll to the top.
        for (int i = 0; i < index; i++) {
            scrollOffset += lineViews.get(i).getMeasuredHeight();
        }

        int centerY = getMeasuredHeight() / 2 - lineViews.get(index).getMeasuredHeight() / 2;
        // Example: three 100px rows above, a 600px view and a 100px target give offset 300 and
        // centerY 250, so the scroll goes to 50 and the row sits centered; rows near the top
        // scroll to 0 instead.
        if (scrollOffset > centerY) {
            scrollOffset = scrollOffset - centerY;
            // The posted scroll runs later on the UI thread and reads the scrollOffset field at
            // that time.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, scrollOffset);
                }
            });
        } else {
            // scroll on the top
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, 0);
                }
            });
        }

        for (int i = 0; i < lineViews.size(); i++) {
            if (i == index) {
                lineViews.get(i).setSelection(true);
            } else {
                lineViews.get(i).setSelection(false);
            }
        }
    }

    public void selectLineAtTime(int time) {
        if (lyrics == null || lyrics.size() <= 1) {
            return;
        }
        if (time >= lyrics.get(1).getTime() / 5) {
            for (int i = 0; i < lyrics.size(); i++) {
                if (lyrics.get(i).getTime() > 0 && time == lyrics.get(i).getTime() / 5) {
                    selectLine(i);
                    break;
                }
            }
        } else {
            selectLine(0);
        }
    }

    public void setLyrics(List<LyricLine> lyrics) {
        this.lyrics.clear();
        lineViews.clear();
        selectedIndex = -1;
        container.removeAllViews();
        if (lyrics != null && lyrics.size() > 0) {
            this.lyrics.addAll(lyrics);
        } else {
            // The placeholder gets index 0, so it is built with the header layout and ad like any
            // first line.
            LyricLine lyricLine = new LyricLine();
            lyricLine.setText(getContext().getString(R.string.failed_to_load_lyric));
            this.lyrics.add(lyricLine);
        }
        lyrics = this.lyrics;

        if (lyrics == null || lyrics.size() <= 0) {
            return;
        }

        for (int i = 0; i < lyrics.size(); i++) {
            LyricLineView lineView = new LyricLineView(context, lyrics.get(i).getText(), i);

            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

            container.addView(lineView, lineParams);
            lineViews.add(lineView);
        }
    }
}
