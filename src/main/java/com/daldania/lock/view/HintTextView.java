/*
 * Draws text with a moving shine. onSizeChanged puts a horizontal grey-white-grey gradient on the
 * text paint once a width is known. onDraw then shifts that gradient with a translation matrix and
 * schedules the next frame 80 ms later, so the view keeps redrawing itself.
 */
package com.daldania.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 闪光动画文字
 */
public class HintTextView extends TextView {
    private Paint paint;
    private LinearGradient gradient;
    private Matrix matrix;
    private int width;
    /**
     * Horizontal shift of the gradient in pixels, advanced by width/8 on each frame.
     */
    private int offset;

    public HintTextView(Context context) {
        this(context, null);
    }

    public HintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        paint = getPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (matrix != null) {
            offset += width / 8;
            // With a width of 400 the offset grows by 50 per frame, and once it passes 800 it
            // jumps back to -400, so the shine sweeps in from the left again.
            if (offset > width * 2) {
                offset = -width;
            }
        }
        matrix.setTranslate(offset, 0);
        gradient.setLocalMatrix(matrix);
        postInvalidateDelayed(80);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first measured width is used; later size changes keep the gradient built for
        // it.
        if (width == 0) {
            width = getMeasuredWidth();
            //水平方向的渐变，通过平移矩阵实现闪光移动
            gradient = new LinearGradient(0, 0, width, 0,
                    new int[]{0xFF888888, 0xFFFFFFFF, 0xFF888888},
                    new float[]{0.3f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            matrix = new Matrix();

        }
    }

}
