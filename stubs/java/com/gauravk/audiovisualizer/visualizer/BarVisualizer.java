// Stand-in for com.gauravk.audiovisualizer.visualizer.BarVisualizer (audiovisualizer 0.9.x, not served):
// a plain View that captures the waveform of an audio session through android.media.audiofx.Visualizer
// and draws it as bars, with the called members only.
package com.gauravk.audiovisualizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

public class BarVisualizer extends View {
    private static final int BARS = 50;
    private final Paint paint = new Paint();
    private Visualizer visualizer;
    private byte[] rawAudioBytes;

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setAudioSessionId(int audioSessionId) {
        if (visualizer != null) {
            release();
        }
        visualizer = new Visualizer(audioSessionId);
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                rawAudioBytes = bytes;
                postInvalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] bytes = rawAudioBytes;
        if (bytes == null || bytes.length == 0) {
            return;
        }
        float barWidth = (float) getWidth() / BARS;
        for (int i = 0; i < BARS; i++) {
            // waveform bytes are unsigned 8-bit samples centred on 128
            int sample = Math.abs((bytes[i * bytes.length / BARS] & 0xFF) - 128);
            float top = getHeight() - getHeight() * sample / 128f;
            canvas.drawRect(i * barWidth, top, (i + 1) * barWidth - 1, getHeight(), paint);
        }
    }
}
